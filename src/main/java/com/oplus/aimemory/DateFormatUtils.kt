/*
 * Turns epoch milliseconds into display strings and back, and answers calendar questions such as
 * whether two times share a day or when a day ends. Every method builds its SimpleDateFormat or
 * Calendar at call time from the default locale and time zone, so a changed device setting applies
 * from the next call on. The typealias and the top-level functions at the end forward to this same
 * object.
 */
package com.oplus.aimemory

import android.content.Context
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Date and time formatting of the app; times are epoch milliseconds in the device's time zone.
 */
object DateFormatUtils {

    private const val PATTERN_FULL = "yyyy-MM-dd HH:mm:ss"
    private const val PATTERN_DATE = "yyyy/M/d"
    private const val PATTERN_TIME = "HH:mm"

    @JvmStatic
    fun formatMillis(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    @JvmStatic
    fun formatTime(time: Long, pattern: String = PATTERN_FULL): String = formatMillis(time, pattern)

    @JvmStatic
    fun formatDate(time: Long, pattern: String): String = formatMillis(time, pattern)

    @JvmStatic
    fun formatDateTime(context: Context, time: Long, flags: Int): String = DateUtils.formatDateTime(context, time, flags)

    /** Week day, date and time, separated by spaces. */
    @JvmStatic
    fun formatFullDateTime(time: Long): String = formatMillis(time, "EEE $PATTERN_DATE $PATTERN_TIME")

    /** Time only for today, date and time otherwise. */
    @JvmStatic
    fun formatDisplayTime(time: Long): String =
        if (isSameDay(time, System.currentTimeMillis())) formatMillis(time, PATTERN_TIME)
        else formatMillis(time, "$PATTERN_DATE $PATTERN_TIME")

    @JvmStatic
    fun formatMemoryTime(time: Long): String = formatMillis(time, "$PATTERN_DATE $PATTERN_TIME")

    @JvmStatic
    fun formatTimestamp(time: Long): String = formatMillis(time, "$PATTERN_DATE $PATTERN_TIME")

    /** The date and the time of day, each formatted. */
    @JvmStatic
    fun splitDateAndTime(time: Long): Pair<String, String> =
        formatMillis(time, PATTERN_DATE) to formatMillis(time, PATTERN_TIME)

    @JvmStatic
    fun parseMillis(text: String?, pattern: String): Long? {
        if (text.isNullOrEmpty()) return null
        // Any exception from parsing becomes null, so a null answer cannot tell empty text from
        // text that does not fit pattern. SimpleDateFormat is lenient by default, so an
        // out-of-range field rolls over instead of failing; a month of 13, for example, becomes
        // the first month of the next year.
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(text)?.time
        } catch (e: Exception) {
            null
        }
    }

    /** yyyy-MM-dd to epoch milliseconds; throws ParseException on another form. */
    @JvmStatic
    fun parseDashDate(text: String): Long = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(text)!!.time

    /** yyyy.MM.dd to epoch milliseconds; throws ParseException on another form. */
    @JvmStatic
    fun parseDotDate(text: String): Long = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).parse(text)!!.time

    @JvmStatic
    fun parseDateTime(text: String?, pattern: String): Long? = parseMillis(text, pattern)

    @JvmStatic
    fun getTimeZoneId(): String = TimeZone.getDefault().id

    @JvmStatic
    fun isSameDay(time1: Long, time2: Long): Boolean {
        val c1 = Calendar.getInstance().apply { timeInMillis = time1 }
        val c2 = Calendar.getInstance().apply { timeInMillis = time2 }
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
            c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)
    }

    /** Today at the given hour, minutes and seconds zero. */
    @JvmStatic
    fun getTodayTimeAtHour(hour: Int): Long = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** The last millisecond of the day of time. */
    @JvmStatic
    fun getEndOfDay(time: Long): Long = Calendar.getInstance().apply {
        // The time is set first so the field changes below act on that time's own day; on a fresh
        // instance they would give the end of today.
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
        set(Calendar.MILLISECOND, 999)
    }.timeInMillis
}

/** The name the date parsing callers use. */
typealias DateUtils = DateFormatUtils

fun currentTimeMillis(): Long = System.currentTimeMillis()

fun formatDashDate(time: Long): String = DateFormatUtils.formatMillis(time, "yyyy-MM-dd")

fun Long.formatDateTime(): String = DateFormatUtils.formatTime(this)

fun Long.formatDate(pattern: String): String = DateFormatUtils.formatMillis(this, pattern)
