package com.oplus.aimemory.db.bean

import com.calvatro.KeepModel
import com.calvatro.NameAlias

/**
 * The aliased keys are the Android CalendarContract.Events column names; resource, recom_id and
 * isAdd are not among them.
 */
@KeepModel
data class OcrSchedule(
    val resource: String?,
    @field:NameAlias("recom_id") val recommendId: String?,
    val isAdd: Int,
    @field:NameAlias("title") val title: String?,
    @field:NameAlias("eventLocation") val location: String?,
    @field:NameAlias("description") val description: String?,
    @field:NameAlias("dtstart") val dtStart: Long,
    @field:NameAlias("dtend") val dtEnd: Long,
    @field:NameAlias("eventTimezone") val timezone: String?,
    @field:NameAlias("eventEndTimezone") val endTimezone: String?,
    @field:NameAlias("duration") val duration: String?,
    @field:NameAlias("allDay") val allDay: Int,
    @field:NameAlias("rrule") val rRule: String?,
    @field:NameAlias("rdate") val rDate: String?,
    @field:NameAlias("availability") val availability: Int,
)
