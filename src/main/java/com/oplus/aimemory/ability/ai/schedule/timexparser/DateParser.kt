/*
 * Turns a yyyy-MM-dd timex date, in which any field may be X placeholders, into epoch
 * milliseconds. parseDate extracts the three fields, and buildDate fills each all-X field from a
 * fallback timestamp. SimpleDateFormat then parses the rebuilt text. Any mismatch or failure
 * yields -1.
 */
package com.oplus.aimemory.ability.ai.schedule.timexparser

import com.oplus.aimemory.debug.AiMemoryLog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateParser: TimexParser() {

    /**
     * 判断是否满足timex格式
     */
    private val datePattern = Regex("^([A-Z\\d]{4})-([A-Z\\d]{2})-([A-Z\\d]{2})$")

    /**
     * 根据时间戳和timex字符串生成日期，统一生成为yyyy-MM-dd格式
     * @param sourceYear：年,值可能是数字，也可能是X。
     *          全是X时，取defaultTime的年份
     * @param sourceMonth：月,值可能是数字，也可能是X。
     *          全是X时，取defaultTime的月份
     * @param sourceDay：日,值可能是数字，也可能是X。
     *          全是X时，取defaultTime的日
     * @return 年月日全是X或日已知时返回日期字符串，否则返回null
     */
    private fun buildDate(sourceYear: String, sourceMonth: String, sourceDay: String, defaultTime: Long): String? {
        var year = sourceYear
        var month = sourceMonth
        var day = sourceDay

        // 全部未知或日已知时，用defaultTime补全未知部分
        if (isAllUnknown(year) && isAllUnknown(month) && isAllUnknown(day) || !isAllUnknown(day)) {
            // Filling runs only when all three fields are X, or when the day is known. For
            // example, "XXXX-05-12" takes its year from defaultTime, while "XXXX-05-XX" returns
            // null. A field that is partly X, such as "20XX", is not all-unknown and is kept as it
            // is.
            val date = Date(defaultTime)
            // Calendar.getInstance uses the default time zone, so the filled-in values are local
            // calendar fields of defaultTime.
            val calendar = Calendar.getInstance()
            calendar.time = date
            if (isAllUnknown(sourceYear)) {
                year = "%4d".format(calendar.get(Calendar.YEAR))
            }
            if (isAllUnknown(sourceMonth)) {
                // Calendar.MONTH is zero-based, hence the +1.
                month = "%2d".format(calendar.get(Calendar.MONTH) + 1)
            }
            if (isAllUnknown(sourceDay)) {
                day = "%2d".format(calendar.get(Calendar.DAY_OF_MONTH))
            }
            return "$year-$month-$day"
        }
        return null
    }

    /**
     * 判断日期字段是否为全部未知
     * @param date:字符串形式日期
     *
     * @return Boolean：未知，true；已知，false
     */
    private fun isAllUnknown(date: String): Boolean {

        // Returns true for an empty string. The regex fixes each field at 4 or 2 characters, so
        // parseDate never passes an empty field.
        for (i in 0 until date.length) {
            if (date[i] != 'X') {
                return false
            }
        }

        return true
    }

    /**
     * 解析yyyy-MM-dd形式的timex日期，失败时返回-1
     */
    fun parseDate(timexString: String?, alternateTime: Long): Long {
        if (timexString == null) {
            return -1L
        }
        // The ^...$ anchors make find behave as a whole-string match. Three groups plus the full
        // match give four groupValues, so the size check passes whenever a match is found.
        datePattern.find(timexString)?.let {
            if (it.groupValues.size >= 4) {
                val yearPart = it.groupValues[1] // 年部分
                val monthPart = it.groupValues[2] // 月部分
                val dayPart = it.groupValues[3] // 日部分
                var parsedDate: Date? = null
                try {
                    // When buildDate returns null, or the rebuilt text holds letters, parse
                    // throws. The catch below turns that into -1.
                    val dateStr = buildDate(yearPart, monthPart, dayPart, alternateTime)
                    parsedDate = SimpleDateFormat(
                            "yyyy-MM-dd",
                            Locale.getDefault()).parse(dateStr)
                } catch (e: Throwable) {
                    AiMemoryLog.d("DateParserNormal", "dateParserNormal error ${e.message}")
                }
                // On success, the result is midnight of that date in the default time zone, in
                // milliseconds.
                return parsedDate?.time ?: -1
            }
            return -1L
        } ?: return -1L
    }
}
