package com.hikvision.hikconnect.qrcode

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.qrcode.activity.BaseQrCodeActivity
import com.videogo.arouter.qrcode.QrCodeService
import com.videogo.pre.model.qrcode.QRResetPassword

/**
 * The actions of a scanned code: a device's reset code is sent by the scan screen it was read on.
 */
@Route(path = "/qrcode/utils/service")
class QrCodeServiceImpl : QrCodeService {
    override fun handleResetPassword(data: QRResetPassword, activity: Activity) {
        (activity as? BaseQrCodeActivity)?.resetPasswordByQrCode(data)
    }

    override fun init(context: Context?) {
    }
}
