package com.oplus.okvrw.base

/**
 * The base interface for storage reading and writing.
 */
interface KVStore {
    /**
     * Backends cache and load stores under this name.
     */
    val name: String

    fun getString(key: String, defValue: String?): String?
}
