/*
 * Defines the registration presenter and the view callbacks it reports to, with success callbacks
 * for the verification code, registration, sending and code checks, and integer error codes for
 * failures.
 */
package com.hikvision.hikconnect.account.register.base

import com.videogo.app.BaseContract
import com.videogo.pre.http.bean.user.GetVercodeResp

interface RegisterContract {


    interface Presenter: BaseContract.Presenter

    interface RegisterView: BaseContract.BaseView {
        fun onRegisterSuccess()
        fun onVerCodeReceived(resp: GetVercodeResp)
        fun onSendSuccess()
        fun onGetCodeError(errorCode: Int)
        fun onCodeSuccess()
        fun onRegisterError(errorCode: Int)
        fun onVerifyError(errorCode: Int)
        fun onCodeError(errorCode: Int)
    }
}
