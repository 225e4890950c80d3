/*
 * Binds the eight annotated view fields of OutputSettingActivity to views in the inflated layout,
 * and clears them on unbind. The constructor resolves each id in the source view and fails if a
 * view is absent or has another type. The layout passed to setContentView must therefore contain
 * all eight. unbind sets the fields and the stored target to null and can run only once.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class OutputSettingActivity_ViewBinding implements Unbinder {
  private OutputSettingActivity target;

  public OutputSettingActivity_ViewBinding(OutputSettingActivity target, View source) {
    this.target = target;

    // The title bar id comes from a different R class than the other seven ids, which matches the
    // annotation on mTitleBar in OutputSettingActivity.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mLyDeviceName = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ly_device_name, "field 'mLyDeviceName'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.device_name, "field 'mTvName'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.setting_icon, "field 'mIvArrow'", ImageView.class);
    target.mLyRelayType = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ly_relay_type, "field 'mLyRelayType'", LinearLayout.class);
    target.mLvRelay = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.lv_relay, "field 'mLvRelay'", ListView.class);
    target.mLyTime = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ly_time, "field 'mLyTime'", LinearLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    OutputSettingActivity target = this.target;
    // A second call throws, because target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mLyDeviceName = null;
    target.mTvName = null;
    target.mIvArrow = null;
    target.mLyRelayType = null;
    target.mLvRelay = null;
    target.mLyTime = null;
    target.mTvTime = null;
  }
}
