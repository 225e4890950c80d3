/*
 * Receives the QR bitmap. Any value, even null, goes to showQrCode, while an error closes the page
 * instead of offering a retry.
 */
package com.hikvision.hikconnect.localmgt.deviceshare

import android.graphics.Bitmap

import rx.Subscriber

class ShareSubscriber(private val presenter: DeviceQRCodePresenter) : Subscriber<Bitmap>() {

    override fun onNext(t: Bitmap?) {
        presenter.view.showQrCode(t)
    }

    override fun onError(e: Throwable?) {
        presenter.view.closePage()
    }

    override fun onCompleted() {
    }
}
