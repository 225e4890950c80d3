/*
 * Stores one persistent String setting, PREF_1, in a SharedPreferences file named after the
 * logged-in account, with an in-memory cache in front of it. It uses the "SP_KEY_" plus id naming
 * and the same per-type dispatch, so its entry is "SP_KEY_1" in that per-account file. init must
 * run before getValue or setValue, and it reopens the file for whichever user UserSession reports
 * at the time of the call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.videogo.pre.model.user.UserInfo;

public final class UserPreference<T> {

    private static SparseArray<Object> memoryCache = new SparseArray<>();
    private static Gson gson;
    private static SharedPreferences prefs;

    /**
     * The only instance; the constructor fixes keyId at 1 and the default at null, so an unset
     * PREF_1 reads back as null.
     */
    public static final UserPreference<String> PREF_1 = new UserPreference<>(String.class);

    private boolean persistent = true;

    private Class<T> valueType;
    private Object defaultValue;

    private int keyId;

    private UserPreference(Class<T> valueType) {
        this.valueType = valueType;
        this.defaultValue = null;
        this.keyId = 1;
    }

    /**
     * Every call replaces memoryCache, dropping values cached for a previous account; with no
     * session user the file name is the empty string.
     */
    public static void init(Context context) {
        memoryCache = new SparseArray<>();
        gson = new Gson();

        String fileName;
        UserInfo user = UserSession.getUserWithSession();
        if (user != null) {
            fileName = user.getFullLoginAccount();
        } else {
            fileName = "";
        }

        prefs = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Same lookup order as the typed settings, but with no try block, so an exception from
     * SharedPreferences or Gson reaches the caller; a value read from disk is returned without
     * being cached.
     */
    public final T getValue() {
        String prefkey = buildPrefKey();

        Object value = memoryCache.get(keyId);
        if (value == null) {
            if (persistent) {
                if (valueType == String.class) {
                    value = prefs.getString(prefkey, (String) defaultValue);
                } else if (valueType == int.class || valueType == Integer.class) {
                    value = prefs.getInt(prefkey, (Integer) defaultValue);
                } else if (valueType == long.class || valueType == Long.class) {
                    value = prefs.getLong(prefkey, (Long) defaultValue);
                } else if (valueType == boolean.class || valueType == Boolean.class) {
                    value = prefs.getBoolean(prefkey, (Boolean) defaultValue);
                } else if (valueType == float.class || valueType == Float.class) {
                    value = prefs.getFloat(prefkey, (Float) defaultValue);
                } else {
                    // 其他类型
                    String json = prefs.getString(prefkey, null);
                    if (json == null) {
                        value = null;
                    } else {
                        value = gson.fromJson(json, valueType);
                    }
                }
            }
        }

        // With the null default this calls setValue(null), which removes the key from memory and
        // from the current account's file, and then returns null.
        if (value == null) {
            setValue((T) defaultValue);
            return (T) defaultValue;
        }

        return (T) value;
    }

    public final void setValue(T value) {
        String prefKey = buildPrefKey();

        if (value == null) {
            // 清空值
            memoryCache.remove(keyId);
            if (persistent) {
                prefs.edit().remove(prefKey).apply();
            }

            return;
        }

        // 设置值
        if (value.getClass() != valueType) {
            throw new IllegalArgumentException("value type is not correct");
        }

        // Reached only with a String, since PREF_1's valueType is String.class and any other class
        // has already thrown.
        memoryCache.put(keyId, value);

        if (persistent) {
            SharedPreferences.Editor editor = prefs.edit();
            if (valueType == String.class) {
                editor.putString(prefKey, (String) value);
            } else if (valueType == int.class || valueType == Integer.class) {
                editor.putInt(prefKey, (Integer) value);
            } else if (valueType == long.class || valueType == Long.class) {
                editor.putLong(prefKey, (Long) value);
            } else if (valueType == boolean.class || valueType == Boolean.class) {
                editor.putBoolean(prefKey, (Boolean) value);
            } else if (valueType == float.class || valueType == Float.class) {
                editor.putFloat(prefKey, (Float) value);
            } else {
                // 其他类型
                String json = gson.toJson(value);
                editor.putString(prefKey, json);
            }
            editor.apply();
        }
    }

    private String buildPrefKey() {
        return "SP_KEY_" + keyId;
    }
}
