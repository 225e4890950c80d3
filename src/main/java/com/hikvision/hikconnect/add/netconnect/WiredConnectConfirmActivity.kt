/*
 * Confirms that a network cable is connected, then routes the button press by the shared
 * NetConfigPurpose. Device adding continues to SmartAddCameraActivity, and network reconfiguration
 * goes to the reNetConfig route with the stored serial.
 */
package com.hikvision.hikconnect.add.netconnect

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.NetConfigPurpose
import kotlinx.android.synthetic.main.activity_line_connect_confirm.*
import unnamed.AddDeviceDataInstance
import unnamed.R

/**
 * 网线连接确认页
 */
@Route(path = "/addModule/netconnect/line/confirm")
class WiredConnectConfirmActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Locks the screen to portrait before super.onCreate builds the activity.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_line_connect_confirm)
        titla_bar.setTitle(R.string.auto_wifi_cer_config_title3)
        titla_bar.addBackButton()
        btnLineConnetOk.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null purpose makes the click do nothing, as does any purpose other than the two
        // handled below.
        val configPurpose = AddDeviceDataInstance.getInstance().netConfigPurpose ?: return
        when (configPurpose) {
            NetConfigPurpose.DEVICE_ADD -> {
                // The incoming intent is reused so its extras reach SmartAddCameraActivity.
                // CLEAR_TOP returns to an existing instance in the task by finishing the
                // activities above it.
                val it = intent
                it.setClass(this, SmartAddCameraActivity::class.java)
                it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(it)
                overridePendingTransition(R.anim.alpha_fake_fade, R.anim.alpha_fake_fade)
            }
            NetConfigPurpose.RECONFIG_NETWORK -> {
                val serialNo = AddDeviceDataInstance.getInstance().serialNo
                val path = "/addModule/device/reNetConfig"
                ARouter.getInstance().build(path)
                        .withString("key_device_serialNo", serialNo)
                        .navigation()
                overridePendingTransition(R.anim.alpha_fake_fade, R.anim.alpha_fake_fade)
            }
            else -> {
            }
        }
    }
}
