/*
 * Hosts the device transfer flow. It reads the device id, shows the verify code fragment and keeps
 * the transfer fragment ready for the verify step to swap in. A keyboard helper, fed by the decor
 * view's global layout events, notifies both fragments.
 */
package com.hikvision.hikconnect.devicemgt.transfer

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.R
import com.videogo.app.BaseActivity
import kotlinx.android.synthetic.main.activity_device_transfer.*

@Route(path = "/hikConnectModule/device/transfer/verifyCode")
class DeviceTransferActivity : BaseActivity() {
    var deviceId: String = ""

    // Public so DevTransferVerifyCodeFragment can replace itself with this instance when it
    // reaches state 2.
    val transferFragment by lazy { TransferExcuteFragment()  }

    private val verifyCodeFragment by lazy { DevTransferVerifyCodeFragment() }
    private val keyBoardHelper by lazy { SoftKeyBoardHelper() }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_transfer)
        deviceId = intent.getStringExtra("key_device_id")
        title_bar.setTitle(R.string.hc_device_transfer)
        title_bar.addBackButton()
        supportFragmentManager.beginTransaction()
                .replace(R.id.framelayout, verifyCodeFragment)
                .commitAllowingStateLoss()
        // Both fragments are registered up front, and each checks its own visibility before
        // reacting.
        keyBoardHelper.listeners.add(verifyCodeFragment)
        keyBoardHelper.listeners.add(transferFragment)
        keyBoardHelper.apply {
            decorView = window?.decorView
            decorView?.viewTreeObserver?.addOnGlobalLayoutListener(GlobalLayoutListener(this))
        }
    }
}
