/*
 * Sums up a named detection's readiness as a state code, an availability flag and a
 * self-unsupported flag, built either from a list of unit records or directly from two booleans;
 * only toString exposes these values.
 */
package com.oplus.aiunit.core.data

class DetectInfo {
    private val detectName: String
    private var units: ArrayList<SimpleUnitInfo> = ArrayList()
    private var state: Int = 0
    private var available = false
    private var unsupportedBySelf = false

    private constructor(detectName: String) {
        this.detectName = detectName
    }

    constructor(detectName: String, list: ArrayList<SimpleUnitInfo>) : this(detectName) {
        units = list
        // Scans in order and stops at the first available unit, so later units never override its
        // state or flag.
        var i = 0
        val len = units.size
        while (i < len) {
            if (units[i].isAvailable) {
                available = true
                unsupportedBySelf = units[i].isUnsupportedBySelf
                state = units[i].state
                break
            }
            i++
        }
        // With no available unit, the first unit supplies state and flag; an empty list keeps
        // state 0 and both flags false.
        if (!available && units.isNotEmpty()) {
            state = units[0].state
            unsupportedBySelf = units[0].isUnsupportedBySelf
        }
    }

    constructor(detectName: String, runAvailable: Boolean, support: Boolean) : this(detectName) {
        available = runAvailable
        // State is 1 when runnable and 0 otherwise, and unsupportedBySelf is the inverse of
        // support.
        state = if (available) 1 else 0
        unsupportedBySelf = !support
    }

    override fun toString(): String {
        return "DetectInfo($detectName, $state -> $units, $available, $unsupportedBySelf)"
    }
}
