/*
 * Thin wrappers over android.util.Log. Each level has one or more interchangeable names: infoLog
 * and logInfo write at info level, warnLog at warn, verboseLog at verbose, and logDebug, debugLog,
 * debug, log and d all write at debug level. errorLog, logError and error write at error level.
 * The overloads that take a Throwable pass it on so its stack trace is logged with the message.
 */
package com.videogo.util;

import android.util.Log;

/**
 * The app's log, at the levels its callers name.
 */
public class LogUtil {

    public static void infoLog(String tag, String msg) {
        // String.valueOf makes a null message log as the text "null" instead of passing null to
        // Log.
        Log.i(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void debugLog(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debugLog(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    /**
     * log writes at debug level, not info.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void verboseLog(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void errorLog(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void errorLog(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * Warnings have only this one name.
     */
    public static void warnLog(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warnLog(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

}
