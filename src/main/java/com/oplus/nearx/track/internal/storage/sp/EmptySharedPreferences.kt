/*
 * Stands in for a preferences file that could not be opened; SingleProcessSharedPreferencesImpl
 * falls back to it. The object is both the preferences and its own editor, so edit() and every put
 * return this same instance and chained calls keep working.
 */
package com.oplus.nearx.track.internal.storage.sp

import android.content.SharedPreferences

/**
 * Preferences that hold nothing: reads give the defaults and writes are dropped.
 */
class EmptySharedPreferences : SharedPreferences, SharedPreferences.Editor {
    /**
     * Returns a new empty map on each call, so a caller that changes it affects nothing.
     */
    override fun getAll(): MutableMap<String, *> = mutableMapOf<String, Any>()
    override fun getString(key: String?, defValue: String?): String? = defValue
    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? = defValues
    override fun getInt(key: String?, defValue: Int): Int = defValue
    override fun getLong(key: String?, defValue: Long): Long = defValue
    override fun getFloat(key: String?, defValue: Float): Float = defValue
    override fun getBoolean(key: String?, defValue: Boolean): Boolean = defValue
    override fun contains(key: String?): Boolean = false
    override fun edit(): SharedPreferences.Editor = this
    /**
     * Listeners are accepted and dropped; they are never called, since no value ever changes.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {}
    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {}
    override fun putString(key: String?, value: String?): SharedPreferences.Editor = this
    override fun putStringSet(key: String?, values: MutableSet<String>?): SharedPreferences.Editor = this
    override fun putInt(key: String?, value: Int): SharedPreferences.Editor = this
    override fun putLong(key: String?, value: Long): SharedPreferences.Editor = this
    override fun putFloat(key: String?, value: Float): SharedPreferences.Editor = this
    override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor = this
    override fun remove(key: String?): SharedPreferences.Editor = this
    override fun clear(): SharedPreferences.Editor = this
    /**
     * Reports success even though nothing was written, so callers that check the result carry on
     * as usual.
     */
    override fun commit(): Boolean = true
    override fun apply() {}
}
