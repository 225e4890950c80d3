package com.hikvision.hikconnect.qrcode.parse.templates

import com.hikvision.hikconnect.qrcode.parse.entity.QrCodeResult
import com.videogo.device.DetectorType

/**
 * A detector's label: five lines or more, the fifth naming the detector type.
 */
class TemplateDetector : AbstractTemplate() {
    override fun parseContent(lines: List<String>): QrCodeResult? {
        if (lines.size < 5 || lines[1].isBlank() || !DetectorType.isDetectorType(lines[4].trim())) {
            return null
        }
        return QrCodeResult().apply {
            serialNo = lines[1].trim()
            verifyCode = lines[2].trim()
            deviceType = lines[4].trim()
        }
    }
}
