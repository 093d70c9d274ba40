/*
 * Declares two string values and a flag that implementers may override, each with a default.
 */
package com.oplus.aimemory.track

interface TrackInfoProvider {
    fun primaryValue(): String = ""
    fun secondaryValue(): String = ""
    fun flag(): Boolean = false
}
