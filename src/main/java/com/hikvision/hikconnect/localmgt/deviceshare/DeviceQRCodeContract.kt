/*
 * Pairs the QR-share presenter with its view; these view methods are the callbacks that the
 * presenter and ShareSubscriber use to drive the screen.
 */
package com.hikvision.hikconnect.localmgt.deviceshare

import android.graphics.Bitmap

import com.videogo.app.BaseContract

interface DeviceQRCodeContract {
    interface Presener : BaseContract.Presenter
    interface DeviceQRCodeView : BaseContract.BaseView {
        fun loadQrCode(content: String)
        fun showQrCode(bitmap: Bitmap?)
        fun closePage()
        fun showRetryView()
    }
}
