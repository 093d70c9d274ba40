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
    fun getBoolean2(spName: String? = null, key: String, defaultValue: Boolean): Boolean {
        return getPrefs(spName).getBoolean(key, defaultValue)
    }

    @JvmStatic
    fun getInt2(spName: String? = null, key: String, defaultValue: Int): Int {
        return getPrefs(spName).getInt(key, defaultValue)
    }

    @JvmStatic
    fun getLong3(spName: String? = null, key: String, defaultValue: Long): Long {
        return getPrefs(spName).getLong(key, defaultValue)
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
    fun getString4(spName: String? = null, key: String, defaultValue: String?): String? {
        return getPrefs(spName).getString(key, defaultValue)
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
}
