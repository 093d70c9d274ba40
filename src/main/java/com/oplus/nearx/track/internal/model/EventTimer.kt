/*
 * Holds an event's start and end times, both defaulting to zero.
 */
package com.oplus.nearx.track.internal.model

data class EventTimer(
    val startTime: Long = 0,
    var endTime: Long = 0
)
