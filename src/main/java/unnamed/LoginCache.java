/*
 * Looks up per-user device login names and passwords, preferring the PreferenceKeys stores and
 * falling back to the "videoGo_device_info" SharedPreferences file. That same file also holds a
 * per-user logged-in flag. init must run once with the Application before getInstance returns
 * anything but null, and later init calls keep the first instance.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.videogo.util.AESUtils;
import com.videogo.util.Utils;

public final class LoginCache {
    private static LoginCache instance = null;

    private Context context = null;

    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;

    private LoginCache(Application app) {
        context = app.getApplicationContext();
        prefs = context.getSharedPreferences("videoGo_device_info", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    public static void init(Application app) {
        if (instance == null) {
            instance = new LoginCache(app);
        }
    }

    public static LoginCache getInstance() {
        return instance;
    }

    public static void saveLoginName(String userName, String loginName) {
        PreferenceKeys.deviceLoginNameKey.put(userName, loginName);
    }

    public final String getLoginName(String userKey) {
        if (PreferenceKeys.deviceLoginNameKey.contains(userKey)) {
            return PreferenceKeys.deviceLoginNameKey.get(userKey);
        }

        // 回退获取旧数据，并迁移到新版本
        String v = readLegacyLoginName(userKey);
        // Copies the fallback value, the empty string included, into deviceLoginNameKey under the
        // same key before returning it.
        PreferenceKeys.deviceLoginNameKey.put(userKey, v);

        return v;
    }

    @Deprecated
    private String readLegacyLoginName(String userKey) {
        return prefs.getString(userKey + "_login_name", "");
    }

    public static void savePassword(String userName, String password) {
        PreferenceKeys.deviceLoginPasswordKey.put(userName, password);
    }

    public final String getPassword(String userKey) {
        if (PreferenceKeys.deviceLoginPasswordKey.contains(userKey)) {
            return PreferenceKeys.deviceLoginPasswordKey.get(userKey);
        }

        // 回退获取旧数据，并迁移到新版本
        String v = readLegacyPassword(userKey);
        // Same copy as for login names: the decrypted password, or the empty string, is stored in
        // deviceLoginPasswordKey.
        PreferenceKeys.deviceLoginPasswordKey.put(userKey, v);

        return v;
    }

    /**
     * The old entry sits under userKey + "_password" in encrypted form and is decrypted with
     * AESUtils, passing Utils.getDeviceId(context); an empty or absent entry skips decryption and
     * yields the empty string.
     */
    @Deprecated
    private String readLegacyPassword(String userKey) {
        // 回退机制，如果新版本数据未被设置，则取旧数据
        String encryptPassword = prefs.getString(userKey + "_password", "");

        String password = "";
        if (!TextUtils.isEmpty(encryptPassword)) {
            password = AESUtils.decrypt(Utils.getDeviceId(context), encryptPassword);
        }
        return password;
    }

    /**
     * Reuses the editor made in the constructor and commits synchronously, so a following
     * isLoggedIn on the same prefs sees the new flag; a flag never set reads as false.
     */
    public final void setLoginStatus(String userKey, boolean status) {
        if (prefsEditor != null) {
            prefsEditor.putBoolean(userKey + "_login_status", status);
            prefsEditor.commit();
        }
    }

    public final boolean isLoggedIn(String userKey) {
        return prefs.getBoolean(userKey + "_login_status", false);
    }
}
