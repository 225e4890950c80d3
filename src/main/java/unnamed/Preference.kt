/*
 * A typed key-value preference backed by ProviderSharedPreferences, where each instance binds a
 * store-name supplier, a source, a key, an encryption type and a value type. get() reads String,
 * Int, Long, Boolean and Float through matching typed readers, and any other type as a JSON string
 * decoded with a shared Gson. set() writes the same way through an editor made for the encryption
 * type. The store is resolved lazily on first access and cached until reset() clears it.
 */
package unnamed

import com.google.gson.Gson
import com.videogo.data.sharedpreference.EncryptType
import com.videogo.data.sharedpreference.Source
import java.lang.reflect.Type

open class Preference<T> protected constructor(private val spName: () -> String?,
                                        private val source: com.videogo.data.sharedpreference.Source,
                                        private val key: String,
                                        private val encryptType: EncryptType,
                                        private val type: Type,
                                        private val defaultValue: T?) {
    /**
     * Cached store, filled by spSafe and cleared by reset(); both are synchronized on this
     * instance.
     */
    private var sp: ProviderSharedPreferences? = null

    private val spSafe: ProviderSharedPreferences?
        @Synchronized
        get() {
            if (sp == null) {
                // A null store name falls back to "default". The name is read only here, so a
                // later change in spName's result has no effect until reset().
                sp = ProviderSharedPreferences.getInstance(spName() ?: "default", source)
            }
            return sp
        }

    fun get(): T? {
        var value: Any? = null
        try {
            // Matches the exact Type object against the five class literals below; every other
            // type, including generic map types, goes through JSON.
            when (type) {
                String::class.java -> value = spSafe!!.readString(key, null, encryptType)
                Int::class.java -> value = spSafe!!.readInt(key, null, encryptType)
                Long::class.java -> value = spSafe!!.readLong(key, null, encryptType)
                Boolean::class.java -> value = spSafe!!.readBoolean(key, null, encryptType)
                Float::class.java -> value = spSafe!!.readFloat(key, null, encryptType)
                else -> {
                    val json = spSafe!!.readString(key, null, encryptType)
                    value = gson.fromJson<Any>(json, type)
                }
            }
        } catch (e: IllegalStateException) {
            AndroidpnLog.warnThrowable(TAG, e)
        }

        // When nothing is stored and a default exists, the default is written back first, so later
        // reads find it in the store.
        if (value == null && defaultValue != null) {
            set(defaultValue)
            return defaultValue
        }
        return value as T
    }

    fun set(value: T) {
        // A null value removes the key through edit() rather than through the editor built for the
        // encryption type.
        if (value == null) {
            spSafe!!.edit().remove(this.key).apply()
            return
        }
        val editor = spSafe!!.newEditor(encryptType)
        when (type) {
            String::class.java ->
                editor.putString(this.key, value as String)
            Int::class.java ->
                editor.putInt(this.key, (value as Int).toInt())
            Long::class.java ->
                editor.putLong(this.key, (value as Long).toLong())
            Boolean::class.java ->
                editor.putBoolean(this.key, value as Boolean)
            Float::class.java ->
                editor.putFloat(this.key, (value as Float).toFloat())
            else ->
                editor.putString(this.key, gson.toJson(value))
        }
        editor.apply()
    }

    @Synchronized
    fun reset() {
        sp = null
    }

    companion object Factory {
        private val TAG = Preference::class.java.simpleName

        /**
         * The Gson instance is created on first use and shared by every Preference.
         */
        private val gsonLazy = lazy { Gson() }
        private val gson: Gson get() = gsonLazy.value

        @JvmStatic
        fun <T> createLocalDefault(key: String, type: Type, defaultValue: T? = null): Preference<T> {
            return createLocalWithType(key, type, defaultValue, EncryptType.NO_ENCRYPT)
        }

        @JvmStatic
        fun <T> createLocalWithType(key: String, type: Type, defaultValue: T? = null, cipherType: EncryptType = EncryptType.NO_ENCRYPT): Preference<T> {
            return createWithSpName(key, type, defaultValue, NullSpName2, cipherType)
        }

        @JvmStatic
        fun <T> createSecure(key: String, type: Type, defaultValue: T?, cipherType: EncryptType = EncryptType.NO_ENCRYPT): Preference<T> {
            return Preference(NullSpName1, Source.SECURITY, key, cipherType, type, defaultValue)
        }

        @JvmStatic
        fun <T> createFromSpName(key: String, type: Type, spName: () -> String?): Preference<T> {
            return createWithSpName(key, type, null, spName, EncryptType.NO_ENCRYPT)
        }

        @JvmStatic
        fun <T> createMemory(key: String, type: Type, defaultValue: T? = null): Preference<T> {
            return Preference(NullSpName1, Source.MEMORY, key, EncryptType.NO_ENCRYPT, type, defaultValue)
        }

        @JvmStatic
        private fun <T> createWithSpName(key: String, type: Type, defaultValue: T?,
                                         spName: () -> String?, cipherType: EncryptType): Preference<T> {
            return Preference(spName, Source.LOCAL, key, cipherType, type, defaultValue)
        }

        private object NullSpName1 : () -> String? {
            override fun invoke(): String? = null
        }

        private object NullSpName2 : () -> String? {
            override fun invoke(): String? = null
        }
    }
}
