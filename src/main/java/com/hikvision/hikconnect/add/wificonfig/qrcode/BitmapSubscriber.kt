/*
 * Passes each emitted bitmap to the presenter's view for display; completion and errors are
 * ignored, so a failed stream leaves the view unchanged.
 */
package com.hikvision.hikconnect.add.wificonfig.qrcode

import android.graphics.Bitmap
import unnamed.BaseSubscriber

class BitmapSubscriber(private val presenter: WiFiQRGeneratePresenter) : BaseSubscriber<Bitmap>() {

    override fun onNext(bitmap: Bitmap) {
        presenter.view.showQrCode(bitmap)
    }

    override fun onCompleted() {}

    override fun onError(e: Throwable) {}
}
