// Stand-in for bundleOf of AndroidX core-ktx (not served from the registries reached here): a Bundle of key-value pairs.
@file:JvmName("BundleKt")

package androidx.core.os

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * A Float, Short, Byte or Char value goes to putSerializable here, unlike AndroidX bundleOf, which
 * uses putFloat, putShort, putByte or putChar.
 */
fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = Bundle(pairs.size).apply {
    for ((key, value) in pairs) {
        when (value) {
            null -> putString(key, null)
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Double -> putDouble(key, value)
            is String -> putString(key, value)
            is Bundle -> putBundle(key, value)
            is Parcelable -> putParcelable(key, value)
            is Array<*> -> when {
                value.all { it is String } -> putStringArray(key, value.map { it as String }.toTypedArray())
                value.all { it is Parcelable } -> putParcelableArray(key, value.map { it as Parcelable }.toTypedArray())
                else -> putSerializable(key, value)
            }
            is Serializable -> putSerializable(key, value)
            else -> throw IllegalArgumentException("Illegal value type ${value.javaClass.canonicalName} for key \"$key\"")
        }
    }
}
