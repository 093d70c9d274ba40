/*
 * Lists the backend kinds and groups them into DataStore and SharedPreferences families; MMKV
 * belongs to neither.
 */
package com.oplus.okvrw.base

enum class KVType {
    DATA_STORE,
    C_DATA_STORE,
    MMKV,
    SHARED_PREFERENCES,
    C_SHARED_PREFERENCES;

    fun isDataStore(): Boolean = this == DATA_STORE || this == C_DATA_STORE
    fun isSP(): Boolean = this == SHARED_PREFERENCES || this == C_SHARED_PREFERENCES
}
