/*
 * Stores, per event time, how many events were created and uploaded, plus a sequence id, in table
 * balance_hash_completeness (added at schema version 4). Numeric fields default to zero and
 * sequenceId defaults to "0".
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.entity

import com.oplus.nearx.database.annotation.DbEntity
import com.oplus.nearx.database.annotation.DbTable
import com.oplus.nearx.database.annotation.DbColumn

@DbTable(tableName = "balance_hash_completeness", addedVersion = 4)
@DbEntity
data class BalanceHashCompleteness(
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
     * The output is a JSON fragment keyed by eventTime and omits _id. For example, eventTime 100,
     * createNum 3, uploadNum 2 and sequenceId "7" give "100":{"createNum":3, "uploadNum":2,
     * "sequence_id":"7"}.
     */
    override fun toString(): String {
        return "\"$eventTime\":{\"createNum\":$createNum, \"uploadNum\":$uploadNum, \"sequence_id\":\"$sequenceId\"}"
    }
}
