// Stand-in for RCTNativeAppEventEmitter of React Native (its served builds need native libraries, which do not run here): the JS module that takes app events.
package com.facebook.react.modules.core;

public interface RCTNativeAppEventEmitter {
    void emit(String eventName, Object data);
}
