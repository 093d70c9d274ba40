package com.oplus.nearx.track.internal.storage.db.app.balance.entity

import com.calvatro.k71
import com.calvatro.l50
import com.calvatro.m50

@l50(tableName = "balance_realtime_completeness", addedVersion = 2)
@k71
data class BalanceRealtimeCompleteness(
    override var _id: Long = 0L,
    @m50
    override val eventTime: Long = 0L,
    @m50
    override var createNum: Long = 0,
    @m50
    override var uploadNum: Long = 0,
    @m50
    override var sequenceId: String = "0"
) : CompletenessRecord {

    override fun toString(): String {
        // Same fragment format as the hash record: a JSON member keyed by eventTime, with no
        // enclosing braces.
        return "\"$eventTime\":{\"createNum\":$createNum, \"uploadNum\":$uploadNum, \"sequence_id\":\"$sequenceId\"}"

    }
}
