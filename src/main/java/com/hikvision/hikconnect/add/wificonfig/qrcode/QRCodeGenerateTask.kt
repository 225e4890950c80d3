/*
 * Turns a network's security type, SSID and password into a Wi-Fi join string and renders it with
 * ZXing as a square black-and-white bitmap. The bitmap's side is WiFiQRGeneratePresenter.qrSize
 * pixels. It is a Callable so that the presenter can wrap it in Observable.fromCallable and run it
 * off the main thread. Only WriterException is caught, which yields null; any other exception
 * reaches the caller.
 */
package com.hikvision.hikconnect.add.wificonfig.qrcode

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.hikvision.hikconnect.add.wificonfig.constants.WiFiEncyptType
import java.util.Hashtable
import java.util.concurrent.Callable
import unnamed.AndroidpnLog

internal class QRCodeGenerateTask(private val index: WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX, private val ssid: String, private val password: String) : Callable<Bitmap?> {

    override fun call(): Bitmap? {
        return encodeQrBitmap()
    }

    private fun encodeQrBitmap(): Bitmap? {
        var mBitmap: Bitmap? = null
        try {
            // The type name is looked up by enum ordinal, so ENCRYPT_TYPE_NAMES must list names in
            // the same order as PASSWORD_ENCRYPTION_TYPE_INDEX.
            val type = WiFiEncyptType.ENCRYPT_TYPE_NAMES[index.ordinal]
            val builder = StringBuilder()
            builder.append("WIFI:T:").append(type).append(";")
            builder.append("S:").append(ssid).append(";")
            builder.append("P:").append(password).append(";")
            // the password is left out of the log
            AndroidpnLog.error("OriginQRCode", "origin Value : WIFI:T:" + type + ";S:" + ssid + ";")
            val hints = Hashtable<EncodeHintType, String>()
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8")
            val writer = QRCodeWriter()
            val bitMatrix = writer.encode(builder
                    .toString(), BarcodeFormat.QR_CODE, WiFiQRGeneratePresenter.qrSize, WiFiQRGeneratePresenter.qrSize, hints)
            // Pixels are stored row-major, so module (x, y) lands at index y * qrSize + x; with
            // qrSize 300, (2, 1) is index 302.
            val pixels = IntArray(WiFiQRGeneratePresenter.qrSize * WiFiQRGeneratePresenter.qrSize)
            for (y in 0 until WiFiQRGeneratePresenter.qrSize) {
                for (x in 0 until WiFiQRGeneratePresenter.qrSize) {
                    if (bitMatrix.get(x, y)) {
                        // ARGB 0xFF000000 is opaque black for a set module; -0x1 below is
                        // 0xFFFFFFFF, opaque white.
                        pixels[y * WiFiQRGeneratePresenter.qrSize + x] = -0x1000000
                    } else {
                        pixels[y * WiFiQRGeneratePresenter.qrSize + x] = -0x1
                    }
                }
            }
            mBitmap = Bitmap.createBitmap(WiFiQRGeneratePresenter.qrSize, WiFiQRGeneratePresenter.qrSize,
                    Bitmap.Config.ARGB_8888)
            // The stride equals the width because each row of the array is exactly qrSize pixels
            // long.
            mBitmap.setPixels(pixels, 0, WiFiQRGeneratePresenter.qrSize, 0, 0,
                    WiFiQRGeneratePresenter.qrSize, WiFiQRGeneratePresenter.qrSize)
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return mBitmap
    }
}
