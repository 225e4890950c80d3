/*
 * Writes debug and error messages to the Android log under one tag, but only while
 * EZDataSource.loggable is true.
 */
package com.oblatix.ezdatasource.utils;

import android.util.Log;

import com.oblatix.ezdatasource.EZDataSource;

public final class Logger {

    private static final String TAG = "EZDataSource";

    private Logger() {
    }

    public static void d(String msg) {
        if (EZDataSource.loggable) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (EZDataSource.loggable) {
            Log.e(TAG, msg);
        }
    }
}
