package com.hikvision.hikconnect.qrcode.parse.templates

import com.hikvision.hikconnect.qrcode.parse.entity.QrCodeResult

/**
 * A label of one line: the serial number alone.
 */
class TemplateSingleSerial : AbstractTemplate() {
    override fun parseContent(lines: List<String>): QrCodeResult? {
        if (lines.size != 1 || lines[0].isBlank()) {
            return null
        }
        return QrCodeResult().apply { serialNo = lines[0].trim() }
    }
}
