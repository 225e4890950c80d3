/*
 * Shows a failure screen for the Wi-Fi configuration paths and offers other ways to go on.
 * onCreate reads the shared AddDeviceDataInstance to label and show or hide the
 * alternative-config, wired-connect, fail-reason and repair controls, and builds a sentence whose
 * second part is a clickable HowToResetSpan. onClick then retries with RESULT_FIRST_USER, switches
 * to wired or another Wi-Fi mode, quits to home, or starts repair. Switching mode can change the
 * shared net config type, which the base class restores when this screen resumes.
 */
package com.hikvision.hikconnect.add.netconnect.result

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.netconnect.repair.activity.RepairFindDeviceActivity
import com.hikvision.hikconnect.add.reset.HowToResetDeviceAcivity
import com.hikvision.hikconnect.add.wificonfig.qrcode.WiFiQRGenerateActivity
import com.hikvision.hikconnect.add.wificonfig.smartconfig.AutoWifiNetConfigActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.arouter.ConfigService
import com.videogo.devicemgt.AddDeviceType
import com.videogo.devicemgt.NetConfigType
import com.videogo.util.ConnectionDetector

import kotlinx.android.synthetic.main.auto_wifi_fail_activity.*

import unnamed.AddDeviceDataInstance
import unnamed.R

@Route(path = "/addModule/netconnect/wired/failed")
class NormalWifiConnectFailActivity : NetConfigFailedActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auto_wifi_fail_activity)
        titla_bar.addBackButton(View.OnClickListener { onBackPressed() })
        titla_bar.setTitle(R.string.auto_wifi_title_add_device)
        val deviceInfo = AddDeviceDataInstance.getInstance()
        // A null device type counts as no Wi-Fi support and hides both options. Example: Wi-Fi
        // support with SMART_CONFIG labels the option arcode_wifi, whose click moves to QR-code
        // config; any other type labels it instant_config_wifi.
        if (deviceInfo.getAddDeviceType()?.getIsSupportWifi() == true) {
            if (deviceInfo.netConfigType == NetConfigType.SMART_CONFIG) {
                qrcode_wifi_tv.text = resources.getString(R.string.arcode_wifi)
            } else {
                qrcode_wifi_tv.text = resources.getString(R.string.instant_config_wifi)
            }
            // The DOORBELL_FIRST_GENERAL_WIRELESS type never shows the wired option.
            if (deviceInfo.getAddDeviceType() != AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS) {
                line_connect_tv.visibility = View.VISIBLE
            } else {
                line_connect_tv.visibility = View.GONE
            }
            // isQrCodeHidden hides the alternative-config option whatever label was just chosen.
            if (deviceInfo.isQrCodeHidden) {
                qrcode_wifi_tv.visibility = View.GONE
            }
        } else {
            qrcode_wifi_tv.visibility = View.GONE
            line_connect_tv.visibility = View.GONE
        }
        // Both fail reasons are hidden only when the current type is QRCODE_BITMAP.
        if (deviceInfo.netConfigType == NetConfigType.QRCODE_BITMAP) {
            connect_fail_reason1.visibility = View.GONE
            connect_fail_reason2.visibility = View.GONE
        } else {
            connect_fail_reason1.visibility = View.VISIBLE
            connect_fail_reason2.visibility = View.VISIBLE
        }
        // Any failed lookup, or a result that is not a ConfigService, leaves the repair button
        // hidden.
        var showRepair = false
        try {
            val findConfig = ARouter.getInstance().build("/common/config").navigation()
            if (findConfig is ConfigService) {
                showRepair = findConfig.isNetRepairEnabled()
            }
        } catch (e: Exception) {
        }
        net_repair_btn.visibility = if (showRepair) View.VISIBLE else View.GONE
        val part1 = this@NormalWifiConnectFailActivity.getString(R.string.try_to_reset_device)
        val part2 = this@NormalWifiConnectFailActivity.getString(R.string.how_to_reset)
        val htrString = SpannableString(part1 + part2)
        val htrSpan = HowToResetSpan(this@NormalWifiConnectFailActivity)
        // The span runs from the end of part1 to the end of the string, so only part2 is
        // clickable; for parts of 20 and 12 characters the range is 20 to 32.
        htrString.setSpan(htrSpan, part1.length, htrString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the span
        // would only change how the text is drawn.
        how_to_reset_text_view.movementMethod = LinkMovementMethod.getInstance()
        how_to_reset_text_view.text = htrString
        repeat_btn.setOnClickListener(this@NormalWifiConnectFailActivity)
        line_connect_tv.setOnClickListener(this@NormalWifiConnectFailActivity)
        qrcode_wifi_tv.setOnClickListener(this@NormalWifiConnectFailActivity)
        quit_add_tv.setOnClickListener(this@NormalWifiConnectFailActivity)
        net_repair_btn.setOnClickListener(this@NormalWifiConnectFailActivity)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.repeat_btn -> {
                // Returns RESULT_FIRST_USER to the caller, where LineConnectFailActivity's retry
                // returns RESULT_OK.
                setResult(RESULT_FIRST_USER)
                finish()
                overridePendingTransition(R.anim.alpha_fake_fade, R.anim.alpha_fake_fade)
            }
            R.id.line_connect_tv -> {
                openLineConnect()
            }
            R.id.qrcode_wifi_tv -> {
                val intent: Intent
                // Follows the label chosen in onCreate: from SMART_CONFIG the shared type becomes
                // QRCODE_BITMAP and the QR generator opens with key_mode 0. Otherwise the doorbell
                // type gets the reset hint screen and every other device gets
                // AutoWifiNetConfigActivity, with the shared type unchanged.
                if (AddDeviceDataInstance.getInstance().netConfigType == NetConfigType.SMART_CONFIG) {
                    AddDeviceDataInstance.getInstance().netConfigType = NetConfigType.QRCODE_BITMAP
                    intent = Intent(this@NormalWifiConnectFailActivity, WiFiQRGenerateActivity::class.java)
                    intent.putExtra("key_mode", 0)
                } else {
                    if (AddDeviceDataInstance.getInstance().getAddDeviceType() == AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS) {
                        intent = Intent(this, HowToResetDeviceAcivity::class.java)
                        intent.putExtra("key_is_wifi_doorbell_reset_hint", true)
                    } else {
                        intent = Intent(this@NormalWifiConnectFailActivity, AutoWifiNetConfigActivity::class.java)
                    }
                }
                startActivity(intent)
            }
            R.id.quit_add_tv -> {
                AddDeviceDataInstance.getInstance().setQuitType(1)
                var activityUtilsService: ActivityUtilsService? = null
                // Home opens only if the "/common/activity/service" route returns an object; the
                // shared data keeps its contents apart from quit type 1.
                ARouter.getInstance().build("/common/activity/service").navigation()?.also {
                    activityUtilsService = it as ActivityUtilsService
                }
                activityUtilsService?.openHomeScreen(this@NormalWifiConnectFailActivity, true)
            }
            R.id.net_repair_btn -> {
                val connectInfo = ConnectionDetector.getConnectionType(this)
                // Only connection type 3 lets repair continue; any other type shows the tip dialog
                // and returns.
                val isConnectWifi = connectInfo == 3
                if (!isConnectWifi) {
                    AlertDialog.Builder(this)
                            .setMessage(R.string.add_net_repair_connect_wifi_tips)
                            .setPositiveButton(R.string.confirm) { dialog, _ ->
                                dialog.dismiss()
                            }
                            .create()
                            .show()
                    return
                }
                val intent = Intent(this, RepairFindDeviceActivity::class.java)
                val serialNo = AddDeviceDataInstance.getInstance().getDeviceSerial()
                val verifyCode = AddDeviceDataInstance.getInstance().getVerifyCode()
                intent.putExtra("key_device_searialNo", serialNo)
                // The verify code is sent only when not blank, while the serial is always sent.
                if (!verifyCode.isBlank()) {
                    intent.putExtra("key_device_verify_code", verifyCode)
                }
                startActivity(intent)
            }
        }
    }

    override fun onBackPressed() {
        navigateBack()
    }
}
