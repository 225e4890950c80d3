package com.hikvision.hikconnect.qrcode.parse.entity

/**
 * What a device's QR label holds: its serial number, verify code, model and, on some labels, the
 * MAC or IP address. Fields the label lacks stay empty.
 */
class QrCodeResult {
    var serialNo: String = ""
    var verifyCode: String = ""
    var deviceType: String = ""
    var macIp: String = ""
}
