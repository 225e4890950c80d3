// Stand-in for ReactNativeHost of React Native (its served builds need native libraries, which do not run here): holds the application's React instance.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager instanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (instanceManager == null) instanceManager = new ReactInstanceManager(application, getPackages());
        return instanceManager;
    }

    public synchronized boolean hasInstance() {
        return instanceManager != null;
    }

    public synchronized void clear() {
        instanceManager = null;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected String getJSBundleFile() {
        return null;
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }
}
