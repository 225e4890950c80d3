/*
 * Declares empty presenter and view contracts for the AP Wi-Fi input screen on top of the base
 * contracts.
 */
package com.hikvision.hikconnect.add.wificonfig.ap.activity

import com.videogo.app.BaseContract

/**
 * AP配网输入Wifi页contract
 */
interface ApInputWifiInfoContract {

    interface Presenter : BaseContract.Presenter

    interface View2<T : Presenter> : BaseContract.BaseView
}
