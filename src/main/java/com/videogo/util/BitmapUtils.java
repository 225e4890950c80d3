/*
 * Rounds bitmap corners, decodes image files at a reduced sample size and writes bitmaps to disk
 * as JPEG. decodeSampledFile first reads only the image bounds and fills in a missing target
 * dimension. It then asks computeSampleSize for a power-of-two or multiple-of-eight step before
 * the real decode. saveBitmapWithWatermark writes the full bitmap through saveBitmap, and a copy
 * shrunk to fit 480x360, optionally watermarked, through saveScaledBitmap. Each save opens,
 * flushes and closes its own stream.
 */
package com.videogo.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AndroidpnLog;

public class BitmapUtils {

    private static final String tag;

    static {
        tag = "BitmapUtils";
    }

    /**
     * Draws a rounded rectangle as a mask, then draws the source with SRC_IN so only pixels inside
     * the mask remain. The ARGB_8888 output keeps the cut corners transparent.
     */
    public static Bitmap roundBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        android.graphics.Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static Bitmap decodeSampledFile(File file, int width, int height) {
        Bitmap bitmap;
        if (file == null || !file.exists()) {
            bitmap = null;
        } else {
            BitmapFactory.Options options = null;
            // With neither dimension positive, options stays null and the file is decoded at full
            // size.
            if (width > 0 || height > 0) {
                BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                boundsOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), boundsOptions);
                options = boundsOptions;
                // a zero dimension is derived from the image's aspect ratio
                if (width == 0) {
                    // Derives the missing width from the aspect ratio, e.g. bounds of 4000x3000
                    // with height 300 give width 4000*300/3000 = 400.
                    width = (boundsOptions.outWidth * height) / boundsOptions.outHeight;
                }
                if (height == 0) {
                    // At most one dimension can be 0 here, because the outer test needs one of
                    // them positive. For example, 4000x3000 bounds with width 400 give height 300.
                    height = (options.outHeight * width) / options.outWidth;
                }
                // The sample size takes effect only on the second decode, after inJustDecodeBounds
                // is switched back off.
                options.inSampleSize = computeSampleSize(options, width, height);
                options.inJustDecodeBounds = false;
                options.inInputShareable = true;
                options.inPurgeable = true;
            }
            return BitmapFactory.decodeFile(file.getPath(), options);
        }
        return bitmap;
    }

    /**
     * Picks a decode step from two bounds. lowerBound is the smallest step that keeps the pixel
     * count within width*height, and upperBound is the largest step that keeps both sides at least
     * minSide. For example, a 4000x3000 image for 400x300 gives lowerBound
     * ceil(sqrt(12000000/120000)) = 10. upperBound is min(floor(4000/300), floor(3000/300)) = 10,
     * so initialSize is 10, which rounds to 16.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int width, int height) {
        int minSide = Math.min(width, height);
        int maxPixels = width * height;
        double outWidth = options.outWidth;
        double outHeight = options.outHeight;
        int lowerBound;
        // -1 marks the pixel bound as unset, which leaves the lower bound at 1.
        if (maxPixels == -1) {
            lowerBound = 1;
        } else {
            double pixels = maxPixels;
            lowerBound = (int) Math.ceil(Math.sqrt((outWidth * outHeight) / pixels));
        }
        int upperBound = 128;
        if (minSide != -1) {
            double side = minSide;
            double widthRatio = Math.floor(outWidth / side);
            double heightRatio = Math.floor(outHeight / side);
            upperBound = (int) Math.min(widthRatio, heightRatio);
        }
        int initialSize;
        // When the bounds cross, the pixel-count bound wins.
        if (upperBound < lowerBound) {
            initialSize = lowerBound;
        } else if (maxPixels == -1 && minSide == -1) {
            initialSize = 1;
        } else if (minSide == -1) {
            initialSize = lowerBound;
        } else {
            initialSize = upperBound;
        }
        // round up to a power of two, or to a multiple of 8 above 8
        int roundedSize;
        // For example, 3 rounds up to 4, 5 to 8, and 1 or less to 1. Above 8, 10 rounds to 16 and
        // 17 to 24.
        if (initialSize <= 8) {
            for (roundedSize = 1; roundedSize < initialSize; roundedSize <<= 1) ;
        } else {
            roundedSize = ((initialSize + 7) / 8) * 8;
        }
        return roundedSize;
    }

    /**
     * When scaledBitmapPath is set, the returned flag is the scaled save's result and replaces the
     * full-size result. With both paths null it is false.
     */
    public static boolean saveBitmapWithWatermark(String filePath, String scaledBitmapPath, Bitmap bitmap, Resources resources, int watermarkResource) {
        boolean saved;
        if(filePath != null)
            saved = saveBitmap(bitmap, filePath);
        else
            saved = false;
        if(scaledBitmapPath != null)
            saved = saveScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), scaledBitmapPath, resources, watermarkResource);
        return saved;
    }

    private static boolean saveScaledBitmap(Bitmap bitmap, int width, int height, String path,
                                            Resources resources, int watermarkResId) {
        if (path == null || bitmap == null)
            return false;
        FileOutputStream outputStream = null;
        boolean saved;
        try {
            File file = new File(path);
            // Opening here creates or truncates the file, so it exists even when a later step
            // returns false.
            outputStream = new FileOutputStream(file);
            // halve until it fits within 480x360
            while (width > 480 || height > 360) {
                width /= 2;
                height /= 2;
            }
            Bitmap bitmapScaler = Bitmap.createScaledBitmap(bitmap, width, height, false);
            if (bitmapScaler == null) {
                return false;
            }
            // Without resources no watermark is applied, and watermarkResId goes unused.
            if (resources != null) {
                Bitmap waterMarkBitmap = BitmapFactory.decodeResource(resources, watermarkResId);
                if(waterMarkBitmap == null){
                    saved = false;
                    return saved;
                }
                Bitmap bitmapWater = WaterMarkUtil.addWatermark(bitmapScaler, waterMarkBitmap);
                if(bitmapWater == null){
                    saved = false;
                    return saved;
                }
                // 100 is the highest JPEG quality setting.
                bitmapWater.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, outputStream);
            } else {
                bitmapScaler.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, outputStream);
            }
            outputStream.flush();
            saved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        finally
        {
            // Runs on every exit, including the early returns inside the try, so the stream is
            // always closed once opened.
            try {
                if(outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ioexception1) {
                ioexception1.printStackTrace();
            }
        }
        return saved;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmapAs(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    private static boolean saveBitmapAs(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null)
            return false;
        FileOutputStream outputStream = null;
        File file = new File(path);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            // mkdir creates only the last directory level. If it fails, that is just logged, the
            // open below throws FileNotFoundException, and false is returned.
            boolean created = parentFile.mkdir();
            if (!created)
                AndroidpnLog.logError(tag, "mkdir fail");
        }
        if (file.exists()) {
            // Any existing file is removed first. A failed delete is only logged, since
            // FileOutputStream truncates the file anyway.
            boolean deleted = file.delete();
            if (!deleted)
                AndroidpnLog.logError(tag, "delete file fail");
        }
        boolean saved;
        try{
            outputStream = new FileOutputStream(path);
            bitmap.compress(format, 100, outputStream);
            outputStream.flush();
            saved = true;
        }catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        finally {
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException ioexception1) {
                ioexception1.printStackTrace();
            }
        }
        return saved;
    }
}
