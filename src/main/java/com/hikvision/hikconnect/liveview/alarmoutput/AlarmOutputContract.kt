/*
 * Pairs the two sides of the alarm output screen: the view asks the presenter to switch an output,
 * and the presenter reports the outcome back.
 */
package com.hikvision.hikconnect.liveview.alarmoutput

import com.videogo.app.BaseContract

class AlarmOutputContract {
    interface Presenter : BaseContract.Presenter {
        fun setOutputState(deviceSerial: String, outIndex: Int, isOpen: Boolean, addr: String)
    }

    interface AlarmOutputView : BaseContract.BaseView {
        fun updateSwitchState(outIndex: Int, isOpenOrClose: Boolean)
        fun showOperationFailed()
    }
}
