/*
 * Base class for the add-device failure screens, sharing navigation built on the
 * AddDeviceDataInstance singleton. onCreate snapshots the shared net config type and onResume
 * writes it back, so a type changed by a screen opened from here is undone when this one resumes.
 * Subclasses call navigateBack, quitAdd and openLineConnect from their own handlers.
 */
package com.hikvision.hikconnect.add.netconnect.result

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity
import com.hikvision.hikconnect.add.netconnect.WiredConnectConfirmActivity
import com.hikvision.hikconnect.add.wificonfig.ap.activity.ApInputWifiInfoActivity
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.devicemgt.NetConfigType

import unnamed.ActivityStack
import unnamed.AddDeviceDataInstance

open class NetConfigFailedActivity : BaseActivity() {

    private var netConfigType: NetConfigType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)

        netConfigType = AddDeviceDataInstance.getInstance().netConfigType
    }

    override fun onResume() {
        super.onResume()
        // A null snapshot leaves the shared value as it is.
        netConfigType?.also {
            AddDeviceDataInstance.getInstance().netConfigType = it
        }
    }

    protected fun navigateBack() {
        // Reads the live shared type, which matches the snapshot after onResume when one was
        // taken. AP_MODE or OBLATIX_AP_MODE returns to ApInputWifiInfoActivity with
        // FLAG_ACTIVITY_CLEAR_TOP; any other type finishes every SmartAddCameraActivity on
        // ActivityStack, then this screen.
        val lastActivity = when (AddDeviceDataInstance.getInstance().netConfigType) {
            NetConfigType.AP_MODE, NetConfigType.OBLATIX_AP_MODE -> { ApInputWifiInfoActivity::class.java }
            else -> { null }
        }
        lastActivity?.run {
            val intent = Intent(this@NetConfigFailedActivity, this)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        } ?: kotlin.run {
            ActivityStack.getInstance().finishActivitiesOfClass(SmartAddCameraActivity::class.java)
            finish()
        }
    }

    protected fun quitAdd() {
        AddDeviceDataInstance.getInstance()
        // Data is cleared before the service lookup, so it stays cleared even when no home screen
        // opens.
        AddDeviceDataInstance.getInstance().clear()
        var activityUtilsService: ActivityUtilsService? = null
        // A null or missing service means openHomeScreen is never called, and only the data has been
        // cleared.
        ARouter.getInstance().build("/common/activity/service").navigation()?.also {
            activityUtilsService = it as ActivityUtilsService
        }
        activityUtilsService?.openHomeScreen(this@NetConfigFailedActivity, true)
    }

    protected fun openLineConnect() {
        AddDeviceDataInstance.getInstance().netConfigType = NetConfigType.LINE_CONNECT
        // Assigning to intent replaces this activity's own intent, so later reads of intent here
        // return the WiredConnectConfirmActivity one.
        intent = Intent(this, WiredConnectConfirmActivity::class.java)
        // Setting flags overwrites any existing flags; the shared type was set to LINE_CONNECT
        // before the start, and this screen's onResume restores the snapshot when it returns.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    override fun onBackPressed() {
        navigateBack()
    }
}
