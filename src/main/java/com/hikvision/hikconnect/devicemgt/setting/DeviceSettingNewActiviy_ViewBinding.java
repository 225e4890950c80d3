/*
 * ButterKnife view binding for the device settings screen. The constructor resolves each settings
 * section, row, loading indicator and the title bar from the root view into the matching field of
 * DeviceSettingNewActiviy, and unbind nulls them all. Binding has to happen before the activity
 * touches any of these fields, and after unbind they read as null again. Every lookup is a
 * required one, so the layout must contain each id or construction fails.
 */
package com.hikvision.hikconnect.devicemgt.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class DeviceSettingNewActiviy_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the binding as already released.
   */
  private DeviceSettingNewActiviy target;

  public DeviceSettingNewActiviy_ViewBinding(DeviceSettingNewActiviy target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing and casts the view to the given class;
    // the quoted string names the field in that failure message.
    target.mConnectCameraLayout = Utils.findRequiredViewAsType(source, R.id.connect_camera_layout,
        "field 'mConnectCameraLayout'", LinearLayout.class);
    target.mChanelUpdateInfoLoading = Utils.findRequiredViewAsType(source, R.id.chanel_update_info_loading,
        "field 'mChanelUpdateInfoLoading'", ProgressBar.class);
    target.mStorageLayout = Utils.findRequiredViewAsType(source, R.id.storage_layout, "field 'mStorageLayout'",
        LinearLayout.class);
    target.mDevicePortInfoLayout = Utils.findRequiredViewAsType(source, R.id.devicePortInfoLayout,
        "field 'mDevicePortInfoLayout'", LinearLayout.class);
    // Plain findRequiredView is used where the field only needs a View, so no cast is checked for
    // these rows.
    target.mDeleteDevice = Utils.findRequiredView(source, R.id.delete_device, "field 'mDeleteDevice'");
    target.mSoundCollectLayout = Utils.findRequiredView(source, R.id.sound_collect_layout,
        "field 'mSoundCollectLayout'");
    // Sections bound as GroupLayout or ViewGroup need the layout's view to be of that class, or
    // the cast fails when the binding is created.
    target.mVideoModeLayout = Utils.findRequiredViewAsType(source, R.id.video_mode_layout, "field 'mVideoModeLayout'",
        GroupLayout.class);
    target.mOpenDoorLayout = Utils.findRequiredView(source, R.id.open_door_layout, "field 'mOpenDoorLayout'");
    target.mPwdLayout = Utils.findRequiredView(source, R.id.modefy_pwd_layout, "field 'mPwdLayout'");
    target.mVoiceSpeakContainer = Utils.findRequiredViewAsType(source, R.id.voice_speak_container,
        "field 'mVoiceSpeakContainer'", GroupLayout.class);
    target.mWifiLayout = Utils.findRequiredViewAsType(source, R.id.wifi_layout, "field 'mWifiLayout'", LinearLayout.class);
    target.mVoicePromoteLayout = Utils.findRequiredViewAsType(source, R.id.voice_promote_layout,
        "field 'mVoicePromoteLayout'", GroupLayout.class);
    target.mAdvanceLanSetting = Utils.findRequiredViewAsType(source, R.id.advance_lan_setting, "field 'mAdvanceLanSetting'",
        GroupLayout.class);
    // The title bar id is taken from a different resource class than every other id in this file.
    target.mTitleBar = Utils.findRequiredViewAsType(source, com.elvoro.iVMS.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mDeviceInfoLayout = Utils.findRequiredViewAsType(source, R.id.device_info_layout, "field 'mDeviceInfoLayout'",
        ViewGroup.class);
    target.mDefenceLayout = Utils.findRequiredViewAsType(source, R.id.defence_layout, "field 'mDefenceLayout'",
        ViewGroup.class);
    target.mDefencePlanParentLayout = Utils.findRequiredViewAsType(source, R.id.defence_plan_parent_layout,
        "field 'mDefencePlanParentLayout'", ViewGroup.class);
    target.mVersionLayout = Utils.findRequiredViewAsType(source, R.id.version_layout, "field 'mVersionLayout'",
        ViewGroup.class);
    target.mEncryptParentLayout = Utils.findRequiredViewAsType(source, R.id.encrypt_parent_layout,
        "field 'mEncryptParentLayout'", ViewGroup.class);
    target.mOnlineParentLayout = Utils.findRequiredViewAsType(source, R.id.online_parent_layout,
        "field 'mOnlineParentLayout'", ViewGroup.class);
    target.mOfflinePromptView = Utils.findRequiredViewAsType(source, R.id.offline_prompt, "field 'mOfflinePromptView'",
        TextView.class);
    target.mTimeZoneMainLly = Utils.findRequiredView(source, R.id.timeZoneMainLly, "field 'mTimeZoneMainLly'");
    target.mDeviceLanguageLly = Utils.findRequiredView(source, R.id.deviceLanguageLly, "field 'mDeviceLanguageLly'");
    target.mInfraredLayout = Utils.findRequiredViewAsType(source, R.id.infrared_layout, "field 'mInfraredLayout'",
        ViewGroup.class);
    target.mAlarmingTimeContineGroup = Utils.findRequiredViewAsType(source, R.id.alarming_continue_time_layout,
        "field 'mAlarmingTimeContineGroup'", GroupLayout.class);
    // Bound as a LinearLayout, so the field must have a type that a LinearLayout can be assigned
    // to.
    target.mFunKeyEnableLayout = Utils.findRequiredViewAsType(source, R.id.alarmm_function_key_layout,
        "field 'mFunKeyEnableLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceSettingNewActiviy target = this.target;
    // Guards against a second unbind, and the target reference is cleared before the fields so
    // this binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every bound view so the activity no longer holds references to them; the order
    // matches the constructor and has no effect on the outcome.
    target.mConnectCameraLayout = null;
    target.mChanelUpdateInfoLoading = null;
    target.mStorageLayout = null;
    target.mDevicePortInfoLayout = null;
    target.mDeleteDevice = null;
    target.mSoundCollectLayout = null;
    target.mVideoModeLayout = null;
    target.mOpenDoorLayout = null;
    target.mPwdLayout = null;
    target.mVoiceSpeakContainer = null;
    target.mWifiLayout = null;
    target.mVoicePromoteLayout = null;
    target.mAdvanceLanSetting = null;
    target.mTitleBar = null;
    target.mDeviceInfoLayout = null;
    target.mDefenceLayout = null;
    target.mDefencePlanParentLayout = null;
    target.mVersionLayout = null;
    target.mEncryptParentLayout = null;
    target.mOnlineParentLayout = null;
    target.mOfflinePromptView = null;
    target.mTimeZoneMainLly = null;
    target.mDeviceLanguageLly = null;
    target.mInfraredLayout = null;
    target.mAlarmingTimeContineGroup = null;
    target.mFunKeyEnableLayout = null;
  }
}
