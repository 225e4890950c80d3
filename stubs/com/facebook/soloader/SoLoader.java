// Stand-in for SoLoader of React Native (its served builds need native libraries, which do not run here): loads no native library, none being bundled here.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    private static boolean initialized;

    public static synchronized void init(Context context, boolean nativeExopackage) {
        initialized = true;
    }
}
