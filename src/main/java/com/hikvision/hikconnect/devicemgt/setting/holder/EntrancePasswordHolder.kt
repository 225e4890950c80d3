/*
 * Shows a device-settings row only for online devices whose type string is exactly "DS-K", and
 * opens EntracePwdOperateActivity for the current device when the row is tapped. refresh either
 * hides the row or shows it and registers the holder as the root view's click listener, so onClick
 * is only wired up after a refresh that found a match.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.content.Intent
import android.view.View
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.pre.entraceguard.EntracePwdOperateActivity
import com.videogo.device.DeviceInfoEx
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.SettingTypeBinding

@SettingTypeBinding(type = SettingType.TYPE_ENTRANCE_MODIFY_PASSWORD)
class EntrancePasswordHolder(rootView: View, settingContext: DeviceHost?, subscription: CompositeSubscription?) :
    AbstractSettingHolder(rootView, settingContext, subscription) {

    override fun getLayoutId() = R.layout.layout_device_setting_entrance_password

    override fun bindViews() {}

    /**
     * The type test is an exact string comparison, so any other type string fails.
     */
    override fun isSupported(deviceInfoEx: DeviceInfoEx?) =
        deviceInfoEx != null
            && deviceInfoEx.isOnline()
            && deviceInfoEx.getDeviceType() == "DS-K"

    override fun refresh() {
        if (matchesDevice()) {
            setItemVisible(true)
            rootView?.setOnClickListener(this)
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View?) {
        val deviceHost = settingContext ?: return
        val deviceInfo = deviceHost.getDevice() ?: return
        val activity = deviceHost.getActivity()
        val intent = Intent(activity, EntracePwdOperateActivity::class.java)
        // The extra carries the serial, while LinkCameraHolder sends the device id under the same
        // key.
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial())
        activity.startActivity(intent)
    }

}
