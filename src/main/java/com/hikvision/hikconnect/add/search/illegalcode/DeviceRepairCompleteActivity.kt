/*
 * Shown once a repair completes. The finish button and the system back key both open the home
 * screen through the ActivityUtilsService at the "/common/activity/service" route, instead of
 * returning to the repair flow.
 */
package com.hikvision.hikconnect.add.search.illegalcode

import android.content.pm.ActivityInfo
import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService

import kotlinx.android.synthetic.main.activity_device_repair_complete.*

import unnamed.R

class DeviceRepairCompleteActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_repair_complete)
        btn_finish.setOnClickListener { onBackPressed() }
    }

    /**
     * If the route resolves to null, the null-checked call does nothing and this screen stays
     * open.
     */
    override fun onBackPressed() {
        (ARouter.getInstance().build("/common/activity/service").navigation() as ActivityUtilsService?)?.openHomeScreen(this, true)
    }
}
