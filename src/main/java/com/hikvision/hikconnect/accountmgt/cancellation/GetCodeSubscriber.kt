/*
 * Receives the resend result, and both paths hide loading. A value restarts the countdown. An
 * error passes its SDK code, or 99996 for any other exception, to showSendCodeError.
 */
package com.hikvision.hikconnect.accountmgt.cancellation

import com.videogo.restful.exception.VideoGoNetSDKException
import rx.Subscriber

/**
 * Short description: 获取验证码回调
 */
class GetCodeSubscriber(private val presenter: CancellationVerificationPresenter) : Subscriber<Any?>() {
    override fun onCompleted() {}

    override fun onError(e: Throwable?) {
        presenter.view.hideLoading()
        if (e is VideoGoNetSDKException) {
            presenter.view.showSendCodeError(e.errorCode)
        } else {
            presenter.view.showSendCodeError(99996)
        }
    }

    override fun onNext(value: Any?) {
        presenter.view.hideLoading()
        presenter.view.restartCountdown()
    }

}
