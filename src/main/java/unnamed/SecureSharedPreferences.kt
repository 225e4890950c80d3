/*
 * Puts a named preference store behind the SharedPreferences interface, with a per-instance
 * in-memory cache and optional AES encryption of single values. The companion's getInstance shares
 * one instance per name and source, and the source picks the backing store or none. Reads go
 * through readValue, which serves the cache first and then the backing store, decrypting with a
 * SHA-256 key built from the app UUID (system level) or from the user id plus the app UUID (user
 * level). Writes are staged in a SecureEditor and applied under the companion's single lock, which
 * updates the backing store and the cache together.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.videogo.data.sharedpreference.EncryptType
import com.videogo.data.sharedpreference.Source
import com.videogo.util.EncryptUtils
import kotlin.reflect.KClass

/**
 * The typed getters, contains, edit and newEditor work; getAll, getStringSet and listener
 * registration throw UnsupportedOperationException.
 */
class SecureSharedPreferences private constructor(name: String, source: Source) : SharedPreferences {
    private val context: Context = LocalInfoManager.getInstance().getContext()
    /**
     * Null when the source is neither LOCAL nor SECURITY; then values written by an editor live
     * only in this instance's cache.
     */
    private var innerPreferences: SharedPreferences?
    private val cache: MutableMap<String?, Any?>

    init {
        // Holds decoded values rather than stored ciphertext, so a cached read skips decryption;
        // every access is guarded by cacheLock.
        this.cache = hashMapOf()
        innerPreferences = when(source) {
            Source.LOCAL -> {
                context.getSharedPreferences(name, Context.MODE_PRIVATE)
            }
            Source.SECURITY -> {
                EncryptedPreferences.getInstance(name)
            }

            else -> {
                null
            }
        }
    }

    /**
     * A cache hit is keyed by key alone, so it is returned whatever encryptType or clazz the
     * caller passes; only a miss consults the backing store.
     */
    private fun <T : Any> readValue(key: String?, encryptType: EncryptType,  clazz: KClass<T>): T? = synchronized(cacheLock) {
        var value = cache.get(key)
        if(value != null) {
            return value as T?
        }

        // A miss with no backing store yields null, which the get*Value wrappers turn into the
        // caller's default.
        innerPreferences ?: return value as T?
        if(!innerPreferences!!.contains(key)) {
            return value as T?
        }

        when (encryptType) {
            EncryptType.USER_LEVEL -> {
                // The user-level key mixes in the current user id, so a value written under one
                // user id is decrypted with a different key under another.
                val sk: ByteArray? = computeKey(true)
                value = decryptValue(sk, innerPreferences!!.getString(key, null), clazz)
            }
            EncryptType.SYSTEM_LEVEL -> {
                val sk: ByteArray? = computeKey(false)
                value = decryptValue(sk, innerPreferences!!.getString(key, null), clazz)
            }

            else -> {
                // Android's typed getters throw ClassCastException when the stored value has
                // another type, so clazz must match the type the value was written with.
                value = when(clazz) {
                    String::class -> {
                        innerPreferences!!.getString(key, null)
                    }
                    Int::class -> {
                        innerPreferences!!.getInt(key, 0)
                    }
                    Long::class -> {
                        innerPreferences!!.getLong(key, 0)
                    }
                    Float::class -> {
                        innerPreferences!!.getFloat(key, 0.0f)
                    }
                    Boolean::class -> {
                        innerPreferences!!.getBoolean(key, false)
                    }
                    else -> {
                        null
                    }
                }
            }
        }

        // A null result is stored as a null entry, which the next read treats as a miss and looks
        // up again.
        cache[key] = value
        return value as T
    }

    override fun contains(key: String?): Boolean {
        if(innerPreferences != null) {
            return innerPreferences!!.contains(key)
        }
        return synchronized(cacheLock) { cache.containsKey(key) }
    }

    override fun getAll(): MutableMap<String?, *> {
        throw UnsupportedOperationException()
    }

    override fun getString(
        key: String?,
        defValue: String?
    ): String? {
        // The standard getters always read unencrypted values; encrypted entries need the
        // get*Value methods with a matching EncryptType.
        return getStringValue(key, defValue, EncryptType.NO_ENCRYPT)
    }

    override fun getStringSet(
        key: String?,
        defValues: MutableSet<String?>?
    ): MutableSet<String?>? {
        throw UnsupportedOperationException()
    }

    override fun getInt(key: String?, defValue: Int): Int {
        // The cast holds because a non-null defValue makes getIntValue non-null, e.g. getInt("k",
        // 5) on a missing key returns 5.
        return getIntValue(key, defValue, EncryptType.NO_ENCRYPT) as Int
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return getLongValue(key, defValue, EncryptType.NO_ENCRYPT) as Long
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return getFloatValue(key, defValue, EncryptType.NO_ENCRYPT) as Float
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return getBooleanValue(key, defValue, EncryptType.NO_ENCRYPT) as Boolean
    }


    /**
     * The default is returned whenever readValue yields null: missing key, no backing store, or an
     * unsupported class.
     */
    fun getBooleanValue(key: String?, defValue: Boolean?, encryptType: EncryptType): Boolean? {
        val value =  readValue(key, encryptType, Boolean::class)
        return value ?: defValue
    }

    fun getStringValue(key: String?, defValue: String?, encryptType: EncryptType): String? {
        val value =  readValue(key, encryptType, String::class)
        return value ?: defValue
    }

    fun getIntValue(key: String?, defValue: Int?, encryptType: EncryptType): Int? {
        val value =  readValue(key, encryptType, Int::class)
        return value ?: defValue
    }

    fun getLongValue(key: String?, defValue: Long?, encryptType: EncryptType): Long? {
        val value =  readValue(key, encryptType, Long::class)
        return value ?: defValue
    }

    fun getFloatValue(key: String?, defValue: Float?, encryptType: EncryptType): Float? {
        val value =  readValue(key, encryptType, Float::class)
        return value ?: defValue
    }

    /**
     * Gives a plain-text editor; encrypted writes need newEditor with an EncryptType.
     */
    override fun edit(): SharedPreferences.Editor? {
        return newEditor(EncryptType.NO_ENCRYPT)
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        throw UnsupportedOperationException()
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        throw UnsupportedOperationException()
    }


    fun newEditor(encryptType: EncryptType): SharedPreferences.Editor {
        return SecureEditor(encryptType)
    }

    /**
     * One editor applies a single encryptType to every staged value.
     */
    inner class SecureEditor(private val encryptType: EncryptType) : SharedPreferences.Editor {
        /**
         * Staged changes by key, where the last put wins and a null value marks a removal.
         */
        private val pending: MutableMap<String?, Any?>
        private var cleared = false

        init {
            this.pending = HashMap()
        }


        override fun putString(key: String?, value: String?): SharedPreferences.Editor? {
            pending[key] = value
            return this
        }

        override fun putStringSet(key: String?, values: MutableSet<String?>?): SharedPreferences.Editor? {
            throw UnsupportedOperationException()
        }

        override fun putInt(key: String?, value: Int): SharedPreferences.Editor? {
            pending[key] = value
            return this
        }

        override fun putLong(key: String?, value: Long): SharedPreferences.Editor? {
            pending[key] = value
            return this
        }

        override fun putFloat(key: String?, value: Float): SharedPreferences.Editor? {
            pending[key] = value
            return this
        }

        override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor? {
            pending[key] = value
            return this
        }

        override fun remove(key: String?): SharedPreferences.Editor? {
            // Shares the null marker, so putString(key, null) also removes the key.
            pending[key] = null
            return this
        }

        /**
         * The clear runs before the staged puts in apply, so clear().putInt("a", 1) leaves only
         * "a".
         */
        override fun clear(): SharedPreferences.Editor? {
            cleared = true
            return this
        }

        /**
         * Returns true without checking the backing store's result.
         */
        override fun commit(): Boolean {
            apply()
            return true
        }

        override fun apply() {
            // The whole batch runs under the shared lock, so a concurrent read never sees it half
            // applied.
            synchronized(cacheLock) {
                val editor = innerPreferences?.edit()
                if(cleared) {
                    editor?.clear()
                    cache.clear()
                }

                for ((key, value) in pending) {
                    if(value == null) {
                        editor?.remove(key)
                        cache.remove(key)
                        continue
                    }

                    // Only the value types accepted by the put methods can reach this point.
                    if(encryptType === EncryptType.NO_ENCRYPT) {
                        when(value) {
                            is Boolean -> editor?.putBoolean(key, value)
                            is String -> editor?.putString(key, value)
                            is Long -> editor?.putLong(key, value)
                            is Int -> editor?.putInt(key, value)
                            is Float -> editor?.putFloat(key, value)
                        }
                        cache.put(key, value)
                        continue

                    }

                    // Encrypted values are stored as ciphertext strings while the cache keeps the
                    // original typed value; with no backing store only the cache changes.
                    if (editor != null) {
                        val userLevel = encryptType === EncryptType.USER_LEVEL
                        val sk: ByteArray? = computeKey(userLevel)
                        // For example putInt("n", 42) at SYSTEM_LEVEL stores the AES encryption of
                        // "42" under sha256 of the app UUID bytes.
                        editor.putString(key, encryptValue(sk, value))
                    }
                    cache[key] = value
                }
                editor?.apply()
                // Resetting lets the editor be reused; a later apply with nothing staged changes
                // nothing.
                pending.clear()
                cleared = false
            }
        }

    }

    companion object Factory {
        // One lock for every store: a read or write of one store derives its key from values of
        // another, so a lock per store could deadlock.
        private val cacheLock = Any()

        /**
         * Keys join the name and the lowercased source, e.g. ("cfg", LOCAL) gives "cfg-local".
         */
        private val spMap: MutableMap<String?, SecureSharedPreferences?> by lazy {
            java.util.concurrent.ConcurrentHashMap()
        }

        /**
         * The first lookup takes no lock; creation is rechecked under the class lock, so each key
         * gets exactly one instance.
         */
        fun getInstance(name: String, source: Source): SecureSharedPreferences {
            var instance = spMap.get(name + "-" +source.name.lowercase())
            if (instance == null) {
                synchronized(SecureSharedPreferences::class.java) {
                    instance = spMap.get(name + "-" + source.name.lowercase())
                    if (instance == null) {
                        instance = SecureSharedPreferences(name, source)
                        spMap.put(name + "-" + source.name.lowercase(), instance)
                    }
                }
            }

            return instance!!
        }

        /**
         * Returns a 32-byte SHA-256 digest of the app UUID alone, or of the user id's string
         * followed by the app UUID, encoded by Kotlin's toByteArray as UTF-8.
         */
        private fun computeKey(userLevel: Boolean): ByteArray {
            return if (!userLevel) {
                EncryptUtils.SHA256.sha256((AppPreferences.appUuid.get()!!).toByteArray())
            } else EncryptUtils.SHA256.sha256((AppPreferences.userId.get()
                .toString() + AppPreferences.appUuid.get()).toByteArray())
        }

        /**
         * Null or empty strings skip decryption and are returned as they are; malformed numbers
         * throw NumberFormatException, while Boolean parsing gives false for anything but "true"
         * in any case.
         */
        private fun <T : Any> decryptValue(sk: ByteArray?, result: String?, clazz: KClass<T>): T?{
            if (TextUtils.isEmpty(result)) {
                return result as T?
            }
            val resultKey = EncryptUtils.AES.decrypt(sk, result)
            return when (clazz) {
                String::class -> {
                    resultKey as T
                }
                Int::class -> {
                    Integer.parseInt(resultKey) as T
                }
                Long::class -> {
                    java.lang.Long.parseLong(resultKey) as T
                }
                Float::class -> {
                    java.lang.Float.parseFloat(resultKey) as T
                }
                Boolean::class -> {
                    java.lang.Boolean.parseBoolean(resultKey) as T
                }

                else -> {
                    null
                }
            }
        }

        /**
         * Values become text via toString, other types give null, and an empty string is returned
         * unencrypted, matching decryptValue's pass-through of empty input.
         */
        fun encryptValue(sk: ByteArray?, value: Any?): String? {

            val content: String?

            content = when(value) {
                is String -> value;
                is Int,
                is Long,
                is Boolean,
                is Float -> value.toString()

                else -> null
            }

            if(content == null || content.isEmpty()) {
                return content
            }
            return EncryptUtils.AES.encrypt(sk, content)
        }

    }
}
