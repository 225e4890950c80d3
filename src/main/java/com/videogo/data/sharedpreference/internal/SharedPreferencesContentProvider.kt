/*
 * Exposes SecureSharedPreferences to other processes as a ContentProvider: reads go through query
 * and writes through update. Each URI is parsed by UriRequest into path segments (source,
 * preferences name, method, key, encrypt type). query picks a typed read by method and returns a
 * cursor with columns col_key and col_val holding at most one row. update, for method "apply",
 * writes every ContentValues entry through one editor. insert, delete and getType do nothing.
 */
package com.videogo.data.sharedpreference.internal

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

import com.videogo.data.sharedpreference.EncryptType
import com.videogo.data.sharedpreference.Source

import unnamed.AndroidpnLog
import unnamed.SecureSharedPreferences

class SharedPreferencesContentProvider: ContentProvider() {

    companion object {
        private val tag = SharedPreferencesContentProvider::class.java.simpleName

        // type: 1 string, 2 int, 3 long, 4 float, 5 boolean
        private fun queryValue(req: UriRequest, sp: SecureSharedPreferences, type: Int): Cursor {
            // The capacity of one matches the single row this method can add.
            val cursor = MatrixCursor(arrayOf("col_key", "col_val"), 1)
            val value: Any? = when (type) {
                1 -> sp.getStringValue(req.key!!, null, req.encrypt)
                2 -> sp.getIntValue(req.key!!, null, req.encrypt)
                3 -> sp.getLongValue(req.key!!, null, req.encrypt)
                4 -> sp.getFloatValue(req.key!!, null, req.encrypt)
                5 -> sp.getBooleanValue(req.key!!, null, req.encrypt)
                else -> null
            }
            // A null result or an unknown type adds no row, so the caller gets an empty cursor
            // rather than null.
            if (value != null) {
                // booleans are stored in the cursor as 1 / 0
                cursor.addRow(arrayOf<Any?>(req.key, if (value is Boolean) (if (value) 1 else 0) else value))
            }
            return cursor
        }
    }

    override fun onCreate() = true

    /**
     * Segments are read in order from a path such as /source/spName/method/key/encrypt, so a short
     * path stops at the first missing index and leaves that field and every later field
     * unassigned; the error is only logged.
     */
    private class UriRequest(uri: Uri) {
        var method: String? = null
        var key: String? = null
        lateinit var source: Source
        lateinit var spName: String
        lateinit var encrypt: EncryptType

        init {
            val segments = uri.pathSegments
            try {
                source = Source.fromPathName(segments[0])
                spName = segments[1]
                method = segments[2]
                key = segments[3]
                encrypt = EncryptType.fromPathName(segments[4])
            } catch (e: Throwable) {
                AndroidpnLog.warnThrowable(tag, e)
            }
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        val req = UriRequest(uri)
        // The preferences instance is fetched before dispatch, so it is looked up even for a
        // method that is not handled.
        val sp = SecureSharedPreferences.getInstance(req.spName, req.source)

        when(req.method) {
            "getAll" -> throw UnsupportedOperationException()
            "getInt" -> return queryValue(req, sp, 2)
            "contains" -> {
                val cursor = MatrixCursor(arrayOf("col_key", "col_val"), 1)
                // Unlike the typed reads, contains always adds a row, with 1 for present and 0 for
                // absent.
                cursor.addRow(arrayOf<Any?>(req.key, if (sp.contains(req.key!!)) 1 else 0))
                return cursor
            }
            "getLong" -> return queryValue(req, sp, 3)
            "getString" -> return queryValue(req, sp, 1)
            "getBoolean" -> return queryValue(req, sp, 5)
            "getFloat" -> return queryValue(req, sp, 4)
        }

        // Any method name not matched above gives a null cursor.
        return null
    }

    override fun getType(uri: Uri) = null

    override fun update(
        uri: Uri,
        values: ContentValues,
        whereClause: String?,
        whereArgs: Array<String>?
    ): Int {
        val req = UriRequest(uri)

        // Nothing is written unless the method is "apply" and at least one value is present; the
        // return value is 0 either way.
        if("apply" == req.method && values.size() > 0) {
            val sp = SecureSharedPreferences.getInstance(req.spName, req.source)
            val edit = sp.newEditor(
                req.encrypt
            )

            for((k, v) in values.valueSet()) {
                // An entry named "clear" empties the editor and its value is ignored.
                if ("clear" == k) {
                    edit.clear()
                    continue
                }
                when(v) {
                    // A null value removes the key, and value types not listed here, such as
                    // Double, are skipped.
                    null -> edit.remove(k)
                    is Boolean -> edit.putBoolean(k, v)
                    is String -> edit.putString(k, v)
                    is Long -> edit.putLong(k, v)
                    is Int -> edit.putInt(k, v)
                    is Float -> edit.putFloat(k, v)
                }
            }
            // One apply commits every change from this call together.
            edit.apply()
        }

        return 0
    }

    override fun insert(uri: Uri, values: ContentValues?) = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
}
