/*
 * Shared read and write logic for SharedPreferences delegates. The branch is chosen by the runtime
 * class of the default or the value, so subclasses only pass in the prefs. Any other type throws
 * IllegalArgumentException. Example: a default of 0 reads with getInt, and 0L reads with getLong.
 */
package com.oplus.aimemory.utils

import android.content.SharedPreferences

/**
 * Base of the SharedPreferences property delegates: holds the key and the default value, and reads
 * or writes a value by the type of the default (String, Int, Long, Boolean, Float).
 */
abstract class PreferenceProperty<T : Any>(
    protected val key: String,
    protected val defaultValue: T
) {

    /**
     * Returns Any?, so the caller casts to T. If a stored value of another type is under this key,
     * SharedPreferences throws ClassCastException.
     */
    protected fun readValue(prefs: SharedPreferences, key: String, defaultValue: T): Any? {
        return when (defaultValue) {
            is String -> prefs.getString(key, defaultValue)
            is Int -> prefs.getInt(key, defaultValue)
            is Long -> prefs.getLong(key, defaultValue)
            is Boolean -> prefs.getBoolean(key, defaultValue)
            is Float -> prefs.getFloat(key, defaultValue)
            else -> throw IllegalArgumentException("unsupported preference type: ${defaultValue::class.java}")
        }
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, with no
     * result returned.
     */
    protected fun writeValue(prefs: SharedPreferences, key: String, value: T) {
        val editor = prefs.edit()
        // T : Any keeps value non-null, so only the type has to be checked.
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> throw IllegalArgumentException("unsupported preference type: ${value::class.java}")
        }
        editor.apply()
    }
}
