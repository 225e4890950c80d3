/*
 * Click handler for a row's switch: asks the adapter's listener, if one is set, to set that output
 * to the opposite of its isOpen.
 */
package com.hikvision.hikconnect.liveview.alarmoutput

import android.view.View
import com.videogo.pre.model.device.DeviceAlarmOutputInfo

internal class SwitchClickListener(private val adapter: AlarmOutputAdapter, private val info: DeviceAlarmOutputInfo) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listener?.onSwitchChanged(info.alarmNumber, !info.isOpen)
    }
}
