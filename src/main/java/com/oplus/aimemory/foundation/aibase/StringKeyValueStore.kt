/*
 * Holds request values by key; the LinkedHashMap keeps keys in insertion order, and putting a
 * repeated key replaces its value in place.
 */
package com.oplus.aimemory.foundation.aibase

/**
 * String keys to values (texts, or a CloudAction), as passed along with a cloud request or a streamed reply.
 */
class StringKeyValueStore {

    private val values: MutableMap<String, Any> = LinkedHashMap()

    fun put(key: String, value: Any) {
        values[key] = value
    }

    fun putString(key: String, value: String) = put(key, value)

    fun get(key: String): Any? = values[key]

    /**
     * Null for a missing key or a non-String value.
     */
    fun getString(key: String): String? = values[key] as? String

    override fun toString(): String = "StringKeyValueStore($values)"
}
