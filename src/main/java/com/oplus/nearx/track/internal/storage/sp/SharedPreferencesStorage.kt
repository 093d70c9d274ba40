/*
 * The contract that SharePreferenceHelper hands out; SingleProcessSharedPreferencesImpl implements
 * it and returns def from the getters when a key is absent.
 */
package com.oplus.nearx.track.internal.storage.sp

/**
 * A key-value file of the track SDK.
 */
interface SharedPreferencesStorage {
    fun setBoolean(key: String, value: Boolean)
    fun setString(key: String, value: String?)
    fun setLong(key: String, value: Long)
    fun getBoolean(key: String, def: Boolean): Boolean
    fun getInt(key: String, def: Int): Int
    fun getLong(key: String, def: Long): Long
    fun getString(key: String, def: String?): String?
}
