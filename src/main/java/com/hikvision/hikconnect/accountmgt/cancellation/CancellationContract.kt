/*
 * Declares the cancellation presenter and the view callbacks it drives: errors for each of two
 * requests, the confirm dialog and verification.
 */
package com.hikvision.hikconnect.accountmgt.cancellation

import com.videogo.app.BaseContract

interface CancellationContract {

    interface Presenter : BaseContract.Presenter

    interface CancellationView : BaseContract.BaseView {
        fun showCancellationError(errorCode: Int)
        fun showConfirmDialog()
        fun showVerifyCodeError(errorCode: Int)
        fun openVerification()
    }

}
