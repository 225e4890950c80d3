/*
 * Declares the callbacks the main reconfiguration fragment's view receives: a serial, a return to
 * the main page, success and a found SadpDeviceInfo. It also declares an empty presenter role.
 */
package com.hikvision.hikconnect.add.netconnect.reconfig.fragment

import com.videogo.app.BaseContract
import com.videogo.pre.model.device.SadpDeviceInfo

interface ReconfigNetworkMainContract {

    interface View2 : BaseContract.BaseView {
        fun onSerialNoReceived(serialNo: String)

        fun showMainPage()

        fun onConfigSucceeded()

        fun onDeviceFound(deviceInfo: SadpDeviceInfo)
    }

    interface Presenter : BaseContract.Presenter {

    }

}
