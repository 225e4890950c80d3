// Stand-in for DeviceEventManagerModule of React Native (its served builds need native libraries, which do not run here): its JS module that takes device events.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
