/*
 * Gives code in any app process one SharedPreferences-style view of a named preference store. The
 * main process reads and writes through a SecureSharedPreferences instance, while other processes
 * query a content provider whose URI path carries the source path name, store name, method, key
 * and encryption path name. Reads fall back to the caller's default when nothing usable comes
 * back. Writes are buffered in a ProviderEditor and sent all at once by apply. Instances are
 * cached per name and source through getInstance, since the constructor is private.
 */
package unnamed

import android.content.ContentValues
import android.content.SharedPreferences
import android.net.Uri
import com.videogo.constant.AppProcess
import com.videogo.data.sharedpreference.EncryptType
import com.videogo.data.sharedpreference.EncryptType.NO_ENCRYPT
import com.videogo.data.sharedpreference.Source
import kotlin.reflect.KClass

/**
 * 数据提供SharedPreference实现类
 */
class ProviderSharedPreferences private constructor(private val name: String,
                                                    private val source: Source) : SharedPreferences {

    private val context = AppManager.getInstance().application
    /**
     * Store for this name and source, used only on the main-process branches of each read and
     * write.
     */
    private val remote = SecureSharedPreferences.getInstance(name, source)



    // 非主进程通过 ContentProvider 跨进程查询值
    private fun <T : Any> queryValue(key: String, method: String, kc: KClass<T>, type: EncryptType): T? {
        // For name "cfg", method "getInt" and key "k", the path is <source
        // path>/cfg/getInt/k/<type path>.
        val cursor = context.contentResolver.query(Uri.parse("content://com.hikvision.hikconnect.spprovider/${source.pathName}/${name}/$method/$key/${type.pathName}"),
                null, null, null, null)
        var value: Any? = null
        if (cursor.moveToFirst()) {
            val index = cursor.getColumnIndex("col_val")
            when(kc) {
                Boolean::class ->  value = cursor.getInt(index) == 1
                Int::class -> value = cursor.getInt(index)
                String::class -> value = cursor.getString(index)
                Long::class -> value = cursor.getLong(index)
                Float::class -> value = cursor.getFloat(index)
            }
        }
        cursor.close()
        // The safe cast yields null rather than throwing when the decoded value is not a T.
        return value as? T
    }

    /**
     * Always asks the provider, even in the main process, and treats a missing answer as absent.
     */
    override fun contains(key: String): Boolean {
        val value = queryValue(key, "contains", Boolean::class, NO_ENCRYPT)
        return if (value == null) {
            false
        } else {
            value
        }
    }

    /**
     * Each read method picks the route from the current process: a direct store call in the main
     * process, otherwise a provider query with the named method plus the default when that returns
     * null.
     */
    fun readBoolean(key: String, defValue: Boolean?, type: EncryptType): Boolean? {
        return if (AppProcess.CURRENT_PROCESS == AppProcess.MAIN) {
            remote.getBooleanValue(key, defValue, type)
        } else {
            queryValue(key, "getBoolean", Boolean::class, type) ?: defValue
        }
    }

    fun readString(key: String, defValue: String?, type: EncryptType): String? {
        return if (AppProcess.CURRENT_PROCESS == AppProcess.MAIN) {
            remote.getStringValue(key, defValue, type)
        } else {
            queryValue(key, "getString", String::class, type) ?: defValue
        }
    }

    fun readInt(key: String, defValue: Int?, type: EncryptType): Int? {
        return if (AppProcess.CURRENT_PROCESS == AppProcess.MAIN) {
            remote.getIntValue(key, defValue, type)
        } else {
            queryValue(key, "getInt", Int::class, type) ?: defValue
        }
    }

    fun readLong(key: String, defValue: Long?, type: EncryptType): Long? {
        return if (AppProcess.CURRENT_PROCESS == AppProcess.MAIN) {
            remote.getLongValue(key, defValue, type)
        } else {
            queryValue(key, "getLong", Long::class, type) ?: defValue
        }
    }

    fun readFloat(key: String, defValue: Float?, type: EncryptType): Float? {
        return if (AppProcess.CURRENT_PROCESS == AppProcess.MAIN) {
            remote.getFloatValue(key, defValue, type)
        } else {
            queryValue(key, "getFloat", Float::class, type) ?: defValue
        }
    }

    /**
     * In other processes the elvis fallback onto the non-null default keeps the result non-null
     * for the !! here and in getInt, getLong and getFloat.
     */
    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return readBoolean(key, defValue, NO_ENCRYPT)!!
    }

    override fun getString(key: String, defValue: String?): String? {
        return readString(key, defValue, NO_ENCRYPT)
    }

    override fun getInt(key: String, defValue: Int): Int {
        return readInt(key, defValue, NO_ENCRYPT)!!
    }

    override fun getLong(key: String, defValue: Long): Long {
        return readLong(key, defValue, NO_ENCRYPT)!!
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return readFloat(key, defValue, NO_ENCRYPT)!!
    }

    override fun getAll(): MutableMap<String, *> {
        throw UnsupportedOperationException()
    }

    override fun edit(): SharedPreferences.Editor {
        return newEditor(NO_ENCRYPT)
    }

    /**
     * The main process gets the store's own editor; other processes get a ProviderEditor that
     * forwards its batch through the provider.
     */
    fun newEditor(type: EncryptType): SharedPreferences.Editor {
        return if (AppProcess.CURRENT_PROCESS == AppProcess.MAIN) remote.newEditor(type) else ProviderEditor(type)
    }

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String> {
        throw UnsupportedOperationException()
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        throw UnsupportedOperationException()
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        throw UnsupportedOperationException()
    }
    /**
     * Collects changes in one ContentValues, so a later put on the same key replaces the earlier
     * one. remove stores a null under the key and clear stores a null under the reserved key
     * "clear", and apply turns those nulls back into the matching operations.
     */
    inner class ProviderEditor(private val encryptType: EncryptType) : SharedPreferences.Editor {

        private val values = ContentValues()

        override fun clear(): SharedPreferences.Editor {
            values.putNull("clear")
            return this
        }

        override fun putLong(key: String?, value: Long): SharedPreferences.Editor {
            values.put(key, value)
            return this
        }

        override fun putInt(key: String?, value: Int): SharedPreferences.Editor {
            values.put(key, value)
            return this
        }

        override fun remove(key: String?): SharedPreferences.Editor {
            values.putNull(key)
            return this
        }

        override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor {
            values.put(key, value)
            return this
        }

        override fun putString(key: String?, value: String?): SharedPreferences.Editor {
            values.put(key, value)
            return this
        }

        override fun putFloat(key: String?, value: Float): SharedPreferences.Editor {
            values.put(key, value)
            return this
        }

        override fun putStringSet(key: String?, values: MutableSet<String>?): SharedPreferences.Editor {
            throw UnsupportedOperationException()
        }

        /**
         * An empty batch sends nothing.
         */
        override fun apply() {
            if (values.size() > 0) {
                if (AppProcess.CURRENT_PROCESS == AppProcess.MAIN) {
                    // Replays the batch onto a store editor, mapping each entry by its key or its
                    // value's runtime type, then applies it.
                    remote.newEditor(encryptType).run {
                        values.valueSet().forEach {
                            when {
                                "clear" == it.key -> clear()
                                it.value == null -> remove(it.key)
                                it.value is Boolean -> putBoolean(it.key, it.value as Boolean)
                                it.value is String -> putString(it.key, it.value as String?)
                                it.value is Long -> putLong(it.key, it.value as Long)
                                it.value is Int -> putInt(it.key, it.value as Int)
                                it.value is Float -> putFloat(it.key, it.value as Float)
                            }
                        }
                        apply()
                    }
                } else {
                    // Other processes send the whole batch in a single update call; the key
                    // segment is fixed to "no_key" because the keys travel inside the values.
                    context.contentResolver.update(Uri.parse("content://com.hikvision.hikconnect.spprovider/${source.pathName}/${name}/apply/no_key/${encryptType.pathName}"),
                            values, null, null)
                }
            }
        }

        /**
         * Forwards to apply and reports true without checking the outcome.
         */
        override fun commit(): Boolean {
            apply()
            return true
        }
    }

    companion object {
        /**
         * A concurrent map lets getInstance read it without taking the lock.
         */
        private val map: MutableMap<String, ProviderSharedPreferences> by lazy { java.util.concurrent.ConcurrentHashMap<String, ProviderSharedPreferences>() }

        fun getInstance(name: String, source: Source): ProviderSharedPreferences {
            // The cache key joins the name with the lower-cased source name, so name "cfg" and a
            // source named "Main" give "cfg-main".
            val key = "$name-${source.name.toLowerCase()}"
            var instance = map[key]
            if (instance == null) {
                // Checking the map again under the class lock means two threads racing on the same
                // key still end up sharing a single instance.
                synchronized(ProviderSharedPreferences::class.java) {
                    instance = map[key]
                    if (instance == null) {
                        instance = ProviderSharedPreferences(name, source).also {
                            map[key] = it
                        }
                    }
                }
            }
            return instance!!
        }
    }
}
