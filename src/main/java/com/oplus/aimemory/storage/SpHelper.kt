package com.oplus.aimemory.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.oplus.aimemory.AppContextHolder

/**
 * Each call looks the file up again; writes go through edit, so they apply asynchronously and
 * return no result.
 */
object SpHelper {

    @JvmStatic
    fun getBoolean2(spName: String? = null, key: String, defValue: Boolean): Boolean {
        return getPrefs(spName).getBoolean(key, defValue)
    }

    @JvmStatic
    fun getInt2(spName: String? = null, key: String, defValue: Int): Int {
        return getPrefs(spName).getInt(key, defValue)
    }

    @JvmStatic
    fun getLong3(spName: String? = null, key: String, defValue: Long): Long {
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
            // MODE_PRIVATE keeps the file readable only by this app; the same name always maps to
            // the same file.
            AppContextHolder.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE)
        }
    }

    @JvmStatic
    fun getString4(spName: String? = null, key: String, defValue: String?): String? {
        return getPrefs(spName).getString(key, defValue)
    }


    @JvmStatic
    fun remove2(spName: String? = null, key: String) {
        val prefs = getPrefs(spName)
        prefs.edit { remove(key) }
    }

    @JvmStatic
    fun putBoolean2(spName: String? = null, key: String, value: Boolean) {
        getPrefs(spName).edit { putBoolean(key, value) }
    }

    @JvmStatic
    fun putInt2(spName: String? = null, key: String, value: Int) {
        getPrefs(spName).edit { putInt(key, value) }
    }

    @JvmStatic
    fun putLong3(spName: String? = null, key: String, value: Long) {
        getPrefs(spName).edit { putLong(key, value) }
    }

    @JvmStatic
    fun putString3(spName: String? = null, key: String, value: String?) {
        // A null value removes the key, since SharedPreferences treats putString with null as a
        // removal.
        getPrefs(spName).edit { putString(key, value) }
    }
    /** The app's default preferences. */
    @JvmStatic
    fun get(): SharedPreferences = getPrefs(null)

    @JvmStatic
    fun getBoolean2(key: String, defValue: Boolean): Boolean = getBoolean2(null, key, defValue)

    @JvmStatic
    fun getBoolean(spName: String?, key: String, defValue: Boolean): Boolean = getBoolean2(spName, key, defValue)

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = getBoolean2(null, key, defValue)

    @JvmStatic
    fun getInt2(key: String, defValue: Int): Int = getInt2(null, key, defValue)

    @JvmStatic
    fun getInt(spName: String?, key: String, defValue: Int): Int = getInt2(spName, key, defValue)

    @JvmStatic
    fun getInt(key: String, defValue: Int): Int = getInt2(null, key, defValue)

    @JvmStatic
    fun getLong(spName: String?, key: String, defValue: Long): Long = getLong3(spName, key, defValue)

    @JvmStatic
    fun getLong(key: String, defValue: Long): Long = getLong3(null, key, defValue)

    @JvmStatic
    fun getString4(key: String, defValue: String?): String? = getString4(null, key, defValue)

    @JvmStatic
    fun getString(spName: String?, key: String, defValue: String?): String? = getString4(spName, key, defValue)

    @JvmStatic
    fun getString(key: String, defValue: String?): String? = getString4(null, key, defValue)

    @JvmStatic
    fun remove(spName: String?, key: String) = remove2(spName, key)

    @JvmStatic
    fun remove(key: String) = remove2(null, key)

    @JvmStatic
    fun putBoolean2(key: String, value: Boolean) = putBoolean2(null, key, value)

    @JvmStatic
    fun putBoolean(spName: String?, key: String, value: Boolean) = putBoolean2(spName, key, value)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = putBoolean2(null, key, value)

    @JvmStatic
    fun putInt2(key: String, value: Int) = putInt2(null, key, value)

    @JvmStatic
    fun putInt(spName: String?, key: String, value: Int) = putInt2(spName, key, value)

    @JvmStatic
    fun putInt(key: String, value: Int) = putInt2(null, key, value)

    @JvmStatic
    fun putLong(spName: String?, key: String, value: Long) = putLong3(spName, key, value)

    @JvmStatic
    fun putLong(key: String, value: Long) = putLong3(null, key, value)

    @JvmStatic
    fun putString3(key: String, value: String?) = putString3(null, key, value)

    @JvmStatic
    fun putString(spName: String?, key: String, value: String?) = putString3(spName, key, value)

    @JvmStatic
    fun putString(key: String, value: String?) = putString3(null, key, value)
}
