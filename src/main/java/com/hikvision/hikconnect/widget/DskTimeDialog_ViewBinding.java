/*
 * ButterKnife binding that fills the dialog's three view fields from the given root and clears
 * them again on unbind.
 */
package com.hikvision.hikconnect.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.loopview.LoopView;

import butterknife.internal.Utils;

public class DskTimeDialog_ViewBinding implements Unbinder {
  private DskTimeDialog target;

  public DskTimeDialog_ViewBinding(DskTimeDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of the wrong type.
    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
    target.mDetermineIv = Utils.findRequiredViewAsType(source, R.id.determine_iv, "field 'mDetermineIv'", ImageView.class);
    target.mLoopView = Utils.findRequiredViewAsType(source, R.id.loop_min, "field 'mLoopView'", LoopView.class);
  }

  @Override
  public void unbind() {
    DskTimeDialog target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseIv = null;
    target.mDetermineIv = null;
    target.mLoopView = null;
  }
}
