package com.hikvision.hikconnect.qrcode.activity

import android.widget.CompoundButton

class ScanReportFlashCheckedListener internal constructor(private val activity: ScanReportActivity)
    : CompoundButton.OnCheckedChangeListener {
    /**
     * Checked turns the flash on, unchecked turns it off.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.setFlashOn(isChecked)
    }
}
