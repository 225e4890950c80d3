/*
 * Binds the views of the activation screen to fields of an ActivateActivity and clears them again,
 * following the Butterknife Unbinder contract. The constructor looks up each view by ID in the
 * given root view and casts it to its expected widget type. unbind nulls every one of those fields
 * so the activity no longer holds the view tree. The constructor must run before unbind, and
 * unbind may run only once.
 */
package com.hikvision.hikconnect.devicelist.active;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class ActivateActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled; unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private ActivateActivity target;

  /**
   * Each lookup is required: findRequiredViewAsType fails with an exception naming the quoted
   * field if the ID is absent from source or the view is not of the given class, so the layout
   * must contain all seventeen IDs.
   */
  public ActivateActivity_ViewBinding(ActivateActivity target, View source) {
    this.target = target;

    target.mActivate_before_layout = Utils.findRequiredViewAsType(source, R.id.ll_activate_before, "field 'mActivate_before_layout'", LinearLayout.class);
    target.mActivateNextBtn = Utils.findRequiredViewAsType(source, R.id.activateNext, "field 'mActivateNextBtn'", Button.class);
    target.mActivating_layout = Utils.findRequiredViewAsType(source, R.id.activateing_layout, "field 'mActivating_layout'", LinearLayout.class);
    target.mDevice_password_et = Utils.findRequiredViewAsType(source, R.id.passwordETV, "field 'mDevice_password_et'", EditText.class);
    target.mActivateBtn = Utils.findRequiredViewAsType(source, R.id.activateBtn, "field 'mActivateBtn'", Button.class);
    target.mOpen_server_deal_layout = Utils.findRequiredViewAsType(source, R.id.ll_open_server_deal, "field 'mOpen_server_deal_layout'", LinearLayout.class);
    target.mAgreeDealCb = Utils.findRequiredViewAsType(source, R.id.agree_deal_cb, "field 'mAgreeDealCb'", CheckBox.class);
    target.mTvDeal = Utils.findRequiredViewAsType(source, R.id.view_deal, "field 'mTvDeal'", TextView.class);
    target.mServiceLayout = Utils.findRequiredViewAsType(source, R.id.service_ll, "field 'mServiceLayout'", LinearLayout.class);
    target.mView_deal_layout = Utils.findRequiredViewAsType(source, R.id.view_deal_layout, "field 'mView_deal_layout'", LinearLayout.class);
    target.mOpenHCNextBtn = Utils.findRequiredViewAsType(source, R.id.openHCNextBtn, "field 'mOpenHCNextBtn'", Button.class);
    target.mVerify_device_pwd_layout = Utils.findRequiredViewAsType(source, R.id.verify_device_pwd_layout, "field 'mVerify_device_pwd_layout'", LinearLayout.class);
    target.mVerifyDevicePwdEt = Utils.findRequiredViewAsType(source, R.id.et_openHCServer, "field 'mVerifyDevicePwdEt'", EditText.class);
    target.mDevicePwdVerifyBtn = Utils.findRequiredViewAsType(source, R.id.device_pwd_verify_Btn, "field 'mDevicePwdVerifyBtn'", Button.class);
    target.mSettingVideoPwd = Utils.findRequiredViewAsType(source, R.id.ll_set_video_password, "field 'mSettingVideoPwd'", LinearLayout.class);
    target.mVideoEncryptionPwdEt = Utils.findRequiredViewAsType(source, R.id.et_video_encryption_password, "field 'mVideoEncryptionPwdEt'", EditText.class);
    target.mSettingVideoEncryptionBtn = Utils.findRequiredViewAsType(source, R.id.setVideoEncryptionPwdBtn, "field 'mSettingVideoEncryptionBtn'", Button.class);
  }

  @Override
  public void unbind() {
    ActivateActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a field added to one list must be
    // added to the other.
    target.mActivate_before_layout = null;
    target.mActivateNextBtn = null;
    target.mActivating_layout = null;
    target.mDevice_password_et = null;
    target.mActivateBtn = null;
    target.mOpen_server_deal_layout = null;
    target.mAgreeDealCb = null;
    target.mTvDeal = null;
    target.mServiceLayout = null;
    target.mView_deal_layout = null;
    target.mOpenHCNextBtn = null;
    target.mVerify_device_pwd_layout = null;
    target.mVerifyDevicePwdEt = null;
    target.mDevicePwdVerifyBtn = null;
    target.mSettingVideoPwd = null;
    target.mVideoEncryptionPwdEt = null;
    target.mSettingVideoEncryptionBtn = null;
  }
}
