/*
 * Declares the contract between the AP hotspot connection screen and its presenter: View2 lists
 * the five callbacks ApConnectDeviceWifiActivity implements, and Presenter adds nothing to
 * BaseContract.Presenter.
 */
package com.hikvision.hikconnect.add.wificonfig.ap.activity

import com.videogo.app.BaseContract
import com.videogo.pre.model.device.SadpDeviceInfo

/**
 * Ap模式连接热点Contract
 *
 */
interface ApConnectDeviceWifiContract {

    interface View2 : BaseContract.BaseView {

        fun onSadpDeviceFound(info: SadpDeviceInfo)

        fun navigateByPurpose()

        fun showErrorCode(code: Int?)

        fun showSearchFailed()

        fun showSettingsDialog()
    }

    interface Presenter : BaseContract.Presenter
}
