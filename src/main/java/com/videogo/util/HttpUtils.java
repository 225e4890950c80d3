package com.videogo.util;

import android.app.Application;
import android.content.Context;

/**
 * HTTP helpers of the app; init is called once by the application at start.
 */
public class HttpUtils {

    private static Context appContext;

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }
}
