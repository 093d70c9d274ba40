package com.oplus.nearx.track.internal.storage.db.app.balance.entity

import com.calvatro.k71
import com.calvatro.l50
import com.calvatro.m50

@l50(tableName = "balance_hash_completeness", addedVersion = 4)
@k71
data class BalanceHashCompleteness(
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
        // Yields a JSON member fragment, not a whole object. For example, eventTime 1000,
        // createNum 5, uploadNum 3 gives "1000":{"createNum":5, "uploadNum":3, "sequence_id":"0"}.
        return "\"$eventTime\":{\"createNum\":$createNum, \"uploadNum\":$uploadNum, \"sequence_id\":\"$sequenceId\"}"
    }
}
