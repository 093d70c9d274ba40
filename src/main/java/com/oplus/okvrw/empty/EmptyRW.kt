/*
 * A placeholder store that nothing here writes to: each string read logs a warning under this
 * store's description and returns the caller's default.
 */
package com.oplus.okvrw.empty

import android.util.Log
import com.oplus.okvrw.base.KVStore
import java.util.concurrent.ConcurrentHashMap

/**
 * Empty driver. Holds no data and logs a warning on every read.
 */
class EmptyRW(override val name: String) : KVStore {
    private val store = ConcurrentHashMap<String, Any>()

    private val description = "EmptyRW($name)"

    private fun logMiss(key: String) {
        Log.w(toString(), "r [$key] by empty!")
    }

    override fun getString(key: String, defValue: String?): String? {
        logMiss(key)
        // The as? cast yields null for a missing or non-String value, so defValue is returned
        // instead.
        return store[key] as? String ?: defValue
    }

    override fun toString(): String {
        return description
    }
}
