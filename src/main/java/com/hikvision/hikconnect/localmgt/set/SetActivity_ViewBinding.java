/*
 * Connects a SetActivity to the views of its layout and later disconnects them. The constructor
 * looks up each view by resource id inside source and stores it in the matching SetActivity field.
 * unbind sets the same fields back to null so the activity no longer holds those views. It clears
 * its own target reference, so a second call throws.
 */
package com.hikvision.hikconnect.localmgt.set;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class SetActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind and null afterwards, which is how a repeated unbind
   * is detected.
   */
  private SetActivity target;

  /**
   * source must contain every listed id. ButterKnife's required-view helpers throw an
   * IllegalStateException naming the quoted field when an id is absent, so a layout that drops one
   * of these views fails here at bind time rather than later with a null field.
   */
  public SetActivity_ViewBinding(SetActivity target, View source) {
    this.target = target;

    // The class argument is the type the found view is cast to, and a view of another type also
    // fails the bind here.
    target.mHardDecodeImageView = Utils.findRequiredViewAsType(source, R.id.hard_decode_switch_imageview, "field 'mHardDecodeImageView'", ImageButton.class);
    target.mDataStatisticsLayout = Utils.findRequiredViewAsType(source, R.id.data_statistics_layout, "field 'mDataStatisticsLayout'", LinearLayout.class);
    target.mWiFiQRGenerateLayout = Utils.findRequiredViewAsType(source, R.id.wifi_qr_generate_layout, "field 'mWiFiQRGenerateLayout'", LinearLayout.class);
    target.mWiFiTesterLayout = Utils.findRequiredViewAsType(source, R.id.wifi_tester_layout, "field 'mWiFiTesterLayout'", LinearLayout.class);
    target.mHardDecodeLayout = Utils.findRequiredViewAsType(source, R.id.hard_decode_switch_layout, "field 'mHardDecodeLayout'", LinearLayout.class);
    target.mHikSettingLayout = Utils.findRequiredViewAsType(source, R.id.hiksetting_layout, "field 'mHikSettingLayout'", LinearLayout.class);
    target.mMessagePushFollowLayout = Utils.findRequiredViewAsType(source, R.id.message_push_follow_layout, "field 'mMessagePushFollowLayout'", LinearLayout.class);
    // Bound with the untyped lookup, so this field receives a plain View and any widget type is
    // accepted for this id.
    target.mMessagePushFollowNew = Utils.findRequiredView(source, R.id.message_push_follow_new, "field 'mMessagePushFollowNew'");
    target.mFlowTvNotice = Utils.findRequiredViewAsType(source, R.id.flow_tv_notice, "field 'mFlowTvNotice'", TextView.class);
    target.mHomeDialogTv = Utils.findRequiredViewAsType(source, R.id.home_dialog_tv, "field 'mHomeDialogTv'", TextView.class);
    target.mHomeDialogModeLayout = Utils.findRequiredViewAsType(source, R.id.home_dialog_mode_layout, "field 'mHomeDialogModeLayout'", LinearLayout.class);
    target.mHomeDialogModeTag = Utils.findRequiredViewAsType(source, R.id.home_dialog_mode_tag, "field 'mHomeDialogModeTag'", TextView.class);
    target.mGenerateQrcodeLayout = Utils.findRequiredViewAsType(source, R.id.generate_qrcode_layout, "field 'mGenerateQrcodeLayout'", LinearLayout.class);
    target.mZeroChannelBtn = Utils.findRequiredViewAsType(source, R.id.zero_channel_btn, "field 'mZeroChannelBtn'", ImageButton.class);
    target.mUpdateDownloadBtn = Utils.findRequiredViewAsType(source, R.id.update_download_btn, "field 'mUpdateDownloadBtn'", ImageButton.class);
    target.mUpdateDownloadLayout = Utils.findRequiredViewAsType(source, R.id.update_download_layout, "field 'mUpdateDownloadLayout'", LinearLayout.class);
    target.mUpdateDownloadTagTv = Utils.findRequiredViewAsType(source, R.id.update_download_tag, "field 'mUpdateDownloadTagTv'", TextView.class);
    target.mPadVersionButton = Utils.findRequiredViewAsType(source, R.id.pad_version_button, "field 'mPadVersionButton'", ImageButton.class);
    target.mLoginCountryLayout = Utils.findRequiredViewAsType(source, R.id.login_country_layout, "field 'mLoginCountryLayout'", LinearLayout.class);
    target.mLoginCountryTv = Utils.findRequiredViewAsType(source, R.id.country_tv, "field 'mLoginCountryTv'", TextView.class);
    target.mRecoveryRecentLiveBtn = Utils.findRequiredViewAsType(source, R.id.recovery_recent_live_btn, "field 'mRecoveryRecentLiveBtn'", ImageButton.class);
    // Bound as a ViewGroup rather than a LinearLayout, so any container type works for this id.
    target.mRecoveryRecentLayout = Utils.findRequiredViewAsType(source, R.id.recovery_recent_layout, "field 'mRecoveryRecentLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    SetActivity target = this.target;
    // Reading the field into a local lets the method clear this.target before touching the
    // activity. The null check makes a repeated unbind an error instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added to one list must be added
    // to the other, or the activity keeps a view after unbinding.
    target.mHardDecodeImageView = null;
    target.mDataStatisticsLayout = null;
    target.mWiFiQRGenerateLayout = null;
    target.mWiFiTesterLayout = null;
    target.mHardDecodeLayout = null;
    target.mHikSettingLayout = null;
    target.mMessagePushFollowLayout = null;
    target.mMessagePushFollowNew = null;
    target.mFlowTvNotice = null;
    target.mHomeDialogTv = null;
    target.mHomeDialogModeLayout = null;
    target.mHomeDialogModeTag = null;
    target.mGenerateQrcodeLayout = null;
    target.mZeroChannelBtn = null;
    target.mUpdateDownloadBtn = null;
    target.mUpdateDownloadLayout = null;
    target.mUpdateDownloadTagTv = null;
    target.mPadVersionButton = null;
    target.mLoginCountryLayout = null;
    target.mLoginCountryTv = null;
    target.mRecoveryRecentLiveBtn = null;
    target.mRecoveryRecentLayout = null;
  }
}
