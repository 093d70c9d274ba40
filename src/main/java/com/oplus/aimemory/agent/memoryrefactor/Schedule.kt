package com.oplus.aimemory.agent.memoryrefactor

import com.calvatro.KeepClass
import com.calvatro.NameAlias

/**
 * The times default to -1 rather than null. Location and reminder default to empty text, not null.
 */
@KeepClass
data class Schedule(
    val time: String? = null,
    val event: String? = null,
    val content: String? = null,
    /** 开始时间 */
    @NameAlias("start_time")
    val startTime: Long = -1,
    /** 结束时间 */
    @NameAlias("end_time")
    val endTime: Long = -1,
 
    /** 地点 */
    val location: String = "",
 
    /** 提醒 */
    val reminder: String = "",
)
