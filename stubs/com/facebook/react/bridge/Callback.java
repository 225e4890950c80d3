// Stand-in for Callback of React Native (its served builds need native libraries, which do not run here): a function handed over from JS.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
