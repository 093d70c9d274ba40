/*
 * Holds create and upload counts per event time with a sequence id, in table
 * balance_realtime_completeness (added at schema version 2). It has the same fields and defaults
 * as BalanceHashCompleteness and differs only in table and version.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.entity

import com.oplus.nearx.database.annotation.DbEntity
import com.oplus.nearx.database.annotation.DbTable
import com.oplus.nearx.database.annotation.DbColumn

@DbTable(tableName = "balance_realtime_completeness", addedVersion = 2)
@DbEntity
data class BalanceRealtimeCompleteness(
    override var _id: Long = 0L,
    @DbColumn(dbColumnName = "event_time")
    override val eventTime: Long = 0L,
    @DbColumn(dbColumnName = "create_num")
    override var createNum: Long = 0,
    @DbColumn(dbColumnName = "upload_num")
    override var uploadNum: Long = 0,
    @DbColumn(dbColumnName = "sequence_id")
    override var sequenceId: String = "0"
) : CompletenessRecord {

    /**
     * The output is a fragment, not a full JSON object: eventTime is the key and _id is left out.
     * For example, eventTime 5, createNum 1, uploadNum 0 and sequenceId "0" give
     * "5":{"createNum":1, "uploadNum":0, "sequence_id":"0"}.
     */
    override fun toString(): String {
        return "\"$eventTime\":{\"createNum\":$createNum, \"uploadNum\":$uploadNum, \"sequence_id\":\"$sequenceId\"}"

    }
}
