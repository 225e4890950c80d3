package com.elvoro.iVMS.business.component.play.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * External storage state for recording and capturing.
 */
public class SdCardUtils {

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free bytes on external storage, -1 when it is not mounted.
     */
    public static long getAvailableSize() {
        if (!isSdCardAvailable()) {
            return -1;
        }
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes();
    }
}
