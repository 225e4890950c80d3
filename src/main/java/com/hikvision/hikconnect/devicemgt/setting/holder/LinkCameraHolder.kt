/*
 * Adds a settings row that opens MultiChannelActivity for devices that are online, have more than
 * one channel and are not the SCP_AXIOM model. refresh shows the row and makes the whole root view
 * clickable only when matchesDevice passes. Each tap logs a user-action event with code 140027,
 * then starts the activity with the device id under com.videogo.EXTRA_DEVICE_ID.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.content.Intent
import android.view.View
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.camera.MultiChannelActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import rx.subscriptions.CompositeSubscription
import unnamed.AppUserActionEvent
import unnamed.DeviceHost
import unnamed.SettingTypeBinding

@SettingTypeBinding(type = SettingType.TYPE_IPC_LINK)
class LinkCameraHolder(rootView: View, settingContext: DeviceHost?, subscription: CompositeSubscription?) :
        AbstractSettingHolder(rootView, settingContext, subscription) {

    override fun getLayoutId() = R.layout.layout_device_setting_ipc_link

    override fun bindViews() {}

    override fun isSupported(device: DeviceInfoEx?): Boolean {
        if (device == null) {
            return false
        }
        // A single-channel device fails the channel check, since the count must be greater than 1.
        return device.isOnline()
                && device.getChannelNumber() > 1
                && (device.getDeviceModel() != DeviceModel.SCP_AXIOM)
    }

    override fun refresh() {
        if (matchesDevice()) {
            setItemVisible(true)
            rootView?.setOnClickListener(this)
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View) {
        // The event is logged before the null check, so it is recorded even when settingContext is
        // null and no activity starts.
        OblatixLog.log(AppUserActionEvent(140027))
        settingContext?.also {
            val activity = it.getActivity()
            val intent = Intent(activity, MultiChannelActivity::class.java)
            val deviceInfo = settingContext!!.getDevice()!!
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceId())
            activity.startActivity(intent)
        }
    }

}
