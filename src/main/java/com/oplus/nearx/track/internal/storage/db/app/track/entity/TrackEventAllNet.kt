/*
 * Row type for table event_all_net, indexed on event_time and present since schema version 1.
 * Fields with @DbColumn are columns: encryptType was added in version 3, data_type in 4 and
 * event_cache_status in 5. The other fields carry fixed defaults for all-net timing events.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.entity

import com.oplus.nearx.database.annotation.DbEntity
import com.oplus.nearx.database.annotation.DbTable
import com.oplus.nearx.database.annotation.DbColumn
import com.calvatro.TargetTags
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType

/**
 * A column added later with a defaultValue, such as event_cache_status defaulting to "1", gives
 * that value to older rows, while new objects default to 0.
 */
@DbTable(
        tableName = "event_all_net",
        indices = [TargetTags("event_time")],
        addedVersion = 1
)
@DbEntity
internal data class TrackEventAllNet(

        override var _id: Long = 0L,

        @DbColumn
        override var data: String = "",

        @DbColumn(dbColumnName = "event_time")
        override var eventTime: Long = 0L,

        override val netType: Int = EventNetType.NET_TYPE_ALL_NET.value(),

        override val isRealTime: Boolean = false,

        override val uploadType: Int = UploadType.TIMING.value(),

        @DbColumn(addedVersion = 3)
        override val encryptType: Int = 0,

        @DbColumn(addedVersion = 4, dbColumnName = "data_type", defaultValue = "0")
        override val dataType: Int = DataType.BIZ.value(),

        @DbColumn(addedVersion = 5, dbColumnName = "event_cache_status", defaultValue = "1")
        override val eventCacheStatus: Int = 0
) : TrackEventEntity
