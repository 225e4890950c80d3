package unnamed

import com.google.gson.reflect.TypeToken
import com.videogo.data.sharedpreference.EncryptType
import java.util.HashMap

object DevicePreferences2 {
    /**
     * Keyed map kept in secure storage; the supplier gives an empty map when nothing is stored,
     * and the TypeToken keeps the generic types for Gson.
     */
    @JvmField
    val localDeviceVerifyCode: MapPreference<String, String> =
        MapPreference.MapFactory.createSecure(
            "LOCAL_DEVICE_VERIFY_CODE",
            { HashMap<String, String>() },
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
            { HashMap<String, Int>() }, EncryptType.SYSTEM_LEVEL, object : TypeToken<HashMap<String, Int>>() {}.type
        )
}
