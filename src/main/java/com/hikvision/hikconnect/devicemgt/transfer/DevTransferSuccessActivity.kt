/*
 * Shows the final transfer screen; pressing back opens the home screen through a router service
 * and finishes this activity.
 */
package com.hikvision.hikconnect.devicemgt.transfer

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Window
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.R
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import kotlinx.android.synthetic.main.activity_dev_transfer_success.*

class DevTransferSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The window feature is requested before super.onCreate and setContentView add content,
        // because Android rejects the request once content exists.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dev_transfer_success)
        complete_btn.setOnClickListener(CompleteClickListener(this))
    }

    override fun onBackPressed() {
        val arouter = ARouter.getInstance()
        val post = arouter.build("/common/activity/service")
        val navigation = post.navigation()
        // If the router returns no service, the cast yields null and only finish runs.
        val service = navigation as ActivityUtilsService?
        service?.openHomeScreen(this, true)
        finish()
    }
}
