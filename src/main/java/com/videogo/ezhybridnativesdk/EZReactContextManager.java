/*
 * Process-wide static registry that owns the single ReactNativeHost and the pluggable
 * native-module interfaces used by the hybrid SDK. init records the application, the biz package
 * and two interfaces, loads native libraries through SoLoader, and starts building the React
 * context in the background. The host itself is created lazily on first use, from whatever values
 * are stored at that moment. The other module interfaces start as default Def implementations and
 * can be swapped at any time through their setters.
 */
package com.videogo.ezhybridnativesdk;

import android.app.Application;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.facebook.soloader.SoLoader;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.BundlePathInterface;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.BundlePathInterfaceDef;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.LogModuleInterface;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.LogModuleInterfaceDef;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.NotificationModuleInterface;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.NotificationModuleInterfaceDef;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterface;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterfaceDef;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.UIControllerModuleInterface;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.UIControllerModuleInterfaceDef;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.UtilModuleInterface;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.UtilModuleInterfaceDef;

public class EZReactContextManager {
    private static ReactNativeHost gReactNativeHost;
    private static ReactPackage gBizPackage;
    private static Application gApplication;

    /**
     * Defaults stay in effect until init or a setter replaces them; the getters return whatever
     * was assigned last.
     */
    private static PubParamsInterface mPubParamsInterface = new PubParamsInterfaceDef();
    private static BundlePathInterface mBundlePathInterface = new BundlePathInterfaceDef();

    private static LogModuleInterface mLogModuleInterface = new LogModuleInterfaceDef();
    private static UtilModuleInterface mUtilModuleInterface = new UtilModuleInterfaceDef();
    private static UIControllerModuleInterface mUIControllerModuleInterface = new UIControllerModuleInterfaceDef();
    private static NotificationModuleInterface mNotificationModuleInterface = new NotificationModuleInterfaceDef();

    public static void init(Application application,
                            BundlePathInterface bundlePathInterface,
                            ReactPackage reactPackage,
                            PubParamsInterface pubParamsInterface) {
        gApplication = application;
        gBizPackage = reactPackage;
        // Stored even when null; the host then falls back to its own BundlePathInterfaceDef.
        mBundlePathInterface = bundlePathInterface;
        mPubParamsInterface = pubParamsInterface;
        SoLoader.init(gApplication, false);
        // This guard keeps a repeated init from starting context creation a second time.
        if (!getReactNativeHost().getReactInstanceManager().hasStartedCreatingInitialContext()) {
            getReactNativeHost().getReactInstanceManager().createReactContextInBackground();
        }
    }

    public static PubParamsInterface getPubParamsInterface() {
        return mPubParamsInterface;
    }

    public static ReactNativeHost getReactNativeHost() {
        // Built once, from the application, bundle path and biz package current at the first call,
        // so init must run before anything asks for the host. Later changes to those fields do not
        // reach an existing host.
        if (gReactNativeHost == null) {
            gReactNativeHost = new EZReactNativeHost(gApplication, mBundlePathInterface, gBizPackage);
        }
        return gReactNativeHost;
    }

    public static Application getApplication() {
        return gApplication;
    }

    public static void sendEvent(String eventName, WritableMap params) {
        // Events sent before the background context creation finishes find no context and are
        // dropped.
        ReactContext reactContext = getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
            // Emits through RCTNativeAppEventEmitter; EZReactActivity.onResume uses this for its
            // activityOnResume and viewShow events.
            reactContext.getJSModule(RCTNativeAppEventEmitter.class).emit(eventName, params);
        }
    }

    public static void setLogModule(LogModuleInterface logModuleInterface) {
        mLogModuleInterface = logModuleInterface;
    }

    public static LogModuleInterface getLogModuleInterface() {
        return mLogModuleInterface;
    }

    public static void setUtilModule(UtilModuleInterface utilModule) {
        mUtilModuleInterface = utilModule;
    }

    public static UtilModuleInterface getUtilModuleInterface() {
        return mUtilModuleInterface;
    }

    public static void setUIControllerModule(UIControllerModuleInterface uiControllerModule) {
        mUIControllerModuleInterface = uiControllerModule;
    }

    public static UIControllerModuleInterface getUIControllerModuleInterface() {
        return mUIControllerModuleInterface;
    }

    public static void setNotificationModuleInterface(NotificationModuleInterface nofiticationModule) {
        mNotificationModuleInterface = nofiticationModule;
    }

    public static NotificationModuleInterface getNotificationModuleInterface() {
        return mNotificationModuleInterface;
    }
}
