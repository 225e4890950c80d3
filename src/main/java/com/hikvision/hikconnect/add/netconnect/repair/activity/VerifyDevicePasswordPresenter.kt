/*
 * Checks device credentials by logging in to the device with the SDK from AppManager and logging
 * straight out again, off the main thread via subscribeInBackground. A successful login makes the
 * callable return true, and onNext passes the same user name and password to
 * view.returnCredentials. A failed login throws a BaseException that onError turns into a toast.
 * Loading is shown before the work and hidden in each callback.
 */
package com.hikvision.hikconnect.add.netconnect.repair.activity

import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30
import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import unnamed.AppManager
import unnamed.AndroidpnLog
import rx.Observable
import unnamed.R
import rx.Subscriber

class VerifyDevicePasswordPresenter(private val view: VerifyDevicePasswordContract.View) : BasePresenter(view), VerifyDevicePasswordContract.Presenter {

    fun verifyInput(ip: String, port: Int, userName: String, password: String) {
        view.showLoading()
        val observable = Observable.fromCallable {
            val ret = NET_DVR_DEVICEINFO_V30()
            var loginId = AppManager.getInstance().hcNetSdk.NET_DVR_Login_V30(ip, port, userName, password, ret)
            // -1 marks a failed login; the SDK error is offset by 330000, so error 1 becomes
            // 330001 and shows the password-error toast, and any other value shows the
            // network-failure toast.
            if (loginId == -1) {
                throw BaseException(AppManager.getInstance().hcNetSdk.NET_DVR_GetLastError() + 330000)
            }

            // The logout result is only logged and does not change the outcome.
            AndroidpnLog.error("DeviceUnbindHomePresenter", "是否登出成功" + AppManager.getInstance().hcNetSdk.NET_DVR_Logout_V30(loginId))

            return@fromCallable true
        }
        subscribeInBackground(observable, object : Subscriber<Boolean>() {

            override fun onNext(result:Boolean?) {

                view.hideLoading()
                if (result == true){
                    view.returnCredentials(userName, password)
                }

            }

            override fun onCompleted() {
                view.hideLoading()
            }

            override fun onError(e: Throwable?) {
                view.hideLoading()
                if (e == null){
                    return
                }
                // Errors other than BaseException hide the loading view but show no toast.
                if (e !is BaseException) {
                        return
                    }
                if (e.errorCode == 330001) {
                    view.showToastResource(R.string.kNetDvrErrorPasswordError)
                } else {
                    view.showToastResource(R.string.kNetDvrErrorNetworkConnectFail)
                }
            }
        })
    }

}
