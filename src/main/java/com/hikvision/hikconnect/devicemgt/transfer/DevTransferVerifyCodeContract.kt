/*
 * Declares what the verify code presenter may drive on its view; the presenter side adds nothing
 * to the base contract.
 */
package com.hikvision.hikconnect.devicemgt.transfer

import com.videogo.app.BaseContract

interface DevTransferVerifyCodeContract {
    interface View2 : BaseContract.BaseView {
        fun setPageState(state: Int)
        fun showCountdown(seconds: Long)

        fun showContact(contact: String)
        fun closeOnExit(close: Boolean)

        companion object
    }

    interface Presenter : BaseContract.Presenter
}
