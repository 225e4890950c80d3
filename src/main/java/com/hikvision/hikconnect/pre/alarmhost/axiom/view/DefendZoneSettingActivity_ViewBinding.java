/*
 * Connects DefendZoneSettingActivity's @BindView fields to views in its layout. The constructor
 * looks up each id in source, casts it to the field's type and assigns it straight to the
 * activity's package-private field; ButterKnife.bind in the activity's onCreate is what reaches
 * this class. unbind reverses this by nulling every field and dropping the target. Both lists must
 * name the same fields as the annotations, with matching ids and types.
 */
package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class DefendZoneSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private DefendZoneSettingActivity target;

  public DefendZoneSettingActivity_ViewBinding(DefendZoneSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing from
    // source or the view is not of the given class; every view here is required, so a layout
    // without one of these ids fails at bind time.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", TitleBar.class);
    target.mRlyLoad = Utils.findRequiredViewAsType(source, R.id.main_load_layout, "field 'mRlyLoad'", RelativeLayout.class);
    target.mTvLoadFail = Utils.findRequiredViewAsType(source, R.id.tv_load_fail, "field 'mTvLoadFail'", TextView.class);
    target.mSlcontent = Utils.findRequiredViewAsType(source, R.id.main_content_layout, "field 'mSlcontent'", ScrollView.class);
    target.mLyDevice = Utils.findRequiredViewAsType(source, R.id.device_info_layout, "field 'mLyDevice'", LinearLayout.class);
    target.mTvDefend = Utils.findRequiredViewAsType(source, R.id.defend_name, "field 'mTvDefend'", TextView.class);
    target.mIvDeviceArrow = Utils.findRequiredViewAsType(source, R.id.device_info_arrow, "field 'mIvDeviceArrow'", ImageView.class);
    target.mLySerial = Utils.findRequiredViewAsType(source, R.id.ly_serial, "field 'mLySerial'", GroupLayout.class);
    target.mTvSerial = Utils.findRequiredViewAsType(source, R.id.serial_num_tv, "field 'mTvSerial'", TextView.class);
    target.mTvDetectorType = Utils.findRequiredViewAsType(source, R.id.tv_detector_type, "field 'mTvDetectorType'", TextView.class);
    target.mLyDefendType = Utils.findRequiredViewAsType(source, R.id.ly_defend_type_layout, "field 'mLyDefendType'", LinearLayout.class);
    // iv_bypass goes to mIvZoneBypass, while the home switch mIvBypass comes from iv_home_bypass
    // below.
    target.mIvZoneBypass = Utils.findRequiredViewAsType(source, R.id.iv_bypass, "field 'mIvZoneBypass'", ImageView.class);
    target.mTvDefendType = Utils.findRequiredViewAsType(source, R.id.tv_defend_type, "field 'mTvDefendType'", TextView.class);
    target.mLyDelayTime = Utils.findRequiredViewAsType(source, R.id.ly_delay_time, "field 'mLyDelayTime'", LinearLayout.class);
    target.mTvDelayTime = Utils.findRequiredViewAsType(source, R.id.tv_delay_time, "field 'mTvDelayTime'", TextView.class);
    target.mLyTimeout = Utils.findRequiredViewAsType(source, R.id.ly_time_out, "field 'mLyTimeout'", LinearLayout.class);
    target.mTvTimeout = Utils.findRequiredViewAsType(source, R.id.tv_timeout_time, "field 'mTvTimeout'", TextView.class);
    // The field name mLyHoneContent must match the activity's declaration exactly.
    target.mLyHoneContent = Utils.findRequiredViewAsType(source, R.id.ly_home_content, "field 'mLyHoneContent'", LinearLayout.class);
    target.mGlHome = Utils.findRequiredViewAsType(source, R.id.gl_home, "field 'mGlHome'", GroupLayout.class);
    target.mIvBypass = Utils.findRequiredViewAsType(source, R.id.iv_home_bypass, "field 'mIvBypass'", ImageView.class);
    target.mTvHomeTip = Utils.findRequiredViewAsType(source, R.id.tv_home_tip, "field 'mTvHomeTip'", TextView.class);
    target.mLyConnect = Utils.findRequiredViewAsType(source, R.id.ly_connect_ipc, "field 'mLyConnect'", LinearLayout.class);
    target.mTvIpc = Utils.findRequiredViewAsType(source, R.id.tv_ipc_name, "field 'mTvIpc'", TextView.class);
    target.mGlConnect = Utils.findRequiredViewAsType(source, R.id.gl_connect, "field 'mGlConnect'", GroupLayout.class);
    target.mLyDoorContent = Utils.findRequiredViewAsType(source, R.id.ly_door_content, "field 'mLyDoorContent'", LinearLayout.class);
    target.mGlDoorbell = Utils.findRequiredViewAsType(source, R.id.gl_doorbell, "field 'mGlDoorbell'", GroupLayout.class);
    target.mIvDoorbell = Utils.findRequiredViewAsType(source, R.id.iv_door_bell, "field 'mIvDoorbell'", ImageView.class);
    target.mTvDoorbellTip = Utils.findRequiredViewAsType(source, R.id.tv_door_bell_tip, "field 'mTvDoorbellTip'", TextView.class);
    target.mLySilentContent = Utils.findRequiredViewAsType(source, R.id.ly_silent_content, "field 'mLySilentContent'", LinearLayout.class);
    target.mGlSilent = Utils.findRequiredViewAsType(source, R.id.gl_silent, "field 'mGlSilent'", GroupLayout.class);
    target.mIvSilent = Utils.findRequiredViewAsType(source, R.id.iv_defend_silent, "field 'mIvSilent'", ImageView.class);
    target.mTvSilentTip = Utils.findRequiredViewAsType(source, R.id.tv_silent_tip, "field 'mTvSilentTip'", TextView.class);
    // A new @BindView field in the activity needs a matching line here and another in unbind.
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'mTvDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    DefendZoneSettingActivity target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binder stops holding the activity.
    this.target = null;

    // Nulling drops the view references from the activity; any use of these fields afterwards sees
    // null.
    target.mTitleBar = null;
    target.mRlyLoad = null;
    target.mTvLoadFail = null;
    target.mSlcontent = null;
    target.mLyDevice = null;
    target.mTvDefend = null;
    target.mIvDeviceArrow = null;
    target.mLySerial = null;
    target.mTvSerial = null;
    target.mTvDetectorType = null;
    target.mLyDefendType = null;
    target.mIvZoneBypass = null;
    target.mTvDefendType = null;
    target.mLyDelayTime = null;
    target.mTvDelayTime = null;
    target.mLyTimeout = null;
    target.mTvTimeout = null;
    target.mLyHoneContent = null;
    target.mGlHome = null;
    target.mIvBypass = null;
    target.mTvHomeTip = null;
    target.mLyConnect = null;
    target.mTvIpc = null;
    target.mGlConnect = null;
    target.mLyDoorContent = null;
    target.mGlDoorbell = null;
    target.mIvDoorbell = null;
    target.mTvDoorbellTip = null;
    target.mLySilentContent = null;
    target.mGlSilent = null;
    target.mIvSilent = null;
    target.mTvSilentTip = null;
    target.mTvDelete = null;
  }
}
