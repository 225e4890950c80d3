/*
 * Shows the portrait screen that BaseQrCodeActivity opens when a scanned code cannot trigger a
 * device password reset. The help button appends a fixed help page path to the default server
 * address. It then opens that address through the router's common web route, with back navigation
 * allowed and empty post data.
 */
package com.hikvision.hikconnect.qrcode.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.R
import com.videogo.app.BaseActivity

import kotlinx.android.synthetic.main.activity_reset_dev_pwd_error_code.*

import unnamed.LocalInfoManager

internal class ResetDevPwdErrorCodeActivity : BaseActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that the activity starts in portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_reset_dev_pwd_error_code)
        title_bar.setTitle(R.string.reset_device_password)
        title_bar.addBackButton()

        qa_btn.setOnClickListener(HelpClickListener)
    }

    /**
     * Holds no state, so one shared instance serves every click.
     */
    private object HelpClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            val url =
                LocalInfoManager.getServerAddressDefault() + "/views/terms/helpAndroid/Acme Resetting DVR's password by Scanning QR Code.html"

            ARouter.getInstance().build("/main/common/web")
                .withString("url", url)
                .withBoolean("cangoBack", true)
                .withString("postData", "")
                .navigation()
        }
    }
}
