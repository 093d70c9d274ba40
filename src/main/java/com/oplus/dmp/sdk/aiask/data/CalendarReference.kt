/*
 * Holds one calendar event as a Reference in the CALENDAR scope, passing its docID (default -1) to
 * the base class. Each CalendarType carries an Int value, and calendarTypeMap turns string keys
 * into those types.
 */
package com.oplus.dmp.sdk.aiask.data

data class CalendarReference(
    override val docID: Int = -1,
    val uri: String,
    val title: String,
    val startTime: String,
    val endTime: String,
    val location: String = "",
    val description: String = "",
    val descriptionHighlight: StringHighlight? = null,
    val isRepeat: String = "",
    val remindTime: String = "",
    val timeZone: String = "",
    val type: CalendarType = CalendarType.TYPE_NORMAL,
) : Reference(QueryScope.CALENDAR, docID) {
    enum class CalendarType(
        val value: Int,
    ) {
        TYPE_NORMAL(0),
        TYPE_BIRTH(7),
        TYPE_ANNIVERSARY(8),
        TYPE_COUNTDOWN(9)
    }

    companion object {
        /**
         * Looking up any key not listed here returns null.
         */
        val calendarTypeMap = hashMapOf(
            "local account" to CalendarType.TYPE_NORMAL,
            "oplus_countdown_default_calendar" to CalendarType.TYPE_COUNTDOWN,
            "oplus_anniversary_default_calendar" to CalendarType.TYPE_ANNIVERSARY,
            "oplus_new_birthday_default_calendar" to CalendarType.TYPE_BIRTH,
        )
    }
}
