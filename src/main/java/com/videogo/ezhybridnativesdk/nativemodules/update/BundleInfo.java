package com.videogo.ezhybridnativesdk.nativemodules.update;

/**
 * A bundle's bundle.json: its script file, entry and version; from is where it lies (0 assets,
 * 1 downloaded, 2 test), status 1 once it has loaded.
 */
public class BundleInfo {
    public String version;
    public String fileName;
    public String entryName;
    public int status;
    public int errCount;
    public int from;
}
