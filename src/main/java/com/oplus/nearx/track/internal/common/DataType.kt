/*
 * Tells business events from the SDK's own; the code is what gets stored.
 */
package com.oplus.nearx.track.internal.common

/**
 * Kind of an event's data: business events or the SDK's technical events; value() is the stored code.
 */
enum class DataType(private val code: Int) {
    BIZ(1),
    TECH(2);

    fun value(): Int = code
}
