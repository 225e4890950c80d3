/*
 * Setting row shown only for online W2S devices. Once refresh has made it visible and attached the
 * click listener, a tap opens W2sWireLessConfigActivity with config type 1 and the device id.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.content.Intent
import android.view.View
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.device.w2s.wirelessconfig.W2sWireLessConfigActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.SettingTypeBinding

@SettingTypeBinding(type = SettingType.TYPE_ADVANCE_LAN_SETTING)
class AdvanceLanSettingHolder(view: View, mContext: DeviceHost?,
    mCompositeSubscription: CompositeSubscription?) : AbstractSettingHolder(view, mContext,
    mCompositeSubscription) {

  /**
   * The row has no child views to fill.
   */
  override fun bindViews() {
  }

  override fun getLayoutId(): Int = R.layout.layout_device_setting_advance_lan

  override fun isSupported(deviceInfo: DeviceInfoEx?): Boolean {
    if (deviceInfo == null) return false
    // A device without a model is treated as unsupported.
    val devModel = deviceInfo.getDeviceModel() ?: return false
    return devModel == DeviceModel.W2S && deviceInfo.isOnline()
  }

  override fun onClick(v: View) {
    // A tap does nothing when no host or no device is attached.
    val deviceHost = settingContext ?: return
    val activity = deviceHost.getActivity()
    val deviceInfo = settingContext?.getDevice() ?: return
    val intent = Intent(activity, W2sWireLessConfigActivity::class.java)
    intent.putExtra("com.videogo.W2S_CONFIG_TYPE",
        1)
    intent.putExtra("com.videogo.EXTRA_DEVICE_ID",
        deviceInfo.getDeviceId())
    activity.startActivity(intent)
  }

  override fun refresh() {
    if (!matchesDevice(this)) {
      setItemVisible(false)
      return
    }
    setItemVisible(true)
    // The click listener is only set on the visible path, because a hidden row returns before this
    // point.
    rootView.setOnClickListener(this)
  }

}
