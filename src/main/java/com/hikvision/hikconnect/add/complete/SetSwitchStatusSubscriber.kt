/*
 * Receives the result of SetSwitchStatusCallable and hides the loading UI first in both onNext and
 * onError. A true result confirms the requested state through setSwitchStatus. A false or null
 * result reports code 100000, and a VideoGoNetSDKException reports its own code.
 */
package com.hikvision.hikconnect.add.complete

import com.videogo.restful.exception.VideoGoNetSDKException
import rx.Subscriber

class SetSwitchStatusSubscriber(private val presenter: AudioOpenPresenter, private val status: Int): Subscriber<Boolean>() {
    override fun onCompleted() {
    }

    override fun onNext(b: Boolean?) {
        presenter.view.hideLoading()
        if (b != null && b) {
            presenter.view.setSwitchStatus(status)
        } else {
            presenter.view.showSetStatusError(status, 100000)
        }
    }

    override fun onError(throwable: Throwable?) {
        presenter.view.hideLoading()
        if (throwable != null && throwable is VideoGoNetSDKException) {
            presenter.view.showSetStatusError(status, throwable.errorCode)
        }
    }
}
