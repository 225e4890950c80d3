/*
 * Runs the transfer's network steps and reports their results to the view. getAccountInfo resolves
 * a scanned value to a username. checkDeviceTransmitable answers meta code 200 with a verify-code
 * prompt. transferDevice sends the code, runs TransferMapper on the response and reports success
 * on meta code 200. Each request goes through subscribeInBackground with its own subscriber, and
 * the check and transfer subscribers share handleErrorCode for failures.
 */
package com.hikvision.hikconnect.devicemgt.transfer

import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.main.CustomApplication
import com.videogo.app.BasePresenter
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IUserInfoBiz
import com.videogo.pre.http.bean.device.option.DeviceTransableResp
import com.videogo.pre.http.bean.device.option.DeviceTransferResp
import com.videogo.pre.http.bean.user.UserInfoByTempResp
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.DeviceOptionRepository
import rx.Observable
import rx.Subscriber

class TransferExcutePresenter(private val view: TransferExcuteContract.TransferExcuteView) :
    BasePresenter(view), TransferExcuteContract.Presenter {

    /**
     * Nothing happens when the biz object or its observable is null; the loading indicator is
     * shown only once a request is really made.
     */
    fun getAccountInfo(islandAccountInfo: String) {
        val userInfoBiz = BizFactory.create(
            IUserInfoBiz::class.java
        )
        if (userInfoBiz != null) {
            val userInfoObservable = userInfoBiz.getUserInfoById(islandAccountInfo)
            if (userInfoObservable != null) {
                view.showLoading()
                subscribeInBackground(userInfoObservable, userInfoSubscriber)
            }
        }
    }

    // A fresh subscriber for every request
    val userInfoSubscriber: Subscriber<UserInfoByTempResp?>
        get() = object : Subscriber<UserInfoByTempResp?>() {
        override fun onCompleted() {}
        // Only VideoGoNetSDKException codes produce a message; any other error just hides the
        // loading indicator. Codes are matched one by one here, so 107009 shows invalide_qr_code
        // rather than the generic text.
        override fun onError(e: Throwable?) {
            view.hideLoading()
            if (e is VideoGoNetSDKException) {
                val errorCode = e.errorCode
                if (errorCode == 99991) {
                    view.showMessageRes(R.string.network_anomaly)
                } else if (errorCode == 99999) {
                    view.showMessageRes(R.string.server_exception)
                } else if (errorCode == 107009) {
                    view.showMessageRes(R.string.invalide_qr_code)
                } else if (errorCode == 120004) {
                    view.showMessageRes(R.string.not_support_transfer_to_diff_area)
                } else {
                    // Unlisted codes are formatted into the transfer_failed text, so code 100
                    // becomes that text with 100 in its placeholder.
                    val errorInfo = String.format(
                        CustomApplication.getInstance().getString(R.string.transfer_failed),
                        e.errorCode
                    )
                    view.showMessage(errorInfo)
                }
            }
        }

        override fun onNext(resp: UserInfoByTempResp?) {
            view.hideLoading()
            if (resp != null) {
                // Only resultCode 0 fills the input field; other results end silently after hiding
                // loading.
                if (resp.resultCode == 0) {
                    view.setInputAccount(resp.username)
                }
            }
        }
    }

    fun checkDeviceTransmitable(deviceId: String, inputAccount: String) {
        val observable = DeviceOptionRepository.checkDeviceTransmitable(deviceId, inputAccount).rxGet()
        // No loading indicator is shown for this check, and TransableSubscriber never hides one.
        subscribeInBackground(observable, TransableSubscriber(this))
    }

    internal class TransableSubscriber(private val presenter: TransferExcutePresenter): Subscriber<DeviceTransableResp?>() {

        override fun onCompleted() {}

        override fun onError(e: Throwable?) {
            if (e != null && e is VideoGoNetSDKException) {
                val errorCode = e.errorCode
                presenter.handleErrorCode(errorCode)
            }
        }

        override fun onNext(resp: DeviceTransableResp?) {
            resp?.let {
                // A missing meta or a code other than 200 leaves the screen unchanged.
                val meta = it.meta ?: return
                if (meta.code == 200) {
                    presenter.view.onVerifyCodeRequired()
                }
            }
        }

    }

    fun transferDevice(deviceId: String, verificationCode: String, account: String) {
        // TransferMapper runs on each response before onNext, whatever its meta code, deleting the
        // device's local captures, camera and device entries and posting refresh events.
        val thenObservable: Observable<DeviceTransferResp?> = DeviceOptionRepository.transferDevice(
            deviceId, verificationCode, account
        ).rxGet().map(TransferMapper(deviceId))
        view.showLoading()
        subscribeInBackground(thenObservable, TransferSubscriber(this))
    }

    internal class TransferSubscriber(private val presenter: TransferExcutePresenter) :
        Subscriber<DeviceTransferResp?>() {

        override fun onCompleted() {
        }

        override fun onError(e: Throwable?) {
            // Loading is hidden on both the error and the success path, matching showLoading in
            // transferDevice.
            presenter.view.hideLoading()
            if (e != null && e is VideoGoNetSDKException) {
                val errorCode = e.errorCode
                presenter.handleErrorCode(errorCode)
            }
        }

        override fun onNext(resp: DeviceTransferResp?) {
            presenter.view.hideLoading()
            resp ?: return
            val meta = resp.meta ?: return
            if (meta.code == 200) {
                presenter.view.onTransferSuccess()
            }
        }

    }

    /**
     * Order matters: 102061 and 105002 are checked before the > 100000 rule, which would otherwise
     * catch them. So 105002 reopens the verify-code flow, 107009 gets the formatted
     * transfer_failed text, 99991 gets network_anomaly and 500 gets server_exception.
     */
    private fun handleErrorCode(errorCode: Int) {
        if (errorCode == 102061) {
            view.showMessageRes(R.string.user_not_exist_transfer_failed)
        } else if (errorCode == 105002) {
            view.onVerifyCodeError()
        } else if (errorCode > 100000) {
            val errorInfo = String.format(
                CustomApplication.getInstance().getString(R.string.transfer_failed),
                errorCode
            )
            view.showMessage(errorInfo)
        } else if (errorCode == 99991) {
            view.showMessageRes(R.string.network_anomaly)
        } else {
            view.showMessageRes(R.string.server_exception)
        }
    }

}
