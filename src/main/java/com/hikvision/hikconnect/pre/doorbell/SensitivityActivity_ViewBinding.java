/*
 * Generated ButterKnife binder for SensitivityActivity that assigns its ten view fields from the
 * inflated layout and clears them again in unbind. No click handler is attached to the refresh
 * text, so unlike the volume screen's binder it keeps no view reference and has no listener to
 * remove.
 */
package com.hikvision.hikconnect.pre.doorbell;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.widget.TrackBarView;
import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class SensitivityActivity_ViewBinding implements Unbinder {
  private SensitivityActivity target;

  public SensitivityActivity_ViewBinding(SensitivityActivity target, View source) {
    this.target = target;

    // Every lookup is required and typed; a missing id or a view of another class makes the
    // constructor throw, with the field name in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
    // Bound as a plain TextView with no listener, so tapping it does nothing through this binder.
    target.mRefreshLoadingTv = Utils.findRequiredViewAsType(source, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv'", TextView.class);
    target.mLoadingFailLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail_layout, "field 'mLoadingFailLayout'", LinearLayout.class);
    target.mMainLoadLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.main_load_layout, "field 'mMainLoadLayout'", RelativeLayout.class);
    target.leftIv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.left_iv, "field 'leftIv'", ImageView.class);
    target.rightIv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.right_iv, "field 'rightIv'", ImageView.class);
    target.mTrackBar = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.track_bar, "field 'mTrackBar'", TrackBarView.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'hintTv'", TextView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.main_content_layout, "field 'mMainLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SensitivityActivity target = this.target;
    // Guards against a second unbind: the target cleared by the first call makes this check throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the inflated views once the binding
    // is released.
    target.mTitleBar = null;
    target.mLoadingLayout = null;
    target.mRefreshLoadingTv = null;
    target.mLoadingFailLayout = null;
    target.mMainLoadLayout = null;
    target.leftIv = null;
    target.rightIv = null;
    target.mTrackBar = null;
    target.hintTv = null;
    target.mMainLayout = null;
  }
}
