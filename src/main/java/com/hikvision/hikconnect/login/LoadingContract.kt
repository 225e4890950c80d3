/*
 * Declares the view callbacks a loading presenter drives after a login attempt: an error code,
 * success or failure.
 */
package com.hikvision.hikconnect.login

import com.videogo.app.BaseContract

interface LoadingContract {

    interface View : BaseContract.BaseView {

        fun showError(errorCode: Int)

        fun showLoginSuccess()

        fun showLoginFailure()
    }

    interface Presenter : BaseContract.Presenter
}
