package com.hikvision.hikconnect.add.unbind.fragments

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.support.v4.app.Fragment

/**
 * Opens the system Wi-Fi settings from the fragment's page.
 */
internal class GoSetWifiListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }
}
