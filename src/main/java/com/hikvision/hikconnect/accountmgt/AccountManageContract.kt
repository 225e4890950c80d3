/*
 * Declares the presenter and view contracts for the account screen.
 */
package com.hikvision.hikconnect.accountmgt

import com.videogo.app.BaseContract

interface AccountManageContract {
    interface Presenter: BaseContract.Presenter {}
    interface View2: BaseContract.BaseView {}
}
