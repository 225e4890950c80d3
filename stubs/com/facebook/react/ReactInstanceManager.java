// Stand-in for ReactInstanceManager of React Native (its served builds need native libraries, which do not run here): makes the React context and the packages' native modules, and passes the host activity's events on. It has no JS engine, so the JS bundle does not run.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private ReactApplicationContext currentContext;
    private DefaultHardwareBackBtnHandler backHandler;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        this.application = application;
        this.packages = packages;
    }

    public synchronized void createReactContextInBackground() {
        if (currentContext != null) return;
        ReactApplicationContext context = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) nativeModules.addAll(reactPackage.createNativeModules(context));
        currentContext = context;
    }

    public synchronized boolean hasStartedCreatingInitialContext() {
        return currentContext != null;
    }

    public synchronized ReactContext getCurrentReactContext() {
        return currentContext;
    }

    public synchronized List<NativeModule> getNativeModules() {
        return new ArrayList<>(nativeModules);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        backHandler = handler;
        ReactContext context = getCurrentReactContext();
        if (context != null) context.setCurrentActivity(activity);
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        ReactContext context = getCurrentReactContext();
        if (context != null && context.getCurrentActivity() == activity) context.setCurrentActivity(null);
        backHandler = null;
    }

    /** No JS handles the back key, so the activity's own handling runs. */
    public void onBackPressed() {
        if (backHandler != null) backHandler.invokeDefaultOnBackPressed();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ReactContext context = getCurrentReactContext();
        if (context != null) context.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        ReactContext context = getCurrentReactContext();
        if (context != null) context.onNewIntent(intent);
    }
}
