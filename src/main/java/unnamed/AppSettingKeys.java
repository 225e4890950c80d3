/*
 * Each key works in one of two ways. ACCOUNT_TYPE hands every get and set to its TypedPreference.
 * Every other key keeps an in-memory value that starts at its default and mirrors it into shared
 * preferences whenever the application is known. get prefers the stored file entry over memory.
 * get and set are synchronized per key object, not across keys.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named app settings read and written with get()/set(). ACCOUNT_TYPE is the stored login mode
 * (TypedPreference.LOGIN_MODE, which the login data sources set); AREA_ID, AREA_NAME and
 * TELEPHONE_CODE are the login country that the area list saves. The others are kept in the
 * "app_settings" preferences file once the application is known (AppManager), and in memory before.
 */
public final class AppSettingKeys<T> {

    private static final String PREFS_NAME = "app_settings";

    public static final AppSettingKeys<Integer> ACCOUNT_TYPE = new AppSettingKeys<>(TypedPreference.LOGIN_MODE);
    public static final AppSettingKeys<Integer> AREA_ID = new AppSettingKeys<>("AREA_ID", Integer.class, 0);
    public static final AppSettingKeys<String> AREA_NAME = new AppSettingKeys<>("AREA_NAME", String.class, null);
    public static final AppSettingKeys<String> TELEPHONE_CODE = new AppSettingKeys<>("TELEPHONE_CODE", String.class, null);
    public static final AppSettingKeys<String> WEAK_PASSWORD = new AppSettingKeys<>("WEAK_PASSWORD", String.class, null);
    public static final AppSettingKeys<String> GUEST_SESSION = new AppSettingKeys<>("GUEST_SESSION", String.class, null);
    public static final AppSettingKeys<String> GUEST_ALIAS = new AppSettingKeys<>("GUEST_ALIAS", String.class, null);
    public static final AppSettingKeys<Boolean> SUPPORT_QUICK_ADD = new AppSettingKeys<>("SUPPORT_QUICK_ADD", Boolean.class, false);
    public static final AppSettingKeys<Integer> SERVER_TYPE = new AppSettingKeys<>("SERVER_TYPE", Integer.class, 0);
    public static final AppSettingKeys<Boolean> INPUT_SERIAL_DIRECTLY = new AppSettingKeys<>("INPUT_SERIAL_DIRECTLY", Boolean.class, false);
    public static final AppSettingKeys<Integer> PORT_CONFIG_MODE = new AppSettingKeys<>("PORT_CONFIG_MODE", Integer.class, 0);
    public static final AppSettingKeys<Integer> CAMERA_LIST_MODE = new AppSettingKeys<>("CAMERA_LIST_MODE", Integer.class, 0);
    public static final AppSettingKeys<Integer> NEW_SHARE_COUNT = new AppSettingKeys<>("NEW_SHARE_COUNT", Integer.class, 0);
    public static final AppSettingKeys<Boolean> PLAY_HINT_SHOWN = new AppSettingKeys<>("PLAY_HINT_SHOWN", Boolean.class, false);
    public static final AppSettingKeys<Boolean> CHANNEL_LIST_STOPPED = new AppSettingKeys<>("CHANNEL_LIST_STOPPED", Boolean.class, false);
    public static final AppSettingKeys<Boolean> NEED_POLICY_MIGRATION = new AppSettingKeys<>("NEED_POLICY_MIGRATION", Boolean.class, false);
    public static final AppSettingKeys<String> CURRENT_MAIN_MENU = new AppSettingKeys<>("CURRENT_MAIN_MENU", String.class, "");

    /**
     * Non-null only for the delegating key, and its presence alone picks the path in get and set;
     * key, type and defaultValue are then null.
     */
    private final TypedPreference<T> stored;
    private final String key;
    private final Class<T> type;
    private final T defaultValue;
    /**
     * Returned whenever the preferences are unavailable or lack the key.
     */
    private T value;

    private AppSettingKeys(TypedPreference<T> stored) {
        this.stored = stored;
        this.key = null;
        this.type = null;
        this.defaultValue = null;
    }

    private AppSettingKeys(String key, Class<T> type, T defaultValue) {
        this.stored = null;
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    /**
     * Null until AppManager has its application, for example early at start. Callers then fall
     * back to memory alone.
     */
    private static SharedPreferences prefs() {
        Application application = AppManager.getInstance().application;
        return application == null ? null : application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public synchronized T get() {
        if (stored != null) {
            return stored.getValue();
        }
        SharedPreferences prefs = prefs();
        // A value set before the application was known went only to memory and is not in the file.
        // It is still returned here afterwards, because the file lacks the key.
        if (prefs == null || !prefs.contains(key)) {
            return value;
        }
        Object read;
        // The type is compared by identity with the Class each constant was built with. Anything
        // not Integer or Boolean is read as a String. The getter defaults never apply, because
        // contains was checked above.
        if (type == Integer.class) {
            read = prefs.getInt(key, 0);
        } else if (type == Boolean.class) {
            read = prefs.getBoolean(key, false);
        } else {
            read = prefs.getString(key, null);
        }
        // The cast is unchecked; it matches T because each constant's Class argument is its T.
        return (T) read;
    }

    /** A null value brings back the default. */
    public synchronized void set(T newValue) {
        if (stored != null) {
            stored.setValue(newValue);
            return;
        }
        // Null puts the default back in memory: set(null) on AREA_ID leaves 0.
        value = newValue != null ? newValue : defaultValue;
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Removing the entry makes get fall back to the in-memory default just set.
        if (newValue == null) {
            editor.remove(key);
        } else if (type == Integer.class) {
            editor.putInt(key, (Integer) newValue);
        } else if (type == Boolean.class) {
            editor.putBoolean(key, (Boolean) newValue);
        } else {
            editor.putString(key, (String) newValue);
        }
        // apply writes to disk in the background, but the SharedPreferences object holds the new
        // value at once, so a following get returns it.
        editor.apply();
    }
}
