package com.hikvision.netutils;

/**
 * Stand-in for the network utility SDK's JNI class (native ssl, crypto, HCCore and HCNetUtils
 * libraries, which Robolectric can't load): init and fini switch the library on and off, and HTTP
 * clients get handles from a counter while it is on (-1 when it is off).
 */
public class HCNetUtils {

    static HCNetUtils instance = null;

    private boolean initialized;
    private int nextClient = 0;

    public static synchronized HCNetUtils getInstance() {
        if (instance == null) {
            instance = new HCNetUtils();
        }
        return instance;
    }

    public synchronized boolean NET_UTILS_Init() {
        initialized = true;
        return true;
    }

    public synchronized boolean NET_UTILS_Fini() {
        initialized = false;
        return true;
    }

    public synchronized int NET_UTILS_CreateHttpClient() {
        return initialized ? nextClient++ : -1;
    }

    public synchronized boolean NET_UTILS_DestroyHttpClient(int iClient) {
        return initialized && iClient >= 0 && iClient < nextClient;
    }
}
