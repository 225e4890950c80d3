/*
 * Receives the result of the device-login check and either goes on to the unbind request or shows
 * a login error. Each callback hides the loading indicator.
 */
package com.hikvision.hikconnect.add.unbind.fragments

import com.videogo.exception.BaseException
import unnamed.R
import rx.Subscriber

internal class LoginCheckObserver(private val presenter: DeviceUnbindHomePresenter) : Subscriber<Any>() {
    override fun onCompleted() {
        presenter.view.hideLoading()
    }

    override fun onNext(b: Any?) {
        presenter.view.hideLoading()
        // Comparing the nullable cast with true treats null and false alike, so the unbind starts
        // only on a true result.
        if ((b as Boolean?) == true) {
            // 登录成功，则调用解绑接口
            presenter.view.unbindDevice()
        }
    }

    override fun onError(e: Throwable?) {
        presenter.view.hideLoading()
        if (e == null) {
            return
        }
        if (e is BaseException) {
            val error: BaseException = e
            // 330001 is SDK error 1 after the offset added in DeviceLoginCallable; every other
            // BaseException code is reported as a connection failure.
            if (error.errorCode == 330001) {
                presenter.view.showMessageRes(R.string.device_login_password_error)
            } else {
                presenter.view.showMessageRes(R.string.kNetDvrErrorNetworkConnectFail)
            }
        }
    }
}
