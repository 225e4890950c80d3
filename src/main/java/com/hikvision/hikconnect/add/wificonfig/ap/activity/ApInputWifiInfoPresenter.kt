/*
 * Presenter for the Wi-Fi input screen: it reads the phone's current SSID through BaseUtil and
 * holds a busy flag that the activity checks before reacting to connectivity broadcasts.
 */
package com.hikvision.hikconnect.add.wificonfig.ap.activity

import android.content.Context

import com.hikvision.wifi.configuration.BaseUtil
import com.videogo.app.BasePresenter

class ApInputWifiInfoPresenter(private val view: ApInputWifiInfoContract.View2<ApInputWifiInfoPresenter>) : BasePresenter(view), ApInputWifiInfoContract.Presenter {
    internal var busy: Boolean = false

    fun getWifiSsid(context: Context): String? {
        return BaseUtil.getWifiSSID(context)
    }
}
