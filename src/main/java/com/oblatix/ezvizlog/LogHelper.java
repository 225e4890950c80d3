/*
 * Sends the library's diagnostic output to android.util.Log under one fixed tag, but only while
 * the static log flag is true; with the flag false, every method returns without printing
 * anything.
 */
package com.oblatix.ezvizlog;

import android.annotation.SuppressLint;
import android.util.Log;

@SuppressLint("LogUse")
class LogHelper {
    private static final String TAG = "OblatixLog";
    /**
     * Defaults to false, so nothing prints until some code sets it.
     */
    static boolean log;

    static void d(String message) {
        if (log) {
            Log.d(TAG, message);
        }
    }

    static void e(String message) {
        if (log) {
            Log.e(TAG, message);
        }
    }

    static void i(String message) {
        if (log) {
            Log.i(TAG, message);
        }
    }

    static void v(String message) {
        if (log) {
            Log.v(TAG, message);
        }
    }

    static void w(String message) {
        if (log) {
            Log.w(TAG, message);
        }
    }

    static void d(String message, Throwable e) {
        if (log) {
            Log.d(TAG, message, e);
        }
    }

    static void e(String message, Throwable e) {
        if (log) {
            Log.e(TAG, message, e);
        }
    }

    static void w(String message, Throwable e) {
        if (log) {
            Log.w(TAG, message, e);
        }
    }

    /**
     * The message is empty, so only the throwable's stack trace carries detail.
     */
    static void w(Throwable e) {
        if (log) {
            Log.w(TAG, "", e);
        }
    }
}
