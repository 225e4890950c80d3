// Stand-in for WritableMap of React Native (its served builds need native libraries, which do not run here): a map to hand to JS.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putMap(String key, WritableMap value);
}
