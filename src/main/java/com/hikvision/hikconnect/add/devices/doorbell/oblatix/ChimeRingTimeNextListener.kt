/*
 * Saves the ring time picked on ChimeRingTimeSettingActivity. The seek bar's current value becomes
 * the duration, or 0 when that view is absent.
 */
package com.hikvision.hikconnect.add.devices.doorbell.oblatix

import android.view.View
import com.videogo.widget.SimpleSeekBarView
import unnamed.R

class ChimeRingTimeNextListener(private val activity: ChimeRingTimeSettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.presenter.setChimeInfo(
            activity.deviceId,
            activity.chimeType,
            activity.findViewById<SimpleSeekBarView>(R.id.move_control)?.getSpeed() ?: 0
        )
    }
}
