/*
 * Holds the screen's view and an IAccountBiz service made by BizFactory. It has no methods of its
 * own, so the click listeners build requests from accountBiz and pass them to the inherited
 * subscribe.
 */
package com.hikvision.hikconnect.accountmgt.cancellation

import com.videogo.app.BasePresenter
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IAccountBiz
import unnamed.LocalInfoManager

class CancellationVerificationPresenter(val view: CancellationVerificationContract.CancellationVerificationView) : BasePresenter(view), CancellationVerificationContract.Presenter {
    internal val accountBiz: IAccountBiz = BizFactory.create(IAccountBiz::class.java)
    private val helper: LocalInfoManager = LocalInfoManager.getInstance()


}
