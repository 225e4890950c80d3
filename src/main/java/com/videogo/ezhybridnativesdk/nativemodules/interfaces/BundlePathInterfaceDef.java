package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

import android.app.Application;

import com.videogo.ezhybridnativesdk.EZReactContextManager;

/**
 * Default bundle directory: "bundle_android" in the application's files directory, where
 * BundleManager keeps the downloaded bundles.
 */
public class BundlePathInterfaceDef implements BundlePathInterface {
    @Override
    public String getBundleAssetsPath() {
        Application application = EZReactContextManager.getApplication();
        if (application == null) {
            return "bundle_android";
        }
        return application.getFilesDir().getAbsolutePath() + "/bundle_android";
    }
}
