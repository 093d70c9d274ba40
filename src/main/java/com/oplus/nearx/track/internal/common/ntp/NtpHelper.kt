/*
 * Passes the current wall-clock millis and the local-time kind to the callback, on the caller's
 * thread and before returning.
 */
package com.oplus.nearx.track.internal.common.ntp

/**
 * The time events are stamped with, and its kind (1: the local clock). Nothing in the SDK sets up
 * an NTP server, so the local clock is the time.
 */
object NtpHelper {
    const val TIME_TYPE_LOCAL = 1

    fun getTime(callback: (Long, Int) -> Unit) {
        callback(System.currentTimeMillis(), TIME_TYPE_LOCAL)
    }
}
