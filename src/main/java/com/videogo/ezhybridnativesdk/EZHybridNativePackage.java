/*
 * Registers native modules with React Native. Each createNativeModules call builds a fresh
 * BundleModule and LogModule bound to the given context. The package contributes no view managers.
 */
package com.videogo.ezhybridnativesdk;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.videogo.ezhybridnativesdk.nativemodules.BundleModule;
import com.videogo.ezhybridnativesdk.nativemodules.LogModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's own native modules: bundle loading and logging.
 */
public class EZHybridNativePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new list and new module objects on every call, so each React context gets its own
        // instances.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new BundleModule(reactContext));
        modules.add(new LogModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
