/*
 * Presenter for the account screen; it only hands its view to BasePresenter.
 */
package com.hikvision.hikconnect.accountmgt

import com.videogo.app.BasePresenter

open class AccountManagePresenter(private val view: AccountManageContract.View2) : BasePresenter(view), AccountManageContract.Presenter
