package com.videogo.ezhybridnativesdk.nativemodules.update;

import java.util.List;

/**
 * Reply of the bundle update check; maxage is how long (seconds) the answer holds.
 */
public class RnCheckResp {
    public Meta meta;
    public List<BidInfo> data;
    public long maxage;

    public static class Meta {
        public int code;
        public String message;
    }
}
