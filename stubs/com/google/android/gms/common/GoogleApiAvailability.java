// Stand-in for GoogleApiAvailability of Google Play services (not served here): this host has no Play services.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    /** The code for Play services missing from the device; 0 would be success. */
    public static final int SERVICE_MISSING = 1;
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }
}
