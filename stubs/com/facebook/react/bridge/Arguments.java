// Stand-in for Arguments of React Native (its served builds need native libraries, which do not run here): makes maps and turns them into bundles.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new MapImpl();
    }

    public static Bundle toBundle(ReadableMap map) {
        if (map == null) return null;
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.toHashMap().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof ReadableMap) bundle.putBundle(entry.getKey(), toBundle((ReadableMap) value));
            else if (value != null) bundle.putString(entry.getKey(), value.toString());
            else bundle.putString(entry.getKey(), null);
        }
        return bundle;
    }

    private static final class MapImpl implements WritableMap {
        private final HashMap<String, Object> values = new HashMap<>();

        @Override
        public boolean hasKey(String key) {
            return values.containsKey(key);
        }

        @Override
        public String getString(String key) {
            Object value = values.get(key);
            return value == null ? null : value.toString();
        }

        @Override
        public HashMap<String, Object> toHashMap() {
            return new HashMap<>(values);
        }

        @Override
        public void putString(String key, String value) {
            values.put(key, value);
        }

        @Override
        public void putMap(String key, WritableMap value) {
            values.put(key, value);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
