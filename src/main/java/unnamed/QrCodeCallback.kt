/*
 * Lets a caller receive each decoded QrCodeResult through onQrCodeResult.
 */
package unnamed

import com.hikvision.hikconnect.qrcode.parse.entity.QrCodeResult

interface QrCodeCallback {
    fun onQrCodeResult(result: QrCodeResult)

}
