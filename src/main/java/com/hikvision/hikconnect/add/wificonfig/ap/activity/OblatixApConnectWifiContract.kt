/*
 * Declares the view operations for this screen's presenter: move on, show an error code, or offer
 * Wi-Fi settings.
 */
package com.hikvision.hikconnect.add.wificonfig.ap.activity

import com.videogo.app.BaseContract

interface OblatixApConnectWifiContract {

    interface Presenter : BaseContract.Presenter {
    }

    interface View2 : BaseContract.BaseView {
        fun navigateNext()

        fun showErrorCode(errorCode: Int)

        fun showWifiSettingsDialog()
    }
}
