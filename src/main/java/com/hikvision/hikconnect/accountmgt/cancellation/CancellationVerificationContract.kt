/*
 * Declares what the subscribers call on the screen: error display for both requests, countdown
 * restart and success navigation; Presenter adds no members.
 */
package com.hikvision.hikconnect.accountmgt.cancellation

import com.videogo.app.BaseContract

interface CancellationVerificationContract {
    interface Presenter : BaseContract.Presenter

    interface CancellationVerificationView : BaseContract.BaseView {
        fun showSendCodeError(code: Int)
        fun restartCountdown()
        fun showDeleteError(code: Int)
        fun openCancellationSuccess()
    }
}
