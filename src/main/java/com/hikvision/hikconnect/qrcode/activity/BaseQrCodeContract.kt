/*
 * Declares the view and presenter roles for QR scanning; the view reports scan, image-decode and
 * password-reset outcomes.
 */
package com.hikvision.hikconnect.qrcode.activity

import com.google.zxing.Result
import com.videogo.app.BaseContract

interface BaseQrCodeContract {

    interface Presenter : BaseContract.Presenter

    interface QrCodeView : BaseContract.BaseView {
        fun showScanResult(result: Result)

        fun showResetFail()

        fun showResetSuccess()

        fun showLoadFailed()
    }
}
