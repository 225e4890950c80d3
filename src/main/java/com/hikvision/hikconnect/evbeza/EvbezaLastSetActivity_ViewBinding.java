/*
 * Binds the last-arming screen's title bar and list view to the inflated layout and nulls both on
 * unbind.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class EvbezaLastSetActivity_ViewBinding implements Unbinder {
  private EvbezaLastSetActivity target;

  public EvbezaLastSetActivity_ViewBinding(EvbezaLastSetActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // Like the title bar lookup, this throws if the id is absent or the view is not a ListView.
    target.mLastLv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.operate_lv, "field 'mLastLv'", ListView.class);
  }

  @Override
  public void unbind() {
    EvbezaLastSetActivity target = this.target;
    // Guards against a repeated unbind, which would otherwise null fields of an already released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mLastLv = null;
  }
}
