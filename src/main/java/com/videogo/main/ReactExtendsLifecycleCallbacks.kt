/*
 * Sets the screen orientation of React Native activities as they are created. It looks up
 * ShareReactService through ARouter and returns quietly if no service is found or the activity is
 * not a React activity. Otherwise it chooses sensor landscape when Constant.forceLandscape is set
 * and portrait when it is not. The other lifecycle callbacks do nothing, and the object only acts
 * once registered with an Application.
 */
package com.videogo.main

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.arouter.reactnative.ShareReactService
import com.videogo.constant.Constant

class ReactExtendsLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        val shareReactService = ARouter.getInstance()
            .navigation(ShareReactService::class.java)?: return

        if(!shareReactService.isReactActivity(activity)) {
            return
        }

        // The flag is read at each activity creation, so a change affects only activities created
        // afterwards.
        if (Constant.forceLandscape) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
