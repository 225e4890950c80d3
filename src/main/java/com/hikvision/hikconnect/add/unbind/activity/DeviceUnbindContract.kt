/*
 * Callbacks the unbind presenter uses to tell the screen that a matching device was found, that
 * none turned up within its wait, or that the search could not start.
 */
package com.hikvision.hikconnect.add.unbind.activity

import com.videogo.app.BaseContract
import com.videogo.device.SADPDevice

interface DeviceUnbindContract {
    interface View2 : BaseContract.BaseView {
        fun onNoDeviceFound()

        fun onDeviceFound(device: SADPDevice)

        fun showWifiError()
    }

    interface Presenter : BaseContract.Presenter
}
