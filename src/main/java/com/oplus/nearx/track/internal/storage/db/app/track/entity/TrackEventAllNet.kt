package com.oplus.nearx.track.internal.storage.db.app.track.entity

import com.calvatro.k71
import com.calvatro.l50
import com.calvatro.m50
import com.calvatro.zy0
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType

/**
 * netType, isRealTime and uploadType are fixed per class, not stored per row. The DAO tells tables
 * apart by the class passed in.
 */
@l50(
        tableName = "event_all_net",
        indices = [zy0("event_time")],
        addedVersion = 1
)
@k71
internal data class TrackEventAllNet(

        override var _id: Long = 0L,

        @m50
        override var data: String = "",

        @m50(dbColumnName = "event_time")
        override var eventTime: Long = 0L,

        override val netType: Int = EventNetType.NET_TYPE_ALL_NET.value(),

        override val isRealTime: Boolean = false,

        override val uploadType: Int = UploadType.TIMING.value(),

        @m50(addedVersion = 3)
        override val encryptType: Int = 0,

        @m50(addedVersion = 4, dbColumnName = "data_type", defaultValue = "0")
        override val dataType: Int = DataType.BIZ.value(),

        @m50(addedVersion = 5, dbColumnName = "event_cache_status", defaultValue = "1")
        override val eventCacheStatus: Int = 0
) : IEventTable
