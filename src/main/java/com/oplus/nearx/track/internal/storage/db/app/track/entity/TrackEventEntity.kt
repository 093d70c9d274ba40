/*
 * Lets code handle rows of every event table alike; only _id, data and eventTime can be set
 * through it.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.entity

/**
 * A stored event of one of the event tables: its (encrypted) data and time, and how and when it
 * may be uploaded.
 */
interface TrackEventEntity {
    var _id: Long
    var data: String
    var eventTime: Long
    val netType: Int
    val isRealTime: Boolean
    val uploadType: Int
    val encryptType: Int
    val dataType: Int
    val eventCacheStatus: Int
}
