/*
 * Router-reachable screen that tells the user to turn on the device's Wi-Fi hotspot. It shows the
 * device image, instructions and name taken from the AddDeviceType held by AddDeviceDataInstance.
 * Its next button logs an event and opens ApInputWifiInfoActivity, where the target network is
 * entered.
 */
package com.hikvision.hikconnect.add.wificonfig.ap.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.AddDeviceType

import kotlinx.android.synthetic.main.activity_ap_open_device_wifi.*

import unnamed.AddDeviceDataInstance
import unnamed.AndroidpnLog
import unnamed.OblatixLogger
import unnamed.R

@Route(path = "/addModule/device/ap/open/wifi")
class ApOpenDeviceWiFiActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ap_open_device_wifi)

        title_bar.addBackButton()
        title_bar.setTitle(R.string.add_open_device_wifi)

        val addDeviceType=AddDeviceDataInstance.getInstance().addDeviceType
        // The animated view is hidden and the static device image is shown in its place.
        gif_iv.visibility=View.GONE
        add_device_iv.apply {
            visibility=View.VISIBLE
            setImageResource(addDeviceType.getBigDeviceImage())

            // Writes both resource ids to the log at error level.
            AndroidpnLog.error(
                "ApOpenDeviceWiFiActivity",
                "bigDeviceImage" + addDeviceType.getBigDeviceImage() + "initIntroduce" + addDeviceType.getInitIntroduce()
            )
        }
        open_wifi_tips.setText(addDeviceType.getInitIntroduce())

        // Doorbell and hub types get fixed name strings, and every other type uses its own type
        // name; a null result leaves the layout's default text.
        val deviceNameResId =when(addDeviceType){
            AddDeviceType.OBLATIX_DOORBELL -> R.string.oblatix_doorbell
            AddDeviceType.AXIOM_HUB -> R.string.host_ap_mode
            else -> addDeviceType.getDeviceTypeName() //default configuration
        }
        if (deviceNameResId != null) {
            device_general_name.setText(deviceNameResId)
        }
        next_btn.setOnClickListener{
            OblatixLogger.logEvent(170042)
            launchActivityDirect(ApInputWifiInfoActivity::class.java)
        }
    }
}
