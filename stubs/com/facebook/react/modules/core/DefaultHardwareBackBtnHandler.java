// Stand-in for DefaultHardwareBackBtnHandler of React Native (its served builds need native libraries, which do not run here).
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
