/*
 * Declares per-user preferences: four secure and one local string-to-string map, plus a local
 * boolean flag. Each one names its store by the current user id from AppPreferences. Because every
 * Preference caches its store after first access, resetAll() clears all six caches. The next
 * access then reopens each store under whatever user id is current at that time.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.videogo.data.sharedpreference.EncryptType
import java.util.HashMap

/**
 * SharedPreferences key 集合
 */
object PreferenceKeys {

    /**
     * VTDU 缓存
     */
    @JvmField
    val vtduCacheKey= MapPreference.createSecure<String, String>("VTDU_CACHE", { AppPreferences.userId.get() }, EncryptType.NO_ENCRYPT, object : TypeToken<HashMap<String, String>>() {}.type)

    /**
     * 设备安全码
     */
    @JvmField
    val deviceSafeModePwdKey = MapPreference.createSecure<String, String>("DEVICE_SAFE_MODE_PWD", { AppPreferences.userId.get() }, EncryptType.USER_LEVEL, object : TypeToken<HashMap<String, String>>() {}.type)
    /**
     * 设备验证码
     */
    @JvmField
    val deviceVerifyCodeKey = MapPreference.createSecure<String, String>("DEVICE_VERIFY_CODE", { AppPreferences.userId.get() }, EncryptType.USER_LEVEL, object : TypeToken<HashMap<String, String>>() {}.type)

    @JvmField
    val deviceLoginNameKey = MapPreference.createLocal<String, String>("DEVICE_LOGIN_NAME", { AppPreferences.userId.get() }, EncryptType.USER_LEVEL, object : TypeToken<HashMap<String, String>>() {}.type)

    @JvmField
    val deviceLoginPasswordKey = MapPreference.createSecure<String, String>("DEVICE_LOGIN_PASSWORD", { AppPreferences.userId.get() }, EncryptType.USER_LEVEL, object : TypeToken<HashMap<String, String>>() {}.type)

    /**
     * Local boolean flag with no encryption and no default, so a first read writes nothing back.
     */
    @JvmField
    val fingerprintsEnableKey = Preference.createFromSpName<Boolean>("FINGERPRINTS_ENABLE", Boolean::class.java) { AppPreferences.userId.get() }

    /***********************以下为方法区***********************/

    @JvmStatic
    fun resetAll() {
        // Every key declared above is listed here; a new key left out of this list keeps its old
        // store after a reset.
        vtduCacheKey.reset()
        deviceSafeModePwdKey.reset()
        deviceVerifyCodeKey.reset()
        deviceLoginNameKey.reset()
        deviceLoginPasswordKey.reset()
        fingerprintsEnableKey.reset()
    }
}
