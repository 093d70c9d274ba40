package com.oplus.aimemory.foundation.aibase

/**
 * String keys to string values, as passed along with a cloud request or a streamed reply.
 */
class StringKeyValueStore {

    private val values: MutableMap<String, String> = LinkedHashMap()

    fun put(key: String, value: String) {
        values[key] = value
    }

    fun put2(key: String, value: String) = put(key, value)

    fun get(key: String): String? = values[key]

    fun getString(key: String): String? = values[key]

    override fun toString(): String = "StringKeyValueStore($values)"
}
