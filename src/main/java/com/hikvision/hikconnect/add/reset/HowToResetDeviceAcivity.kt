/*
 * Hosts the reset-instruction screen. It reads the device type and reset flag from
 * AddDeviceDataInstance and picks a fragment by type. For doorbells, the intent flag chooses
 * between the normal and the add-failed variant. It becomes the fragment's ResetCallback. When the
 * fragment's button calls back into onNextStep, it starts the configuration activity for the same
 * type.
 */
package com.hikvision.hikconnect.add.reset

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.hikvision.hikconnect.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity
import com.hikvision.hikconnect.add.wificonfig.qrcode.WiFiQRGenerateActivity
import com.hikvision.hikconnect.add.wificonfig.smartconfig.AutoWifiNetConfigActivity
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.AddDeviceType
import com.videogo.widget.TitleBar
import unnamed.AddDeviceDataInstance
import unnamed.R
import unnamed.ResetCallback

class HowToResetDeviceAcivity : BaseActivity(), ResetCallback {

    companion object {
    }

    /**
     * Copied from AddDeviceDataInstance in onCreate; onNextStep switches on this same value.
     */
    private var deviceType: AddDeviceType? = null
    private var resetFlag: Boolean = false
    private var isWifiDoorbellResetHint = false
    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is locked before super.onCreate so the activity starts in portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_to_reset)

        deviceType = AddDeviceDataInstance.getInstance().getAddDeviceType()
        resetFlag = AddDeviceDataInstance.getInstance().getResetFlag()
        // Absent extra defaults to false, which selects the normal doorbell fragment.
        isWifiDoorbellResetHint = getIntent().getBooleanExtra("key_is_wifi_doorbell_reset_hint", false)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.reset_device)

        // Types without a case leave fragment null, so the container stays empty and onNextStep is
        // never reached through a fragment.
        val fragment: HowToResetFragment?
        when (deviceType) {
            // Alarm host and AXIOM hub share one fragment class, which itself picks a different
            // image for AXIOM_HUB.
            AddDeviceType.WIRELESS_ALARMHOST, AddDeviceType.AXIOM_HUB -> fragment = HowToResetAlarmHostFragment.Companion.getInstance(deviceType, resetFlag)
            AddDeviceType.WIRELESS_IPC -> fragment = HowResetWirelessIpcFragment.Companion.getInstance(deviceType, resetFlag)
            AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS, AddDeviceType.DOORBELL_SECOND_GENERAL, AddDeviceType.OBLATIX_DOORBELL -> {
                if (isWifiDoorbellResetHint) {
                    fragment = HowResetDoorBellAfterAddFailedFragment.getInstance(deviceType, resetFlag)
                    // The add-failed variant also replaces the title set just above.
                    findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.auto_wifi_cer_config_title2)
                } else {
                    fragment = HowResetDoorBellFragment.Companion.getInstance(deviceType, resetFlag)
                }
            }
            else -> fragment = null
        }
        // commitAllowingStateLoss avoids an exception if state was already saved. The listener is
        // assigned in the same call right after committing, before any click on the fragment's
        // button can arrive.
        if (fragment != null) {
            val sfg = supportFragmentManager
            sfg.beginTransaction()?.replace(R.id.framelayout, fragment)?.commitAllowingStateLoss()
            fragment.listener = this
        }
    }

    /**
     * Routes by the type read in onCreate. A null type returns at once, and types without a case
     * do nothing.
     */
    override fun onNextStep() {
        val type = deviceType ?: return
        when (type) {
            AddDeviceType.WIRELESS_ALARMHOST -> launchActivity(AutoWifiNetConfigActivity::class.java)
            AddDeviceType.AXIOM_HUB -> launchActivity(ApOpenDeviceWiFiActivity::class.java)
            AddDeviceType.WIRELESS_IPC -> {
                launchActivity(IpcRestartHintActivity::class.java)
            }

            AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS -> {
                val intent = Intent(this@HowToResetDeviceAcivity, WiFiQRGenerateActivity::class.java)
                // The QR generation screen receives key_mode 0 for first-generation wireless
                // doorbells.
                intent.putExtra("key_mode", 0)
                startActivity(intent)
            }
            // These doorbells start ApOpenDeviceWiFiActivity with a plain intent, whereas
            // AXIOM_HUB reaches it through launchActivity.
            AddDeviceType.DOORBELL_SECOND_GENERAL, AddDeviceType.OBLATIX_DOORBELL -> startActivity(Intent(this@HowToResetDeviceAcivity, ApOpenDeviceWiFiActivity::class.java))
            else -> {
            }
        }
    }
}
