/*
 * Maps one row of the event_realtime table, indexed on event_time, and exposes it as a
 * TrackEventEntity. The payload lives in event, which is stored in the data column. The
 * interface's data property reads and writes that same field.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.entity

import com.calvatro.TargetTags
import com.oplus.nearx.database.annotation.DbColumn
import com.oplus.nearx.database.annotation.DbEntity
import com.oplus.nearx.database.annotation.DbTable
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType

/**
 * Events uploaded at once (upload type REALTIME), on any network; eventValid is 1 for an event
 * that passed the rules.
 */
@DbTable(
    tableName = "event_realtime",
    indices = [TargetTags("event_time")],
    addedVersion = 2
)
@DbEntity
internal data class TrackEventRealTime(
    override var _id: Long = 0L,
    @DbColumn(dbColumnName = "data")
    var event: String = "",
    @DbColumn(dbColumnName = "event_time")
    override var eventTime: Long = 0L,
    @DbColumn(dbColumnName = "event_valid")
    val eventValid: Int = 1,
    @DbColumn(dbColumnName = "data_type", defaultValue = "0")
    val eventType: Int = DataType.BIZ.value(),
    @DbColumn(dbColumnName = "event_cache_status", defaultValue = "1")
    override val eventCacheStatus: Int = 0,
    @DbColumn
    override val encryptType: Int = 0
) : TrackEventEntity {
    override var data: String
        get() = event
        set(value) {
            event = value
        }
    /**
     * These three values are computed in getters, not stored in columns, so they cannot differ
     * between rows or be changed by a write.
     */
    override val netType: Int
        get() = EventNetType.NET_TYPE_ALL_NET.value()
    override val isRealTime: Boolean
        get() = true
    override val uploadType: Int
        get() = UploadType.REALTIME.value()
    /**
     * Backed by the data_type column through eventType.
     */
    override val dataType: Int
        get() = eventType
}
