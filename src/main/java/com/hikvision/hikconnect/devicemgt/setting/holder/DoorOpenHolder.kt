/*
 * Shows the open-door time for online devices whose deviceType is exactly "DS-K", and opens
 * DskTimeDialog to change it. refresh writes openDoorTime from deviceExtStatus followed by "s" and
 * makes the whole row clickable. The dialog receives the cached DeviceInfoEx, and its save
 * callback rereads deviceExtStatus from that same instance to redraw the text.
 */
package com.hikvision.hikconnect.devicemgt.setting.holder

import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.widget.DskTimeDialog
import com.videogo.device.DeviceInfoEx
import rx.subscriptions.CompositeSubscription
import unnamed.AndroidpnLog
import unnamed.DeviceHost
import unnamed.SettingTypeBinding

@SettingTypeBinding(type = SettingType.TYPE_DOOR_OPEN)
class DoorOpenHolder(
    itemView: View,
    settingContext: DeviceHost?,
    subscriptions: CompositeSubscription?
) : AbstractSettingHolder(itemView, settingContext, subscriptions) {

    private var openDoorInfo: TextView? = null

    override fun isSupported(deviceInfoEx: DeviceInfoEx?): Boolean {
        if (deviceInfoEx == null) {
            return false
        }
        // The match is on the exact string "DS-K"; any other deviceType, or an offline device,
        // hides the item.
        return deviceInfoEx.isOnline && deviceInfoEx.deviceType == "DS-K"
    }

    override fun bindViews() {
        openDoorInfo = rootView.findViewById(R.id.open_door_info)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_door_open
    }

    override fun refresh() {
        if (matchesDevice()) {
            setItemVisible(true)
            val deviceInfoEx = settingContext?.getDevice()!!
            if (deviceInfoEx.deviceExtStatus != null) {

                val dskkInfo = deviceInfoEx.deviceExtStatus
                // For example, an openDoorTime of 5 shows "5s". When deviceExtStatus is null, the
                // text keeps its layout default.
                openDoorInfo?.text = StringBuilder().append(dskkInfo.openDoorTime)
                    .append("s").toString()
            }
            // The root view is the click target, so a tap anywhere on the item opens the dialog.
            rootView.setOnClickListener(this)
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View) {
        AndroidpnLog.logDebug("open_door_layout", "open_door_layout")
        settingContext?.let { it ->
            val deviceInfoEx = it.getDevice() ?: return
            it.getActivity()?.apply {
                // A toast and the text update run only when the dialog calls onDskTimeSet. The
                // text is rebuilt from the same device object in the same "<time>s" form.
                DskTimeDialog(this, deviceInfoEx, object : DskTimeDialog.OnDskTimeSetListener {
                    override fun onDskTimeSet() {
                        this@apply.showToastResource(R.string.save_encrypt_password_success)
                        val dskkInfo = deviceInfoEx.deviceExtStatus
                        openDoorInfo?.text = StringBuilder().append(dskkInfo.openDoorTime)
                            .append("s").toString()
                    }
                }).show()
            }
        }
    }



}
