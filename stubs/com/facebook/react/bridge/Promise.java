// Stand-in for Promise of React Native (its served builds need native libraries, which do not run here): the answer a native method owes to JS.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
