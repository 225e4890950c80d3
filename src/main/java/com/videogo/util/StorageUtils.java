package com.videogo.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * The free space of the external storage (the SD card) and of the app's data.
 */
public class StorageUtils {

    public static boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isStorageAvailable() {
        return isSDCardAvailable() && getSDCardFreeSize() > 0;
    }

    private static long free(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /** Bytes free on the SD card, 0 where there is none. */
    public static long getSDCardFreeSize() {
        return isSDCardAvailable() ? free(Environment.getExternalStorageDirectory()) : 0;
    }

    public static long getSdFreeSpace() {
        return getSDCardFreeSize();
    }

    /** Bytes free where files go: the SD card, else the data partition. */
    public static long getAvailableSpace() {
        return isSDCardAvailable() ? getSDCardFreeSize() : free(Environment.getDataDirectory());
    }

    public static long getAvailableSize() {
        return getAvailableSpace();
    }
}
