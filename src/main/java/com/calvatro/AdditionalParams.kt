/*
 * A String value picks the first overload, which gives a Pair of two strings.
 */
package com.calvatro

/**
 * Builds the key/value pairs of trace parameters.
 */
object AdditionalParams {
    @JvmStatic
    fun of(key: String, value: String): Pair<String, String> = key to value

    @JvmStatic
    fun of(key: String, value: Any): Pair<String, Any> = key to value
}
