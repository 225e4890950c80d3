/*
 * Defines typed settings, each a constant carrying a numeric key id, a value class, a default and
 * a flag for whether it is written to disk. All settings share one static memory cache keyed by
 * key id. Persistent ones are also stored in the "videoGo" SharedPreferences file under "SP_KEY_"
 * plus the id: String, Integer, Long, Boolean and Float natively, any other class as Gson JSON.
 * init must be called before the first getValue or setValue, because the cache, Gson and the prefs
 * handle stay null until then. Several public names are aliases of one object and so read and
 * write one shared value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.videogo.accountmgt.UserInfo;

public class TypedPreference<T> {

    private static final String TAG = TypedPreference.class.getSimpleName();

    /**
     * Static state shared by every instance; it stays null until init, and only the first init
     * call sets it.
     */
    private static SparseArray<Object> memoryCache;
    private static Gson gson;
    private static SharedPreferences prefs;

    /**
     * Arguments are key id, persistence flag, value class and default; a persistent String with a
     * null default reads back as null when nothing is stored.
     */
    public static final TypedPreference<String> PREF_1 = new TypedPreference<>(1, true, String.class, null);
    public static final TypedPreference<Integer> PREF_2 = new TypedPreference<>(2, true, Integer.class, 0);
    /** The login token and the login mode, under the names the login code reads them by. */
    public static final TypedPreference<String> TOKEN = PREF_1;
    public static final TypedPreference<Integer> LOGIN_MODE = PREF_2;
    @Deprecated
    public static final TypedPreference<String> PREF_3 = new TypedPreference<>(3, true, String.class, null);

    public static final TypedPreference<Boolean> PREF_20 = new TypedPreference<>(20, true, Boolean.class, false);

    /**
     * PREF_4, PREF_5, PREF_7 and PREF_11 are not persistent: their values live only in
     * memoryCache, so after the process ends they read back as their defaults.
     */
    public static final TypedPreference<String> PREF_4 = new TypedPreference<>(4, false, String.class, null);
    public static final TypedPreference<String> PREF_5 = new TypedPreference<>(5, false, String.class, null);
    public static final TypedPreference<Boolean> PREF_7 = new TypedPreference<>(7, false, Boolean.class, false);
    public static final TypedPreference<Boolean> PREF_11 = new TypedPreference<>(11, false, Boolean.class, false);

    public static final TypedPreference<String> PREF_10 = new TypedPreference<>(10, false, String.class, "");

    @Deprecated
    public static final TypedPreference<String> PREF_15 = new TypedPreference<>(15, true, String.class, null);

    @Deprecated
    public static final TypedPreference<Integer> PREF_16 = new TypedPreference<>(16, true, Integer.class, 0);
    public static final TypedPreference<String> PREF_18 = new TypedPreference<>(18, true, String.class, null);
    public static final TypedPreference<Integer> PREF_19 = new TypedPreference<>(19, true, Integer.class, 0);

    public static final TypedPreference<String> PREF_21 = new TypedPreference<>(21, true, String.class, null);
    public static final TypedPreference<String> PREF_22 = new TypedPreference<>(22, true, String.class, null);
    public static final TypedPreference<UserInfo> PREF_23 = new TypedPreference<>(23, true, UserInfo.class, null);
    /**
     * Defaults are what a read returns when nothing is stored, e.g. PREF_24 reads -1 and PREF_28
     * reads 1 until set.
     */
    public static final TypedPreference<Integer> PREF_24 = new TypedPreference<>(24, true, Integer.class, -1);
    public static final TypedPreference<Boolean> PREF_26 = new TypedPreference<>(26, true, Boolean.class, true);
    public static final TypedPreference<Integer> PREF_28 = new TypedPreference<>(28, true, Integer.class, 1);
    public static final TypedPreference<Integer> PREF_29 = new TypedPreference<>(29, true, Integer.class, 0);
    public static final TypedPreference<String> PREF_30 = new TypedPreference<>(30, false, String.class, null);
    public static final TypedPreference<Integer> PREF_31 = new TypedPreference<>(31, false, Integer.class, 0);

    @Deprecated
    public static final TypedPreference<Integer> PREF_32 = new TypedPreference<>(32, false, Integer.class, -1);
    public static final TypedPreference<Boolean> PREF_33 = new TypedPreference<>(33, true, Boolean.class, false);

    @Deprecated
    public static final TypedPreference<Boolean> PREF_34 = new TypedPreference<>(34, true, Boolean.class, false);
    public static final TypedPreference<Long> PREF_35 = new TypedPreference<>(35, true, Long.class, 0L);
    public static final TypedPreference<Boolean> PREF_36 = new TypedPreference<>(36, true, Boolean.class, true);
    public static final TypedPreference<Boolean> PREF_37 = new TypedPreference<>(37, false, Boolean.class, true);
    public static final TypedPreference<Integer> PREF_39 = new TypedPreference<>(39, true, Integer.class, 0);
    public static final TypedPreference<Boolean> PREF_40 = new TypedPreference<>(40, true, Boolean.class, true);
    public static final TypedPreference<Boolean> PREF_41 = new TypedPreference<>(41, true, Boolean.class, false);

    /** The readable names callers use, each on the PREF_n that the code sets it by. */
    public static final TypedPreference<Integer> USER_TYPE = PREF_2;
    /**
     * USER_TYPE and the four names after it are the same object as PREF_2 and LOGIN_MODE, so a
     * setValue through any of these seven names changes what all of them return; the pairs on
     * PREF_4, PREF_5, PREF_19 and PREF_22 share values the same way.
     */
    public static final TypedPreference<Integer> ACCOUNT_TYPE = PREF_2;
    public static final TypedPreference<Integer> LOGIN_TYPE = PREF_2;
    public static final TypedPreference<Integer> LOGIN_STATE = PREF_2;
    public static final TypedPreference<Integer> MODE = PREF_2;
    public static final TypedPreference<String> LOGIN_SESSION = PREF_4;
    public static final TypedPreference<String> STORED_SERIAL_NO = PREF_4;
    public static final TypedPreference<String> LOGIN_ACCOUNT = PREF_5;
    public static final TypedPreference<String> STORED_VERIFY_CODE = PREF_5;
    public static final TypedPreference<Integer> NOTICE_VOICE_TYPE = PREF_19;
    public static final TypedPreference<Integer> ALARM_SOUND_MODE = PREF_19;
    public static final TypedPreference<String> NOTICE_VOICE_NAME = PREF_21;
    public static final TypedPreference<String> CUSTOM_RINGTONE_URI = PREF_22;
    public static final TypedPreference<String> ALARM_SOUND_URI = PREF_22;

    /** Keys that no PREF_n above is shown to stand for. */
    public static final TypedPreference<Boolean> IS_BOUND_TO_LOGIN = new TypedPreference<>(45, false, Boolean.class, false);
    public static final TypedPreference<Boolean> BIND_AFTER_LOGIN = new TypedPreference<>(46, false, Boolean.class, false);
    public static final TypedPreference<Boolean> QUICK_ADD_ENABLED = new TypedPreference<>(47, false, Boolean.class, false);
    public static final TypedPreference<String> QUICK_ADD_DEVICE_SERIAL = new TypedPreference<>(48, false, String.class, null);
    public static final TypedPreference<String> QUICK_ADD_DEVICE_PASSWORD = new TypedPreference<>(49, false, String.class, null);
    public static final TypedPreference<Boolean> QUICK_ADD_BIND_TERMINAL = new TypedPreference<>(50, false, Boolean.class, false);
    public static final TypedPreference<Boolean> HOME_DIALOG_MODE = new TypedPreference<>(51, true, Boolean.class, false);
    public static final TypedPreference<Integer> HOME_CHANNEL_LIST_MODE = new TypedPreference<>(52, true, Integer.class, 0);
    public static final TypedPreference<Boolean> ZERO_CHANNEL = new TypedPreference<>(53, true, Boolean.class, false);
    /**
     * SHOW_PREVIEW_CHANNEL is ZERO_CHANNEL under a second name, and AUTO_DOWNLOAD_UPDATE likewise
     * shares UPDATE_DOWNLOAD's key 54.
     */
    public static final TypedPreference<Boolean> SHOW_PREVIEW_CHANNEL = ZERO_CHANNEL;
    public static final TypedPreference<Boolean> UPDATE_DOWNLOAD = new TypedPreference<>(54, true, Boolean.class, false);
    public static final TypedPreference<Boolean> AUTO_DOWNLOAD_UPDATE = UPDATE_DOWNLOAD;
    public static final TypedPreference<String> LOGIN_SOURCE = new TypedPreference<>(55, false, String.class, "");
    public static final TypedPreference<Integer> RATING_DIALOG_VERSION = new TypedPreference<>(56, true, Integer.class, 0);
    public static final TypedPreference<Integer> UPGRADE_FLAG = new TypedPreference<>(57, true, Integer.class, 0);
    public static final TypedPreference<Boolean> NEED_MIGRATION = new TypedPreference<>(58, true, Boolean.class, false);
    public static final TypedPreference<Boolean> FAVORITES_NEED_UPDATE = new TypedPreference<>(59, true, Boolean.class, false);
    public static final TypedPreference<String> W2S_COOKIE = new TypedPreference<>(60, true, String.class, "");
    public static final TypedPreference<Boolean> CAPTURE_TIP_SHOWN = new TypedPreference<>(61, true, Boolean.class, false);
    public static final TypedPreference<Integer> REPAIR_PROTOCOL_TYPE = new TypedPreference<>(62, false, Integer.class, 0);
    public static final TypedPreference<String> PUSH_TOKEN = new TypedPreference<>(63, true, String.class, "");
    public static final TypedPreference<Integer> PUSH_REGISTER_ERROR = new TypedPreference<>(64, false, Integer.class, 0);
    /** The older values that AppPreferences takes its defaults from. */
    public static final TypedPreference<String> userId = new TypedPreference<>(65, true, String.class, null);
    public static final TypedPreference<Boolean> floatingLivePlayed = new TypedPreference<>(66, true, Boolean.class, false);
    /**
     * Whether fingerprint login/unlock is offered (1) at all; the account screen and RootActivity also
     * ask the phone's hardware. Nothing in the app stores another value, so the hardware decides.
     */
    public static final TypedPreference<Integer> fingerprintsSupportKey = new TypedPreference<>(67, true, Integer.class, 1);

    /**
     * Each key id appears in only one constructor call here, so no two distinct objects share an
     * "SP_KEY_" name or a memoryCache slot; values are shared only through the alias assignments.
     */
    public static final TypedPreference<Boolean> PREF_42 = new TypedPreference<>(42, true, Boolean.class, false);
    public static final TypedPreference<String> PREF_43 = new TypedPreference<>(43, false, String.class, "");
    public static final TypedPreference<Integer> PREF_44 = new TypedPreference<>(44, false, Integer.class, 0);

    /**
     * 持久化缓存
     */
    private boolean persistent;

    /**
     * Exact class that setValue accepts and that getValue uses to pick the SharedPreferences
     * getter.
     */
    private Class<T> valueType;
    /**
     * Stored as Object and cast back to T on return; for Integer, Long, Boolean and Float settings
     * it must be non-null, because the getters unbox it.
     */
    private Object defaultValue;

    private int keyId;

    private TypedPreference(int id, boolean persistent, Class<T> valueType, T defaultValue) {
        this.persistent = persistent;
        this.valueType = valueType;
        this.defaultValue = defaultValue;
        this.keyId = id;
    }

    /**
     * Only the first call has an effect; the prefs handle is opened from the application context
     * rather than the passed one.
     */
    public static void init(Context context) {
        if (memoryCache == null) {
            memoryCache = new SparseArray<>();
            gson = new Gson();
            prefs = context.getApplicationContext().getSharedPreferences("videoGo", Context.MODE_PRIVATE);
        }
    }

    /**
     * Checks memory first; on a miss, a persistent setting is read from disk with its default as
     * fallback, and any exception is logged and treated as a miss. A value read from disk is
     * returned without being cached, so later calls read disk again until setValue runs.
     */
    public final T getValue() {
        String prefkey = buildPrefKey();

        Object value = memoryCache.get(keyId);
        if (value == null) {
            if (persistent) {
                try {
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
                            // Other classes, such as UserInfo for PREF_23, are stored as JSON
                            // strings and rebuilt by Gson into valueType.
                            value = gson.fromJson(json, valueType);
                        }
                    }
                } catch (Exception e) {
                    AndroidpnLog.errorWithThrowable(TAG, e.getMessage(), e);
                }
            }
        }

        // A non-null default is cached by setValue, e.g. PREF_37 (not persistent, default true)
        // returns true and then holds it in memory; a null default goes through the clear path and
        // null is returned. Persistent native types land here only after an exception, and then
        // the default is written back to disk.
        if (value == null) {
            setValue((T) defaultValue);
            return (T) defaultValue;
        }

        return (T) value;
    }

    /**
     * Null clears the memory slot and, for persistent settings, the stored key; any other value
     * must be exactly valueType, so a subclass throws IllegalArgumentException, and it is then
     * cached and, when persistent, written asynchronously with apply.
     */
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
                // Stores the JSON text that getValue's fallback branch parses back with Gson.
                editor.putString(prefKey, json);
            }
            editor.apply();
        }
    }

    /**
     * For example keyId 23 gives "SP_KEY_23"; the id alone names the entry in the "videoGo" file.
     */
    private String buildPrefKey() {
        return "SP_KEY_" + keyId;
    }
}
