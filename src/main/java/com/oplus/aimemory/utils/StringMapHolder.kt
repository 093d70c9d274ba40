/*
 * Gathers string entries into one map, which callers read back live through getMap.
 */
package com.oplus.aimemory.utils

/**
 * Collects the key/value entries of one tracking event.
 */
class StringMapHolder {

    private val map: MutableMap<String, String> = HashMap()

    fun putEntry(key: String, value: String?) {
        // Null values are stored as empty strings, so the map never holds null.
        map[key] = value ?: ""
    }

    operator fun set(key: String, value: String?) = putEntry(key, value)

    fun getMap(): MutableMap<String, String> = map
}
