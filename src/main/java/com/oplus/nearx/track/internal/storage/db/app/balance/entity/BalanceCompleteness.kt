/*
 * A row of completeness counts whose toString renders one JSON member, not a whole object.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.entity

import com.oplus.nearx.database.annotation.DbColumn
import com.oplus.nearx.database.annotation.DbEntity
import com.oplus.nearx.database.annotation.DbTable

/**
 * Counts of events created and uploaded per time slot, for timed uploads (the row with
 * sequence_id "0" is the open one).
 */
@DbTable(tableName = "balance_completeness", addedVersion = 1)
@DbEntity
data class BalanceCompleteness(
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
    override fun toString(): String {
        // eventTime 100, createNum 3, uploadNum 2 and sequence "0" give "100":{"createNum":3,
        // "uploadNum":2, "sequence_id":"0"}, which must be wrapped in braces before it parses as
        // JSON.
        return "\"$eventTime\":{\"createNum\":$createNum, \"uploadNum\":$uploadNum, \"sequence_id\":\"$sequenceId\"}"
    }
}
