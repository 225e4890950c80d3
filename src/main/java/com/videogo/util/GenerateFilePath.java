package com.videogo.util;

import android.graphics.Bitmap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Names the files that captures and saved pictures go to: one folder per day under the album
 * root, a file named after the device, camera and time, and its thumbnail in the day's
 * "thumbnails" folder. The paths come without extension; callers add it.
 */
public class GenerateFilePath {

    /** The folder of files kept in the app's cache. */
    public static final String CACHE_PATH = File.separator + "cache" + File.separator;
    /** The folder of files saved from a device's own storage. */
    public static final String DEVICE_PATH = File.separator + "device" + File.separator;

    private static final String THUMBNAIL_FOLDER = "thumbnails";

    /** The path of a new file under root, or null when its folder can't be made. */
    public static String generateFilePath(String root, String cameraId, String deviceSerial, boolean encrypt,
                                          Calendar calendar) {
        if (root == null || calendar == null) {
            return null;
        }
        File dir = new File(root, new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime()));
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = (deviceSerial != null ? deviceSerial : "") + "_" + (cameraId != null ? cameraId : "") + "_"
                + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(calendar.getTime())
                + (encrypt ? "_e" : "");
        return new File(dir, name).getPath();
    }

    /** The thumbnail path of a file, or null when its folder can't be made. */
    public static String generateThumbnailPath(String filePath) {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        File dir = new File(file.getParentFile(), THUMBNAIL_FOLDER);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, file.getName()).getPath();
    }

    public static String createFilePath(String root, String cameraId, String deviceSerial) {
        return generateFilePath(root, cameraId, deviceSerial, false, Calendar.getInstance());
    }

    public static String createThumbnailPath(String filePath) {
        return generateThumbnailPath(filePath);
    }

    /** Saves the picture and its thumbnail; true when both were written. */
    public static boolean saveBitmap(Bitmap bitmap, String filePath, String thumbnailPath) {
        return BitmapUtils.saveBitmap(bitmap, filePath)
                && BitmapUtils.saveBitmapWithWatermark(null, thumbnailPath, bitmap, null, 0);
    }
}
