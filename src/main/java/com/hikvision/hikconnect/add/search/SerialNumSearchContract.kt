/*
 * Declares the callbacks a serial-number search presenter makes on its view: validation errors,
 * full or partial results, and search completion or failure.
 */
package com.hikvision.hikconnect.add.search

import com.videogo.app.BaseContract
import com.videogo.device.SearchDeviceInfo

interface SerialNumSearchContract {
    interface View2 : BaseContract.BaseView {

        fun showDevice(deviceInfo: SearchDeviceInfo)

        fun showError(errorCode: Int)

        fun onSearchFinished()

        fun showSearchError(errorCode: Int)

        fun showPartialDevice(deviceInfo: SearchDeviceInfo)

    }

    interface Presenter : BaseContract.Presenter
}
