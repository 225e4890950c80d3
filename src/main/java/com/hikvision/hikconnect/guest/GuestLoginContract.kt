/*
 * Declares the guest login view callbacks: login success, guest login required, or an error code.
 */
package com.hikvision.hikconnect.guest

import com.videogo.app.BaseContract

interface GuestLoginContract {
    interface Presenter: BaseContract.Presenter{}
    interface LoginView: BaseContract.BaseView{
        fun onLoginSuccess()
        fun onGuestLoginRequired()
        fun showError(errorCode: Int)
    }
}
