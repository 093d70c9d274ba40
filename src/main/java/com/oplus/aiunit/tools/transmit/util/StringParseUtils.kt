/*
 * Parses nullable strings leniently, returning def for null or, in parseInt, for text toInt
 * rejects, so "12a" gives 0.
 */
package com.oplus.aiunit.tools.transmit.util

fun String?.parseInt(def: Int = 0): Int {
    if (this == null) {
        return def
    }
    return try {
        this.toInt()
    } catch (e: Throwable) {
        def
    }
}

fun String?.parseBoolean(def: Boolean = false): Boolean {
    if (this == null) {
        return def
    }
    return try {
        this.toBoolean()
    } catch (e: Throwable) {
        def
    }
}
