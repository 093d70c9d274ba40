package com.oplus.aimemory.business.conversation.bean

import com.calvatro.DataBean
import com.calvatro.NameAlias

/**
 * Fields are mutable and default to null, so updateTimeInfo can start from an empty TimeInfo and
 * set each stage separately.
 */
@DataBean
data class TimeInfo(
    @field:NameAlias("query_on_screen")
    var queryOnScreen: String? = null,
    @field:NameAlias("deep_thinking_start_time")
    var deepThinkingStartTime: String? = null,
    @field:NameAlias("deep_thinking_on_screen")
    var deepThinkingOnScreen: String? = null,
    @field:NameAlias("deep_thinking_end_time")
    var deepThinkingEndTime: String? = null,
    @field:NameAlias("answer_on_screen")
    var answerOnScreen: String? = null,
    @field:NameAlias("answer_finish")
    var answerFinished: String? = null,
)
