/*
 * A shared read-only view of completeness rows, which lets removeCompletenessList accept realtime
 * and hash records alike.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.entity

interface CompletenessRecord {
    val _id: Long
    val eventTime: Long
    val createNum: Long
    val uploadNum: Long
    val sequenceId: String
}
