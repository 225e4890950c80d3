/*
 * Turns a text into a square QR code bitmap. Zxing encodes the text into a module matrix, and each
 * cell of that matrix becomes one opaque black or white pixel in an ARGB_8888 bitmap. Empty input
 * and encoding failures give null instead of throwing.
 */
package com.videogo.localmgt.confwifi;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Makes the QR code that a device scans to learn the Wi-Fi settings.
 */
public class QRutil {

    /**
     * Requested width and height in pixels; the bitmap takes the matrix's own width and height,
     * read back below, not this value.
     */
    private static final int QR_SIZE = 400;

    /** The QR code of the text, black on white, or null when it can't be encoded. */
    public static Bitmap createQRCode(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        // Encodes characters outside Latin-1 as UTF-8 bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        } catch (WriterException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: with width 400, cell x=3, y=2 lands at 2*400+3 = 803, which is
                // the layout setPixels reads with stride width.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
