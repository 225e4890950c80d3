/*
 * Logs a throwable as a warning tagged with the app label, but only when the custom-log debug flag
 * was on when the class loaded.
 */
package com.elvoro.iVMS.base;

import android.util.Log;

import com.elvoro.iVMS.app.CustomApplication;
import com.elvoro.iVMS.base.constant.DebugConstant;

public class CustomLog {
    private static final boolean debugEnabled = DebugConstant.DEBUG.CUSTOM_LOG.is();

    public static void logException(Throwable throwable) {
        if (debugEnabled) {
            String appLabel = CustomApplication.getInstance().versionChecker.getAppLabel();
            Log.w(appLabel, appLabel, throwable);
        }
    }
}
