/*
 * Handles a URI request by calling ActivityUtils.openHomeScreen with the caller's context, but
 * only when the application already holds a main tab activity; either way it returns true.
 */
package com.hikvision.hikconnect.customize.hikconnect

import android.app.Activity
import android.content.Context
import com.hikvision.hikconnect.main.CustomApplication
import com.hikvision.hikconnect.util.ActivityUtils
import unnamed.UriRequest

class HcMainRequest : UriRequest() {

    override fun isValid(context: Context): Boolean {
        val application = context.applicationContext as CustomApplication
        val mainTabActivity = application.getMainTabActivity()
        mainTabActivity?.run {
            ActivityUtils.openHomeScreen(context as Activity, true)
        }
        return true;
    }
}
