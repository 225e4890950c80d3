// Stand-in for the stream SDK's JNA binding (not served, native): the device stream info it keeps in its cache.
package com.oblatix.jna;

import java.util.HashMap;
import java.util.Map;

public class EZStreamSDKJNA {
    public static final EZStreamSDKJNA sEZStreamSDKJNA = new EZStreamSDKJNA();

    public static class EZ_DEV_INFO {
        public byte[] szDevSerial;
        public byte[] szOperationCode;
        public byte[] szKey;
        public int iEncryptType;

        public static class ByReference extends EZ_DEV_INFO {
        }
    }

    private final Map<String, EZ_DEV_INFO> cache = new HashMap<>();

    public synchronized int ezstream_updateDevInfoToCache(String devSerial, EZ_DEV_INFO info) {
        if (devSerial == null || info == null) return -1;
        cache.put(devSerial, info);
        return 0;
    }
}
