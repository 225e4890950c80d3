package com.hikvision.hikconnect.add.wificonfig.smartconfig

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

/**
 * The no-Wi-Fi dialog's button that opens the system Wi-Fi settings.
 */
class WifiSettingsClickListener(private val activity: AutoWifiNetConfigActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }
}
