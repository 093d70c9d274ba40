/*
 * Row type for table event_hash_all_net, indexed on event_time and created in schema version 4,
 * with HASH as its upload type. encryptType and data_type therefore need no addedVersion, because
 * they exist from the table's creation. Only event_cache_status came later, in version 5.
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
 * Rows written before version 5 get event_cache_status 1 from the column default, whereas a new
 * object defaults to 0.
 */
@DbTable(
        tableName = "event_hash_all_net",
        indices = [TargetTags("event_time")],
        addedVersion = 4

)
@DbEntity
internal data class TrackEventHashAllNet(

        override var _id: Long = 0L,

        @DbColumn
        override var data: String = "",

        @DbColumn(dbColumnName = "event_time")
        override var eventTime: Long = 0L,

        override val netType: Int = EventNetType.NET_TYPE_ALL_NET.value(),

        override val isRealTime: Boolean = false,

        override val uploadType: Int = UploadType.HASH.value(),

        @DbColumn
        override val encryptType: Int = 0,

        @DbColumn(dbColumnName = "data_type", defaultValue = "0")
        override val dataType: Int = DataType.BIZ.value(),

        @DbColumn(addedVersion = 5, dbColumnName = "event_cache_status", defaultValue = "1")
        override val eventCacheStatus: Int = 0
) : TrackEventEntity
