package com.oplus.aimemory.base.model

import androidx.annotation.Keep

/**
 * 详细的日程内容
 */
@Keep
data class ScheduleContent(
    val startTimeMills: Long,
    val endTimeMills: Long,
    val title: String,
    val location: String,
)
