/*
 * Declares what the activity provides so its presenter can push a QR bitmap, a network name or
 * full Wi-Fi details and ask for a refresh; Presenter adds nothing to its base.
 */
package com.hikvision.hikconnect.add.wificonfig.qrcode

import android.graphics.Bitmap

import com.hikvision.hikconnect.add.wificonfig.constants.WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX
import com.videogo.app.BaseContract

interface WiFiQRGenerateContract {
    interface View2 : BaseContract.BaseView {
        fun showQrCode(bitmap: Bitmap?)
        fun showWifiName(name: String?)
        fun showWifiInfo(ssid: String?, password: String?, type: PASSWORD_ENCRYPTION_TYPE_INDEX?)
        fun refreshWifiInfo()
    }

    interface Presenter : BaseContract.Presenter {

    }
}
