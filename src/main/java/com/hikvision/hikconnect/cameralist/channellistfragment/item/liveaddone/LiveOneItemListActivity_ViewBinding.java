/*
 * Binds only the title bar of LiveOneItemListActivity. No click handlers are registered, so unbind
 * just clears that field, and a second unbind throws because target is set to null on the first
 * call.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.liveaddone;

import android.view.View;

import butterknife.Unbinder;

import com.elvoro.iVMS.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class LiveOneItemListActivity_ViewBinding implements Unbinder {
  private LiveOneItemListActivity target;

  public LiveOneItemListActivity_ViewBinding(LiveOneItemListActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public final void unbind() {
    LiveOneItemListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
