/*
 * Thin wrappers over Android's Log. Each method passes its tag and message straight through at one
 * level, and logThrowable logs under the fixed play component tag.
 */
package com.elvoro.iVMS.business.component.play.util;

import android.util.Log;

/**
 * The play components' log.
 */
public class PCCustomLog {

    private static final String TAG = "PlayComponent";

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    public static void logThrowable(Throwable throwable) {
        // The throwable must not be null. String.valueOf turns a missing message into the text
        // "null", so a throwable without a message still logs with its stack trace.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
