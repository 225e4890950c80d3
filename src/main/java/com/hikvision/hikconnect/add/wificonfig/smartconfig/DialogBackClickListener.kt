/*
 * Handles the cancel button of the Wi-Fi-required dialog by dismissing it and simulating a tap on
 * the activity's back button, which runs onBackPressed.
 */
package com.hikvision.hikconnect.add.wificonfig.smartconfig

import android.content.DialogInterface
import android.widget.Button
import unnamed.R

class DialogBackClickListener(private val activity: AutoWifiNetConfigActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val btnBack = activity.findViewById(R.id.btnBack) as Button
        btnBack.performClick()
    }
}
