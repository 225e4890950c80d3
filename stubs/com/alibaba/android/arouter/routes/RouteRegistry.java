// Stand-in for the arouter-register build plugin's part: hands ARouter's route tables to the library's register hook.
// LogisticsCenter.register is the hook that the plugin calls at init; the library's other way, scanning the APK's dex
// files, finds nothing under Robolectric. Call register() before ARouter.init.
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.core.LogisticsCenter;

import java.lang.reflect.Method;

public final class RouteRegistry {
    private static final String[] TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
    };

    private RouteRegistry() {
    }

    public static void register() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : TABLES) register.invoke(null, table);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter's register hook is missing", e);
        }
    }
}
