/*
 * Describes one stored event in the "event_wifi" table, present from schema version 1 and indexed
 * on event_time. Unannotated netType, isRealTime and uploadType default to WIFI, not real-time and
 * TIMING upload, unlike the HASH table's rows.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.entity

import com.oplus.nearx.database.annotation.DbColumn
import com.oplus.nearx.database.annotation.DbEntity
import com.oplus.nearx.database.annotation.DbTable
import com.calvatro.TargetTags
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType

/**
 * <p>
 * WIFI环境下事件数据库配置
 * </p>
 */
@DbTable(
    tableName = "event_wifi",
    indices = [TargetTags("event_time")],
    addedVersion = 1
)
/**
 * Columns were added over time: encryptType at version 3, data_type at 4 and event_cache_status at
 * 5. A version 2 database gains all three on upgrade, and old rows take 0 and 1 from the defaults.
 */
@DbEntity
data class TrackEventWifi(
    override var _id: Long = 0,
    @DbColumn
    override var data: String = "",
    @DbColumn(dbColumnName = "event_time")
    override var eventTime: Long = 0,
    override val netType: Int = EventNetType.NET_TYPE_WIFI.value(),
    override val isRealTime: Boolean = false,
    override val uploadType: Int = UploadType.TIMING.value(),
    @DbColumn(addedVersion = 3)
    override val encryptType: Int = 0,
    @DbColumn(dbColumnName = "data_type", defaultValue = "0", addedVersion = 4)
    override val dataType: Int = DataType.BIZ.value(),
    @DbColumn(
        dbColumnName = "event_cache_status",
        defaultValue = "1",
        addedVersion = 5
    )
    override val eventCacheStatus: Int = 0
) : TrackEventEntity {

}
