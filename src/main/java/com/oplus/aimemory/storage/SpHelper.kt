/*
 * Wraps SharedPreferences reads and writes in static calls. A name selects a preferences file, and
 * a null name selects the app's default preferences. Every call looks the preferences up again
 * through AppContextHolder's context. Writes go through the edit extension, so each put or remove
 * opens its own editor and applies one change asynchronously. The overloads without spName forward
 * null, so they only touch the default preferences.
 */
package com.oplus.aimemory.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.oplus.aimemory.AppContextHolder

object SpHelper {

    @JvmStatic
    fun getBoolean(spName: String? = null, key: String, defValue: Boolean): Boolean {
        // A missing key returns defValue. A key stored with a different type makes
        // SharedPreferences throw ClassCastException.
        return getPrefs(spName).getBoolean(key, defValue)
    }

    @JvmStatic
    fun getInt(spName: String? = null, key: String, defValue: Int): Int {
        return getPrefs(spName).getInt(key, defValue)
    }

    @JvmStatic
    fun getLong(spName: String? = null, key: String, defValue: Long): Long {
        return getPrefs(spName).getLong(key, defValue)
    }

    /**
     * A null spName selects the app's default preferences.
     */
    @JvmStatic
    fun getPrefs(spName: String? = null): SharedPreferences {
        return if (spName == null) {
            PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext())
        } else {
            // MODE_PRIVATE limits the named file to this app.
            AppContextHolder.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE)
        }
    }

    @JvmStatic
    fun getString(spName: String? = null, key: String, defValue: String?): String? {
        return getPrefs(spName).getString(key, defValue)
    }


    @JvmStatic
    fun remove(spName: String? = null, key: String) {
        val prefs = getPrefs(spName)
        // Each remove applies a single change, so removing several keys in a row makes several
        // separate asynchronous writes.
        prefs.edit { remove(key) }
    }

    @JvmStatic
    fun putBoolean(spName: String? = null, key: String, value: Boolean) {
        getPrefs(spName).edit { putBoolean(key, value) }
    }

    @JvmStatic
    fun putInt(spName: String? = null, key: String, value: Int) {
        getPrefs(spName).edit { putInt(key, value) }
    }

    @JvmStatic
    fun putLong(spName: String? = null, key: String, value: Long) {
        getPrefs(spName).edit { putLong(key, value) }
    }

    @JvmStatic
    fun putString(spName: String? = null, key: String, value: String?) {
        // A null value removes the key, because the Android editor treats putString with null as a
        // remove.
        getPrefs(spName).edit { putString(key, value) }
    }
    /** The app's default preferences. */
    @JvmStatic
    fun get(): SharedPreferences = getPrefs(null)

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = getBoolean(null, key, defValue)

    @JvmStatic
    fun getInt(key: String, defValue: Int): Int = getInt(null, key, defValue)

    @JvmStatic
    fun getLong(key: String, defValue: Long): Long = getLong(null, key, defValue)

    @JvmStatic
    fun getString(key: String, defValue: String?): String? = getString(null, key, defValue)

    @JvmStatic
    fun remove(key: String) = remove(null, key)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = putBoolean(null, key, value)

    @JvmStatic
    fun putInt(key: String, value: Int) = putInt(null, key, value)

    @JvmStatic
    fun putLong(key: String, value: Long) = putLong(null, key, value)

    @JvmStatic
    fun putString(key: String, value: String?) = putString(null, key, value)
}
