package com.oplus.nearx.track.internal.storage.db.app.track.entity

import com.calvatro.k71
import com.calvatro.l50
import com.calvatro.m50
import com.calvatro.zy0
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType

/**
 * This class differs from TrackEventAllNet only in its table name, its upload type HASH, and its
 * annotation versions.
 */
@l50(
        tableName = "event_hash_all_net",
        indices = [zy0("event_time")],
        addedVersion = 4

)
@k71
internal data class TrackEventHashAllNet(

        override var _id: Long = 0L,

        @m50
        override var data: String = "",

        @m50(dbColumnName = "event_time")
        override var eventTime: Long = 0L,

        override val netType: Int = EventNetType.NET_TYPE_ALL_NET.value(),

        override val isRealTime: Boolean = false,

        override val uploadType: Int = UploadType.HASH.value(),

        @m50
        override val encryptType: Int = 0,

        @m50(dbColumnName = "data_type", defaultValue = "0")
        override val dataType: Int = DataType.BIZ.value(),

        @m50(addedVersion = 5, dbColumnName = "event_cache_status", defaultValue = "1")
        override val eventCacheStatus: Int = 0
) : IEventTable
