/*
 * Fetches the share id for the QR screen from the user-info business object. It reports the
 * outcome to the view as loadQrCode or showRetryView, hiding the loading indicator in both cases.
 */
package com.hikvision.hikconnect.localmgt.deviceshare

import com.videogo.app.BasePresenter
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IUserInfoBiz
import com.videogo.pre.model.qrcode.QRDeviceShare

import rx.Subscriber

class DeviceQRCodePresenter(val view: DeviceQRCodeContract.DeviceQRCodeView) :
        BasePresenter(view), DeviceQRCodeContract.Presener {

    /**
     * Returns without showing loading when BizFactory gives no business object or getTempUserId
     * gives null.
     */
    fun requestQrCode() {
        (BizFactory.create(IUserInfoBiz::class.java)?.getTempUserId()
                ?: return).let {
            view.showLoading()
            subscribeInBackground(it, object : Subscriber<QRDeviceShare>() {
                override fun onCompleted() {
                }

                override fun onNext(t: QRDeviceShare?) {
                    view.hideLoading()
                    // A response with no u field counts as a failure and shows the retry view.
                    t?.u?.let { qId ->
                        view.loadQrCode(qId)
                    } ?: view.showRetryView()
                }

                override fun onError(e: Throwable?) {
                    view.hideLoading()
                    view.showRetryView()
                }
            })
        }
    }
}
