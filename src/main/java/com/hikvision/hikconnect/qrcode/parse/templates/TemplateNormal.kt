package com.hikvision.hikconnect.qrcode.parse.templates

import com.hikvision.hikconnect.qrcode.parse.entity.QrCodeResult

/**
 * The usual label of four lines: the maker line, the serial number, the verify code and the model.
 */
class TemplateNormal : AbstractTemplate() {
    override fun parseContent(lines: List<String>): QrCodeResult? {
        if (lines.size != 4 || lines[1].isBlank()) {
            return null
        }
        return QrCodeResult().apply {
            serialNo = lines[1].trim()
            verifyCode = lines[2].trim()
            deviceType = trimDeviceType(lines[3])
        }
    }
}
