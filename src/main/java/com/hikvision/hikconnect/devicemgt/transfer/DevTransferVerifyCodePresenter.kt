/*
 * Requests a transfer verification code, shows the masked contact and runs a resend countdown
 * whose ticks and timeout reach the view through the two countdown listeners. The timer is kept in
 * one field, so CheckCodeObserver can stop it after a successful check and onDestroy can stop it
 * when the presenter ends.
 */
package com.hikvision.hikconnect.devicemgt.transfer

import com.hikvision.hikconnect.R
import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.user.VerifyCodeRespV3
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.Subscriber
import unnamed.TimeMeter
import unnamed.UserVerifyRepository

class DevTransferVerifyCodePresenter(val view: DevTransferVerifyCodeContract.View2) : BasePresenter(view), DevTransferVerifyCodeContract.Presenter {
    /**
     * Replaced on each startCountDown call; it stays null until a code request gets a non-null
     * reply.
     */
    private var countDownTimer: TimeMeter? = null

    fun getCountDownTimer(): TimeMeter? {
        return countDownTimer
    }

    private fun startCountDown() {
        countDownTimer = TimeMeter(CountdownTickListener(this),
                CountdownFinishListener(this))
        countDownTimer?.sumTime = 60
        countDownTimer?.start()
    }


    fun requestVerifyCode(silent: Boolean) {
        // silent is true for the fragment's first request: no loading dialog, page state 1 on
        // success, and the activity closes on any error.
        if (!silent) {
            view.showLoading()
        }
        val observable = UserVerifyRepository.requestVerifyCode("TRANSFER_DEVICE").rxGet()
        subscribeInBackground(observable, object : Subscriber<Any?>() {
            override fun onNext(t: Any?) {
                val resp = (t as VerifyCodeRespV3?)
                view.hideLoading()
                if (resp != null) {
                    resp.run {
                        if (meta.code == 200) {
                            if (silent) {
                                view.setPageState(1)
                            }
                            // 展示验证码手机号
                            view.showContact(contact.fuzzyContact)
                        }
                        // Runs for any non-null reply, even when the meta code is not 200.
                        startCountDown()
                    }

                }
            }

            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
                view.hideLoading()
                view.closeOnExit(silent)
                if (e != null) {
                    if (e is VideoGoNetSDKException) {
                        // Code 101041 shows the limit message; other SDK errors show a generic
                        // failure, and other throwables show nothing.
                        if (e.errorCode == 101041) {
                            view.showMessageRes(R.string.check_code_limit)
                            return
                        }

                        view.showMessageRes(R.string.add_device_request_failed)
                    }
                }

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.stop()
    }

}
