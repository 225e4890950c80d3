/*
 * Explains that the device must be reset before its Wi-Fi can be set, in one of two modes chosen
 * by the key_is_from_device_setting extra. In settings mode the button reads "next" and forwards
 * the serial, a network type derived from the device found through DeviceManager2, and fixed flags
 * to AutoWifiNetConfigActivity. In the other mode it reads "already reset" and simply closes the
 * screen. On creation the activity registers itself with ActivityStack under its class name.
 */
package com.hikvision.hikconnect.add.reset

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.hikvision.hikconnect.add.wificonfig.smartconfig.AutoWifiNetConfigActivity
import com.videogo.app.BaseActivity
import com.videogo.cameralist.CameraUtil
import com.videogo.device.DeviceInfoEx
import unnamed.ActivityStack
import unnamed.DeviceManager2
import unnamed.R

class ResetIntroduceActivity : BaseActivity(), View.OnClickListener {
    companion object {
    }

    /**
     * Taken from the SerialNo extra; it is null if the launching intent did not carry one.
     */
    private var serialNo: String? = ""

    /**
     * Looked up once in onCreate by serialNo and used only to derive the support_net_work extra.
     */
    private var deviceInfo: DeviceInfoEx? = null

    private var fromDeviceSetting: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        ActivityStack.getInstance().putNamedActivity(this.javaClass.name, this)
        setContentView(R.layout.auto_wifi_reset_introduce)

        serialNo = intent.getStringExtra("SerialNo")
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(serialNo)
        fromDeviceSetting = intent.getBooleanExtra("key_is_from_device_setting", false)
        // Both modes show the same tip text; only the title and the button label differ.
        if (fromDeviceSetting) {
            findViewById<TextView>(R.id.tvTitle).setText(R.string.reset_device_offline)
            findViewById<TextView>(R.id.tvTip).setText(R.string.set_device_wifi_network_need_reset_the_device)
            findViewById<Button>(R.id.btnReset).setText(R.string.next_button_txt)
        } else {
            findViewById<TextView>(R.id.tvTitle).setText(R.string.reset_device)
            findViewById<TextView>(R.id.tvTip).setText(R.string.set_device_wifi_network_need_reset_the_device)
            findViewById<Button>(R.id.btnReset).setText(R.string.already_reset)
        }
        findViewById<Button>(R.id.btnReset).setOnClickListener(this)
        findViewById<Button>(R.id.btnBack).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnReset -> {
                // In settings mode this screen is not finished and stays on the stack below
                // AutoWifiNetConfigActivity. support_Wifi is always true, and support_net_work
                // comes from CameraUtil.getDeviceType.
                if (fromDeviceSetting) {
                    val intent = Intent(this, AutoWifiNetConfigActivity::class.java)
                    intent.putExtra("SerialNo", serialNo)
                    intent.putExtra("support_Wifi", true)
                    intent.putExtra("support_net_work", CameraUtil.getDeviceType(deviceInfo))
                    intent.putExtra("key_is_from_device_setting", true)
                    startActivity(intent)
                } else {
                    finish()
                }
            }
            R.id.btnBack -> {
                finish()
            }
        }
    }
}
