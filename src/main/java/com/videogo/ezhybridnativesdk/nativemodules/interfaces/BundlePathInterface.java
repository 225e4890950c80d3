package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

/**
 * Gives the directory that holds the bundles; the host appends "/Core/core.android.js" to it.
 */
public interface BundlePathInterface {
    String getBundleAssetsPath();
}
