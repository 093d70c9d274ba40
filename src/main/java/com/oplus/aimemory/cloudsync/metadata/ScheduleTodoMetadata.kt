package com.oplus.aimemory.cloudsync.metadata

import com.calvatro.KeepModel
import com.calvatro.NameAlias

/**
 * Only memoryId, type and content are required; the last four fields are var and can change after
 * construction.
 */
@KeepModel
data class ScheduleTodoMetadata(
    @NameAlias("id") val id: Long = 0,
    @NameAlias("memoryId") val memoryId: String,
    @NameAlias("type") val type: String,
    @NameAlias("subType") val subType: String = "",
    @NameAlias("time") val time: String = "",
    @NameAlias("content") val content: String,
    @NameAlias("extra") val extra: String? = null,
    @NameAlias("status") val status: Int = 0,
    @NameAlias("scheduleId") val scheduleId: Long = 0,
    @NameAlias("startTime") var startTime: Long = 0L,
    @NameAlias("endTime") var endTime: Long = 0L,
    @NameAlias("address") var address: String? = null,
    @NameAlias("remark") var remark: String? = null,
) {

    /**
     * This override replaces the generated toString, so a new property appears here only if added
     * by hand.
     */
    override fun toString(): String {
        return "ScheduleTodoMetadata(id=$id, memoryId=$memoryId, type=$type, subType=$subType, time=$time, content=$content, extra=$extra, status=$status, scheduleId=$scheduleId, startTime=$startTime, endTime=$endTime, address=$address, remark=$remark)"
    }
}
