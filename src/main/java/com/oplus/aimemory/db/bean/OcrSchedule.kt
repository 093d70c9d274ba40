/*
 * Holds one schedule entry for Gson, with its fields mapped to the keys title, eventLocation,
 * dtstart, dtend, rrule and so on.
 */
package com.oplus.aimemory.db.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * resource and isAdd have no SerializedName, so Gson uses their Kotlin property names as keys.
 * Every other field is read and written under the key its annotation gives.
 */
@Keep
data class OcrSchedule(
    val resource: String?,
    @field:SerializedName("recom_id") val recommendId: String?,
    val isAdd: Int,
    @field:SerializedName("title") val title: String?,
    @field:SerializedName("eventLocation") val location: String?,
    @field:SerializedName("description") val description: String?,
    @field:SerializedName("dtstart") val dtStart: Long,
    @field:SerializedName("dtend") val dtEnd: Long,
    @field:SerializedName("eventTimezone") val timezone: String?,
    @field:SerializedName("eventEndTimezone") val endTimezone: String?,
    @field:SerializedName("duration") val duration: String?,
    @field:SerializedName("allDay") val allDay: Int,
    @field:SerializedName("rrule") val rRule: String?,
    @field:SerializedName("rdate") val rDate: String?,
    @field:SerializedName("availability") val availability: Int,
)
