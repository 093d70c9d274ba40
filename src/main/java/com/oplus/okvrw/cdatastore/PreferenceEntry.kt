/*
 * Pairs a DataStore key with its last known value, kept mutable so a background refresh can update
 * it in place.
 */
package com.oplus.okvrw.cdatastore

import androidx.datastore.preferences.core.Preferences

class PreferenceEntry(
    val key: Preferences.Key<*>,
    var value: Any?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreferenceEntry) return false

        if (key != other.key) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        // A null value hashes as 0, which is consistent with equals treating two null values as
        // equal.
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DKV(k=$key, v=$value)"
    }
}
