/*
 * Handles the reply to a verification code check started by NextClickListener, reporting through
 * the presenter's view. A 200 reply stops the presenter's countdown and moves the page to state 2.
 * A failure hides the loading indicator and shows a message chosen by error code.
 */
package com.hikvision.hikconnect.devicemgt.transfer

import com.hikvision.hikconnect.R
import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.Subscriber

class CheckCodeObserver(private val presenter: DevTransferVerifyCodePresenter) : Subscriber<Any?>() {
    override fun onNext(t: Any?) {
        val resp = (t as BaseRespV3?)
        presenter.view.hideLoading()
        if (resp != null) {
            // Any other meta code only hides the loading indicator and shows no message.
            if (resp.meta.code == 200) {
                presenter.getCountDownTimer()?.stop()
                presenter.view.setPageState(2)
            }
        }
    }

    override fun onCompleted() {

    }

    override fun onError(e: Throwable?) {
        presenter.view.hideLoading()
        if (e != null) {
            if (e is VideoGoNetSDKException) {
                // Each known code maps to its own string resource; a throwable of any other type
                // only hides the loading indicator.
                when (e.errorCode) {
                    101011 -> {
                        presenter.view.showMessageRes(R.string.error_security_code)
                        return
                    }
                    101012 -> {
                        presenter.view.showMessageRes(R.string.security_code_over_due)
                        return
                    }
                    99991 -> {
                        presenter.view.showMessageRes(R.string.network_anomaly)
                    }
                    else -> presenter.view.showMessageRes(R.string.server_exception)
                }
            }
        }
    }
}
