/*
 * Binds a QR code view to the base presenter and adds nothing of its own.
 */
package com.hikvision.hikconnect.qrcode.activity

import com.videogo.app.BasePresenter

class BaseQrCodePresenter(val view:BaseQrCodeContract.QrCodeView)
    :BasePresenter(view),BaseQrCodeContract.Presenter {


}
