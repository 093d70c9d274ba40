package com.oplus.nearx.track.internal.model

/**
 * 对等 TrackEvent
 *
 */
internal data class TrackEvent(
    val eventGroup: String,
    val eventId: String
)
