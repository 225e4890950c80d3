package com.hikvision.hikconnect.qrcode.parse.templates

import com.hikvision.hikconnect.qrcode.parse.entity.QrCodeResult
import com.videogo.device.DetectorType

/**
 * A longer label (not a detector's): the four usual lines, then the MAC or IP address.
 */
class TemplateExt : AbstractTemplate() {
    override fun parseContent(lines: List<String>): QrCodeResult? {
        if (lines.size < 5 || lines[1].isBlank() || DetectorType.isDetectorType(lines[4].trim())) {
            return null
        }
        return QrCodeResult().apply {
            serialNo = lines[1].trim()
            verifyCode = lines[2].trim()
            deviceType = trimDeviceType(lines[3])
            macIp = lines[4].trim()
        }
    }
}
