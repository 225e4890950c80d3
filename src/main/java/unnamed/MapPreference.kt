/*
 * Stores a whole map under one preference key and offers per-entry lookup and update on top of it.
 * Every read goes through the inherited get(), which loads the full map, and every put writes the
 * full map back through set(). The two factories differ only in choosing the secure or the local
 * source.
 */
package unnamed

import com.videogo.data.sharedpreference.EncryptType
import com.videogo.data.sharedpreference.Source
import java.lang.reflect.Type
import java.util.HashMap

class MapPreference<T, R> protected constructor(spName: () -> String?, source: com.videogo.data.sharedpreference.Source,
                                                key: String, encryptType: EncryptType,
                                                type: Type) : Preference<Map<T, R>>(spName, source, key, encryptType, type, null) {

    operator fun contains(key: T): Boolean = get()?.containsKey(key) ?: false

    /**
     * Returns null both when the key is absent and when nothing is stored at all.
     */
    operator fun get(key: T): R? = get()?.get(key)

    // a null value removes the key; the whole map is written back afterwards
    fun put(key: T, value: R?) {
        // The stored map is cast to MutableMap so it can be edited in place; when nothing is
        // stored yet, a fresh HashMap is used instead.
        val map = (get() ?: HashMap<T, R>()) as MutableMap<T, R>
        if (value == null) {
            map.remove(key)
        } else {
            map[key] = value
        }
        set(map)
    }

    companion object MapFactory {
        @JvmStatic
        fun <T, R> createSecure(key: String, spName: () -> String?, encryptType: EncryptType, type: Type): MapPreference<T, R> {
            return MapPreference(spName, Source.SECURITY, key, encryptType, type)
        }


        @JvmStatic
        fun <T, R> createLocal(key: String, spName: () -> String?, encryptType: EncryptType, type: Type): MapPreference<T, R> {
            return MapPreference(spName, Source.LOCAL, key, encryptType, type)
        }

        private object NullSpName1 : () -> String? {
            override fun invoke(): String? = null
        }

        private object NullSpName2 : () -> String? {
            override fun invoke(): String? = null
        }
    }
}
