// Stand-in for GCMRegistrar of the GCM client (not served): the registration id kept on the phone, "" before one.
package com.google.android.gcm;

import android.content.Context;

public class GCMRegistrar {
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).getString("regId", "");
    }
}
