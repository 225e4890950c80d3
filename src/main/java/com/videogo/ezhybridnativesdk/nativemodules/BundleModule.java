/*
 * Exposes two React Native bridge methods under the module name EZHybridNativeBundleModule.
 */
package com.videogo.ezhybridnativesdk.nativemodules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class BundleModule extends ReactContextBaseJavaModule {

    public BundleModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * JavaScript finds this module through NativeModules by this exact name.
     */
    @Override
    public String getName() {
        return "EZHybridNativeBundleModule";
    }

    @ReactMethod
    public void loadBizModule(String bizModuleName, Promise promise) {
    }

    @ReactMethod
    public void loadBundleSuccess(String bizModuleName, String bundleVersion) {
    }
}
