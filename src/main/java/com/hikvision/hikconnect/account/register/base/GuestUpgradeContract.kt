/*
 * Declares the callbacks a guest-upgrade screen receives for check-code and formalize results,
 * with integer codes on errors.
 */
package com.hikvision.hikconnect.account.register.base

import com.videogo.app.BaseContract

interface GuestUpgradeContract {

    interface GuestUpgradeView: BaseContract.BaseView {
        fun onCheckCodeSuccess()
        fun onFormalizeSuccess()
        fun onCheckCodeError(errorCode: Int)
        fun onFormalizeError(errorCode: Int)
    }

    interface Presenter: BaseContract.Presenter
}
