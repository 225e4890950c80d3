package unnamed

import com.google.gson.reflect.TypeToken
import com.videogo.data.sharedpreference.EncryptType
import java.util.HashMap

object LocalDevicePreferences {
    /**
     * Keyed map kept in secure storage, in the default file (no per-user name); the TypeToken keeps
     * the generic types for Gson.
     */
    @JvmField
    val localDeviceVerifyCode: MapPreference<String, String> =
        MapPreference.MapFactory.createSecure(
            "LOCAL_DEVICE_VERIFY_CODE",
            { null },
            EncryptType.SYSTEM_LEVEL, object : TypeToken<HashMap<String, String>>() {}.type
        )

    /**
     * Stored as local rather than secure, unlike the verify-code map, with Int values for each
     * string key.
     */
    @JvmField
    val natTypeMap: MapPreference<String, Int> =
        MapPreference.MapFactory.createLocal(
            "NAT_TYPE_MAP",
            { null }, EncryptType.SYSTEM_LEVEL, object : TypeToken<HashMap<String, Int>>() {}.type
        )
}
