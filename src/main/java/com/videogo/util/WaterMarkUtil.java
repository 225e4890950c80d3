package com.videogo.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Puts a watermark on a picture.
 */
public class WaterMarkUtil {

    /**
     * A copy of the picture with the watermark drawn in its bottom right corner, or null when
     * either is missing.
     */
    public static Bitmap addWatermark(Bitmap src, Bitmap watermark) {
        if (src == null || watermark == null) {
            return null;
        }
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(watermark, result.getWidth() - watermark.getWidth(),
                result.getHeight() - watermark.getHeight(), null);
        return result;
    }
}
