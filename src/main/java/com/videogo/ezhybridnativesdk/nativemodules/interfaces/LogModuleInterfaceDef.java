package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

import android.util.Log;

/**
 * Default log module: writes to the system log until the app sets its own.
 */
public class LogModuleInterfaceDef implements LogModuleInterface {
    private static final String TAG = "EZHybridLog";

    @Override
    public void dclogAction(int action) {
        Log.i(TAG, "action:" + action);
    }

    @Override
    public void dclogJSON(String json) {
        Log.i(TAG, "json:" + json);
    }

    @Override
    public void xlogAction(int type, String json) {
        Log.println(type >= Log.VERBOSE && type <= Log.ASSERT ? type : Log.INFO, TAG, String.valueOf(json));
    }
}
