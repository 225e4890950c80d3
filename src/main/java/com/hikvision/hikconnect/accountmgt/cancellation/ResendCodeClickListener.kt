/*
 * Handles a tap on the resend link, which is enabled only after a countdown ends. It shows
 * loading, requests a new cancellation code on an IO thread, and hands the main-thread result to
 * GetCodeSubscriber.
 */
package com.hikvision.hikconnect.accountmgt.cancellation

import android.view.View
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers

/**
 * Short description: 获取验证码
 */
internal class ResendCodeClickListener(private val activity: CancellationVerificationActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val presenter = activity.presenter
        presenter.view.showLoading()
        val rxJava = presenter.accountBiz.cancellationVerCode
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        presenter.subscribe(rxJava, GetCodeSubscriber(presenter))
    }
}
