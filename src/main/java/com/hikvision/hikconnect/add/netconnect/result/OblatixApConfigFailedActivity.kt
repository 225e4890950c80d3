/*
 * Shows a simpler AP-mode configuration failure screen with three buttons. Retry opens
 * ApOpenDeviceWiFiActivity on top of this screen, quit adding goes through quitAdd, and reset help
 * opens HowToResetDeviceAcivity. Each button logs the same event number as the matching action in
 * ApNetConfigFailActivity before acting.
 */
package com.hikvision.hikconnect.add.netconnect.result

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.hikvision.hikconnect.add.reset.HowToResetDeviceAcivity
import com.hikvision.hikconnect.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity
import kotlinx.android.synthetic.main.activity_oblatix_ap_config_failed.*
import unnamed.OblatixLogger
import unnamed.R

class OblatixApConfigFailedActivity : NetConfigFailedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oblatix_ap_config_failed)

        title_bar.setOnBackClickListener { finish() }

        title_bar.setTitle(R.string.auto_wifi_title_add_device)

        retry_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                OblatixLogger.logEvent(170052)
                Intent(this@OblatixApConfigFailedActivity, ApOpenDeviceWiFiActivity::class.java).apply {
                    startActivity(this)
                }
            }
        })
        quit_add_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                OblatixLogger.logEvent(170055)
                quitAdd()
            }
        })

        // Unlike ApNetConfigFailActivity, reset help here is a plain button rather than a
        // clickable span inside a tip text.
        reset_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                OblatixLogger.logEvent(170054)
                launchActivity(HowToResetDeviceAcivity::class.java)
            }
        })
    }
    /**
     * The back key calls navigateBack, while the title bar back only finishes.
     */
    override fun onBackPressed() {
        navigateBack()
    }
}
