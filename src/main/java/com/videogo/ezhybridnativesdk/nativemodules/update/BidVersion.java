package com.videogo.ezhybridnativesdk.nativemodules.update;

/**
 * A bundle id and the version held here, as sent to the update check.
 */
public class BidVersion {
    public String bid;
    public String version;
}
