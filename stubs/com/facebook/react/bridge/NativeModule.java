// Stand-in for NativeModule of React Native (its served builds need native libraries, which do not run here).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
