package com.videogo.stat;

import android.content.Context;
import android.util.Log;

/**
 * Counts what the user does: each action or event goes to the log under the tag HikStat.
 */
public class HikStat {

    private static final String TAG = "HikStat";

    public static void onEvent(Context context, String action) {
        Log.i(TAG, "action " + action);
    }

    public static void reportEvent(int type, int result, long duration, int extra) {
        Log.i(TAG, "event " + type + " result " + result + " duration " + duration + " extra " + extra);
    }

    public static void reportEvent(int type, long duration, int result, String detail) {
        Log.i(TAG, "event " + type + " result " + result + " duration " + duration + " " + detail);
    }
}
