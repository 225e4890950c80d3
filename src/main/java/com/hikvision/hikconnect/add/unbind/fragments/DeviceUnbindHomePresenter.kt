/*
 * Fetches captcha images for the unbind screen and turns server error codes into string resources,
 * which UnbindResultListener shares. Each refresh makes a new millisecond key, requests the image
 * for it and passes the drawable to the view. The fragment sends the last key held in captchaKey
 * with the unbind request.
 */
package com.hikvision.hikconnect.add.unbind.fragments

import android.graphics.drawable.Drawable
import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import unnamed.AndroidpnLog
import unnamed.RestApiManager
import unnamed.R
import rx.Observable
import rx.Subscriber

internal class DeviceUnbindHomePresenter(val view: DeviceUnbindHomeContract.DeviceUnbindHomeView)
    : BasePresenter(view), DeviceUnbindHomeContract.Presenter {

    /**
     * Replaced each time the refresh task runs, before the image request, so it names the latest
     * captcha requested.
     */
    var captchaKey = System.currentTimeMillis().toString()

    // 异步获取，然后执行回调

    // refresh verify code
    fun refreshVerifyCode() {
        val task = Observable.fromCallable {
            val st = System.currentTimeMillis()
            captchaKey = st.toString();
            RestApiManager.getCheckCodeNew(captchaKey)
        }
        subscribeInBackground(task, object : Subscriber<Any>() {
            override fun onCompleted() {}

            override fun onNext(o: Any?) {
                // The cast expects the captcha call to return a Drawable; any other type throws
                // here.
                val drawable = o as Drawable
                view.showVerifyCode(drawable)
            }

            override fun onError(e: Throwable?) {
                // Only BaseException codes that map to a message are shown; every other failure
                // passes without a message.
                if (e is BaseException) {
                    val error: BaseException = e
                    val toast =
                            errorToStringRes(error.errorCode)
                    if (toast > 0) {
                        view.showMessageRes(toast)
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Returns -1 for unknown codes, so callers check toast > 0 first. For example, 101012
         * gives captcha_code_expired, while 330001 from the login path is not in this table and
         * gives -1.
         */
        fun errorToStringRes(error: Int): Int {
            AndroidpnLog.debug("DeviceUnbind", "ErrorCode:$error")
            return when (error) {
                102000 -> R.string.device_not_exit
                102003 -> R.string.camera_not_online
                400020 -> R.string.device_not_online
                101011 -> R.string.login_captcha_code_error
                101012 -> R.string.captcha_code_expired
                102070 -> R.string.device_unbind_overlimit_per_ip
                102071 -> R.string.device_unbind_natip_not_match
                102072 -> R.string.device_unbind_param_not_match
                102073 -> R.string.device_unbind_trans_region
                102074 -> R.string.device_unbind
                else -> -1
            }
        }
    }
}
