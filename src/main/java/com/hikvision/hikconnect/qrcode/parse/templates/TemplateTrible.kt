package com.hikvision.hikconnect.qrcode.parse.templates

import com.hikvision.hikconnect.qrcode.parse.entity.QrCodeResult

/**
 * A label of three lines: the maker line, the serial number and the verify code.
 */
class TemplateTrible : AbstractTemplate() {
    override fun parseContent(lines: List<String>): QrCodeResult? {
        if (lines.size != 3 || lines[1].isBlank()) {
            return null
        }
        return QrCodeResult().apply {
            serialNo = lines[1].trim()
            verifyCode = lines[2].trim()
        }
    }
}
