/*
 * Declares the view callbacks through which AudioOpenPresenter reports loaded switch status, error
 * codes and a confirmed new switch state to the screen.
 */
package com.hikvision.hikconnect.add.complete

import com.videogo.app.BaseContract
import com.videogo.restful.bean.resp.DeviceSwitchStatus

interface AudioOpenContract {
    interface Presenter : BaseContract.Presenter {
    }

    interface AudioOpenView : BaseContract.BaseView {
        fun showLoadError(errorCode:Int)
        fun showSwitchStatus(status:DeviceSwitchStatus)
        fun showSetStatusError(status:Int, errorCode:Int)
        fun setSwitchStatus(status:Int)
    }
}
