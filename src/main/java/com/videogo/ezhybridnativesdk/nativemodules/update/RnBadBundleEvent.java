package com.videogo.ezhybridnativesdk.nativemodules.update;

/**
 * Log event for a bundle that could not be put in place; code tells the step that failed.
 */
public class RnBadBundleEvent {
    public String bid;
    public String version;
    public int code;

    public RnBadBundleEvent(String bid, String version, int code) {
        this.bid = bid;
        this.version = version;
        this.code = code;
    }
}
