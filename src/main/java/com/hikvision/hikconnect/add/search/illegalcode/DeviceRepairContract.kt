/*
 * Links the repair screen to its presenter: the presenter pushes countdown text, a found device, a
 * failure or a move to the completion screen through View2.
 */
package com.hikvision.hikconnect.add.search.illegalcode

import com.videogo.app.BaseContract
import com.videogo.device.SearchDeviceInfo

interface DeviceRepairContract {
    interface View2 : BaseContract.BaseView {

        fun setCountTime(time: String)
        fun showResult(device: SearchDeviceInfo)
        fun onRequestFailed()
        fun openCompleteScreen()
    }

    interface Presenter : BaseContract.Presenter
}
