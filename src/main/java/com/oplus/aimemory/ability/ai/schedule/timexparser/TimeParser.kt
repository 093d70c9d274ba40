/*
 * Turns a timex time into epoch milliseconds. The timex is an optional date, then letters, then
 * hour, minute and second digits. A date part is resolved through DateParser using the fallback
 * timestamp; without one, the fallback's own calendar date is used. Blank minutes and seconds
 * become 00. A regex mismatch, a failed date or a parse error yields -1.
 */
package com.oplus.aimemory.ability.ai.schedule.timexparser

import com.oplus.aimemory.DateFormatUtils
import com.oplus.aimemory.debug.AiMemoryLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimeParser: TimexParser() {

    /**
     * 判断是否满足timex格式
     */
    private val timePattern = Regex(
        "^(([A-Z\\d]{4})-([A-Z\\d]{2})-([A-Z\\d]{2}))?([A-Z]+)(\\d{0,2})(:(\\d{0,2}))?(:(\\d{0,2}))?$"
    )

    /**
     * Groups 8 and 10 are empty when the minute or second part is absent. For example, "T09" gives
     * a minute and second of "00".
     */
    private fun normalizeTimePart(partTime: String): String {
        if (partTime.isBlank()) {
            return "00"
        }
        return partTime
    }

    /**
     * 解析带可选日期部分的timex时间，无日期部分时使用alternateTime的日期，失败时返回-1
     */
    fun parseTime(timexString: String?, alternateTime: Long): Long {
        if (timexString == null) {
            return -1L
        }
        // Group 1 is the optional date, group 6 the hour digits, group 8 the minutes and group 10
        // the seconds. For example, "T09:30" gives an hour of "09", a minute of "30" and a blank
        // second.
        timePattern.matchEntire(timexString)?.let {
            val fulHour = it.groupValues[5]
            // The hour is not normalized. An empty hour, as in "T:30", produces text that
            // SimpleDateFormat rejects, so the result is -1.
            var hourPart = it.groupValues[6] // 小时部分
            val firstMinPart = normalizeTimePart(it.groupValues[8]) // 分钟部分
            val lastMinPart = normalizeTimePart(it.groupValues[10]) // 秒部分

            val inMonth = it.groupValues[1] // 日期部分

            var parsedDate: Date? = null
            try {
                if (inMonth.isNotEmpty()) { // 有日期部分，先解析日期
                    val fullDate = DateParser().parseDate(inMonth, alternateTime) // 非timex解析接口中已处理了年份X取值的问题。
                    // A date part that cannot be resolved, such as "XXXX-05-XX", ends the parse
                    // with -1 before any time is applied.
                    if (fullDate == -1L) return -1L
                    // The resolved date is reformatted and the time appended. Both branches
                    // therefore parse the same "date HH:mm:ss" text in the default time zone.
                    val dateStr = DateFormatUtils.formatTime(fullDate, "yyyy-MM-dd")
                    parsedDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                            Locale.getDefault()).parse("$dateStr $hourPart:$firstMinPart:$lastMinPart")
                } else {
                    val dateStr = DateFormatUtils.formatTime(
                            alternateTime,
                            "yyyy-MM-dd"
                    )
                    parsedDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                            Locale.getDefault()).parse("$dateStr $hourPart:$firstMinPart:$lastMinPart")
                }
            } catch (e: Throwable) {
                AiMemoryLog.d("TimeParserNormal", "timeParserNormal error ${e.message}")
            }
            return parsedDate?.time ?: -1L
        } ?: return -1L
    }
}
