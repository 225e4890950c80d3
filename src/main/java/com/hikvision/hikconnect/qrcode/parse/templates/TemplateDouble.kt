package com.hikvision.hikconnect.qrcode.parse.templates

import com.hikvision.hikconnect.qrcode.parse.entity.QrCodeResult

/**
 * A label of two lines: the maker line and the serial number.
 */
class TemplateDouble : AbstractTemplate() {
    override fun parseContent(lines: List<String>): QrCodeResult? {
        if (lines.size != 2 || lines[1].isBlank()) {
            return null
        }
        return QrCodeResult().apply { serialNo = lines[1].trim() }
    }
}
