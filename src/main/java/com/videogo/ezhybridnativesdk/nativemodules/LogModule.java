/*
 * React Native bridge module, registered as EZHybridNativeLogModule, that passes JavaScript log
 * calls unchanged to a log handler.
 */
package com.videogo.ezhybridnativesdk.nativemodules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.videogo.ezhybridnativesdk.EZReactContextManager;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.LogModuleInterface;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.LogModuleInterfaceDef;

public class LogModule extends ReactContextBaseJavaModule {

    /**
     * Starts as LogModuleInterfaceDef, but the constructor always replaces it with whatever
     * EZReactContextManager returns.
     */
    private LogModuleInterface mLogModuleInterface = new LogModuleInterfaceDef();

    public LogModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The handler is fetched once, when the module is created, so a handler set later is not
        // picked up by this instance.
        mLogModuleInterface = EZReactContextManager.getLogModuleInterface();
    }

    @Override
    public String getName() {
        return "EZHybridNativeLogModule";
    }

    /**
     * Each bridge method forwards its arguments unchanged to the handler with the same name.
     */
    @ReactMethod
    public void dclogAction(int action) {
        mLogModuleInterface.dclogAction(action);
    }

    @ReactMethod
    public void dclogJSON(String string) {
        mLogModuleInterface.dclogJSON(string);
    }

    @ReactMethod
    public void xlogAction(int type,String string) {
        mLogModuleInterface.xlogAction(type,string);
    }
}
