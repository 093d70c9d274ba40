package com.oplus.aimemory.base

import kotlin.math.abs

/**
 * Global action throttling utility.
 *
 * Provides a simple mechanism to prevent repeated user actions
 * (e.g., rapid taps, multiple dialog triggers) from being executed
 * too frequently.
 */
object ActionThrottle {

    /** Timestamp of the last throttled action */
    private var lastActionTime = 0L

    /**
     * Checks whether an action should be throttled.
     *
     * The first invocation always returns false.
     * Subsequent calls within the throttle interval return true.
     *
     * @param interval throttle interval in milliseconds
     * @return true if the action should be ignored, false otherwise
     */
    @JvmStatic
    fun isThrottled(interval: Long = 200L): Boolean {
        val now = System.currentTimeMillis()
        // The first call passes because lastActionTime starts at 0. Throttled calls do not move
        // the window. With 200 ms, calls at 1000 and 1150 give false then true, and 1250 passes
        // again. abs also throttles a clock that moved back within the interval.
        return if (abs(now - lastActionTime) < interval) {
            true
        } else {
            lastActionTime = now
            false
        }
    }
}
