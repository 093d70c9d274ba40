/*
 * Holds one schedule entry read from JSON, where the keys start_time and end_time fill the two
 * Long time fields.
 */
package com.oplus.aimemory.agent.memoryrefactor

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Times default to -1, while location and reminder default to empty strings.
 */
@Keep
data class Schedule(
    val time: String? = null,
    val event: String? = null,
    val content: String? = null,
    /** 开始时间 */
    @SerializedName("start_time")
    val startTime: Long = -1,
    /** 结束时间 */
    @SerializedName("end_time")
    val endTime: Long = -1,
 
    /** 地点 */
    val location: String = "",
 
    /** 提醒 */
    val reminder: String = "",
)
