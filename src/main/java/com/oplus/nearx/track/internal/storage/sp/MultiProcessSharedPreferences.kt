/*
 * Wraps a preferences name and mode instead of one SharedPreferences object. Each call asks the
 * context again with MODE_MULTI_PROCESS added and forwards to what it returns. Instances come only
 * from getSharedPreferences, and each call makes a new, light wrapper.
 */
package com.oplus.nearx.track.internal.storage.sp

import android.content.Context
import android.content.SharedPreferences

/**
 * Preferences read by several processes of the app: every read reloads the file, so a value
 * another process wrote is seen.
 */
class MultiProcessSharedPreferences private constructor(
    private val context: Context,
    private val name: String,
    private val mode: Int
) : SharedPreferences {

    @Suppress("DEPRECATION")
    private fun current(): SharedPreferences =
        context.getSharedPreferences(name, mode or Context.MODE_MULTI_PROCESS)

    override fun getAll(): MutableMap<String, *> = current().all
    override fun getString(key: String?, defValue: String?): String? = current().getString(key, defValue)
    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? =
        current().getStringSet(key, defValues)
    override fun getInt(key: String?, defValue: Int): Int = current().getInt(key, defValue)
    override fun getLong(key: String?, defValue: Long): Long = current().getLong(key, defValue)
    override fun getFloat(key: String?, defValue: Float): Float = current().getFloat(key, defValue)
    override fun getBoolean(key: String?, defValue: Boolean): Boolean = current().getBoolean(key, defValue)
    override fun contains(key: String?): Boolean = current().contains(key)
    /**
     * Writes are not wrapped: the editor returned is the platform's own.
     */
    override fun edit(): SharedPreferences.Editor = current().edit()
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
        current().registerOnSharedPreferenceChangeListener(listener)
    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
        current().unregisterOnSharedPreferenceChangeListener(listener)

    companion object {
        fun getSharedPreferences(context: Context, name: String, mode: Int): SharedPreferences =
            MultiProcessSharedPreferences(context.applicationContext ?: context, name, mode)
    }
}
