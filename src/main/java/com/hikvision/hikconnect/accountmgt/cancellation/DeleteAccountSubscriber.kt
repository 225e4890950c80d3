/*
 * Receives the delete result, and both paths hide the loading shown by the click listener. Any
 * emitted value counts as success and opens the success screen. An error passes its SDK code, or
 * 99996 for any other exception, to showDeleteError.
 */
package com.hikvision.hikconnect.accountmgt.cancellation

import com.videogo.restful.exception.VideoGoNetSDKException
import rx.Subscriber

/**
 * Short description: 删除回调
 */
class DeleteAccountSubscriber(val presenter: CancellationVerificationPresenter) : Subscriber<Any?>() {
    override fun onCompleted() {

    }

    override fun onError(e: Throwable?) {
        presenter.view.hideLoading()
        if (e is VideoGoNetSDKException) {
            presenter.view.showDeleteError(e.errorCode)
        } else {
            presenter.view.showDeleteError(99996)
        }
    }

    override fun onNext(value: Any?) {
        presenter.view.hideLoading()
        presenter.view.openCancellationSuccess()
    }
}
