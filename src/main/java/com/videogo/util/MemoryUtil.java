package com.videogo.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

/**
 * Free space of the external storage (where captures, recordings and downloads are saved).
 */
public class MemoryUtil {

    /** Free bytes on the external storage; 0 when it is not mounted. */
    public static long getAvailableExternalSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        File path = Environment.getExternalStorageDirectory();
        if (path == null) {
            return 0;
        }
        try {
            StatFs stat = new StatFs(path.getPath());
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** Free bytes where files are saved (the external storage). */
    public static long getAvailableStorageSize() {
        return getAvailableExternalSize();
    }

    /** The free space as text: "1.50GB", "320.00MB". */
    public static String getFreeSpaceText() {
        long size = getAvailableExternalSize();
        if (size >= 1024L * 1024 * 1024) {
            return String.format(Locale.ENGLISH, "%.2fGB", size / (1024f * 1024 * 1024));
        }
        return String.format(Locale.ENGLISH, "%.2fMB", size / (1024f * 1024));
    }
}
