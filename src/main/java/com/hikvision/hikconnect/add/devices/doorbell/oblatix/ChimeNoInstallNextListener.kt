/*
 * Handles the next button of ChimeNoInstallActivity by reading its internal fields. Type 2
 * forwards the serial, type, duration and page origin to ChimeRingTimeSettingActivity, so the ring
 * time is chosen there. Any other type saves the setting at once with a duration of 0.
 */
package com.hikvision.hikconnect.add.devices.doorbell.oblatix

import android.content.Intent
import android.view.View

class ChimeNoInstallNextListener(private val activity: ChimeNoInstallActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.chimeType == 2) {
            val deviceId = activity.deviceId!!
            val intent = Intent(activity, ChimeRingTimeSettingActivity::class.java)
            intent.putExtra("key_device_id", deviceId)
            intent.putExtra("key_chime_type", activity.chimeType)
            intent.putExtra("key_chime_duration", activity.chimeDuration)
            intent.putExtra("key_page_from", activity.pageFrom)
            activity.startActivity(intent)
        } else {
            activity.presenter.setChimeInfo(
                activity.deviceId!!,
                activity.chimeType,
                0
            )
        }

    }
}
