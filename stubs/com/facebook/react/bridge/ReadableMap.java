// Stand-in for ReadableMap of React Native (its served builds need native libraries, which do not run here): a map handed over from JS.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String key);

    String getString(String key);

    HashMap<String, Object> toHashMap();
}
