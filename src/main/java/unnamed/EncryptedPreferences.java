package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The store behind SecureSharedPreferences' SECURITY source: one private preferences file per
 * name, kept apart from the plain LOCAL files. SecureSharedPreferences encrypts the values itself
 * (USER_LEVEL / SYSTEM_LEVEL), so this keeps what it is given.
 */
public class EncryptedPreferences {

    private static final String FILE_PREFIX = "secure_";
    private static final Map<String, SharedPreferences> instances = new HashMap<String, SharedPreferences>();

    public static synchronized SharedPreferences getInstance(String name) {
        SharedPreferences preferences = instances.get(name);
        if (preferences == null) {
            Context context = AppManager.getInstance().appContext;
            preferences = context.getSharedPreferences(FILE_PREFIX + name, Context.MODE_PRIVATE);
            instances.put(name, preferences);
        }
        return preferences;
    }
}
