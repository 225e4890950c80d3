/*
 * Asks whether a device should be connected over Wi-Fi or by cable and routes to the matching
 * setup screen. onCreate reads the device type already stored in the shared AddDeviceDataInstance,
 * so a caller must set it before launching this screen. onClick writes the chosen NetConfigType
 * into the same singleton and then starts the next screen. W2S devices are sent down their own
 * path in both branches.
 */
package com.hikvision.hikconnect.add.choose

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.netconnect.WiredConnectConfirmActivity
import com.hikvision.hikconnect.add.w2s.W2sLinePrepareActivity
import com.hikvision.hikconnect.add.wificonfig.smartconfig.AutoWifiNetConfigActivity
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.AddDeviceType
import com.videogo.devicemgt.NetConfigType
import com.videogo.widget.TitleBar

import unnamed.AddDeviceDataInstance
import unnamed.R

class DeviceModelChooseActivity : BaseActivity(), View.OnClickListener {
    /**
     * Read once in onCreate; later changes to the singleton are not seen here.
     */
    private var deviceType: AddDeviceType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auto_wifi_choose_mode_activity)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.choose_model)
        findViewById<TitleBar>(R.id.title_bar).setOnBackClickListener(View.OnClickListener { onBackPressed() })
        findViewById<LinearLayout>(R.id.lineConnect).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.wifiConnect).setOnClickListener(this)
        deviceType = AddDeviceDataInstance.getInstance().getDeviceType()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.wifiConnect -> {
                // Set first for every Wi-Fi tap; the non-W2S branch overwrites it with
                // SMART_CONFIG, so only W2S keeps this value.
                AddDeviceDataInstance.getInstance().netConfigType = NetConfigType.WIFI_OTHER_UNKNOWN
                if (deviceType == AddDeviceType.W2S) {
                    // W2S goes through ARouter rather than launchActivity. It passes the device
                    // id, map IP and verify code from the singleton plus a fixed config type of 0.
                    ARouter.getInstance().build("/device/add/w2s/wireless/config", "hcDeviceAdd")
                            .withString("com.videogo.EXTRA_DEVICE_ID", AddDeviceDataInstance.getInstance().getDeviceId())
                            .withString("com.videogo.QR_SCAN_MAPIP", AddDeviceDataInstance.getInstance().getMapIp())
                            .withString("com.videogo.EXTRA_VER_CODE", AddDeviceDataInstance.getInstance().getVerifyCode())
                            .withInt("com.videogo.W2S_CONFIG_TYPE", 0)
                            .navigation()
                } else {
                    AddDeviceDataInstance.getInstance().netConfigType = NetConfigType.SMART_CONFIG
                    launchActivity(AutoWifiNetConfigActivity::class.java)
                }
            }
            R.id.lineConnect -> {
                AddDeviceDataInstance.getInstance().netConfigType = NetConfigType.LINE_CONNECT
                // Every cable tap stores LINE_CONNECT; only the next screen differs between W2S
                // and other types.
                if (deviceType == AddDeviceType.W2S) {
                    launchActivity(W2sLinePrepareActivity::class.java)
                } else {
                    launchActivity(WiredConnectConfirmActivity::class.java)
                }
            }
        }
    }
}
