/*
 * Gson maps a set of nullable timing fields, each stored as a string under its own snake_case key.
 * LogMap.updateTimeInfo changes these vars in place.
 */
package com.oplus.aimemory.business.conversation.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * By default, Gson leaves any null field out of its output unless serializeNulls is enabled.
 */
@Keep
data class TimeInfo(
    @field:SerializedName("query_on_screen")
    var queryOnScreen: String? = null,
    @field:SerializedName("deep_thinking_start_time")
    var deepThinkingStartTime: String? = null,
    @field:SerializedName("deep_thinking_on_screen")
    var deepThinkingOnScreen: String? = null,
    @field:SerializedName("deep_thinking_end_time")
    var deepThinkingEndTime: String? = null,
    @field:SerializedName("answer_on_screen")
    var answerOnScreen: String? = null,
    @field:SerializedName("answer_finish")
    var answerFinished: String? = null,
)
