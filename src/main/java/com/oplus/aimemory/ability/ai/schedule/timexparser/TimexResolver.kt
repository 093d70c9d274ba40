/*
 * Converts free text into a start time and an optional end time, in epoch milliseconds, using the
 * schedule and entity results of the ScheduleClient. It first takes up to two valid times from the
 * first schedule's items. If that gives no start, it scans the first entity's items: the last
 * valid date becomes the base, and the first valid time is resolved against it. Each timex is
 * matched as TimeX|value|Date or TimeX|value|Time and handed to the matching parser.
 */
package com.oplus.aimemory.ability.ai.schedule.timexparser

import java.util.regex.Pattern

/**
 * 优先使用 schedule_item 中的 timex，若缺失/解析失败，回退到 schedule_entity。
 */
object TimexResolver {

    /**
     * Both patterns are compiled on first use. \S+ means the captured value cannot contain
     * whitespace.
     */
    private val dateTimexPattern by lazy { createDatePattern() }

    private val timeTimexPattern by lazy { createTimePattern() }

    /**
     * The parsers hold only compiled regexes, so one instance of each serves every call.
     */
    private val dateParser = DateParser()

    private val timeParser = TimeParser()

    private fun getDatePattern() = dateTimexPattern

    private fun getTimePattern() = timeTimexPattern

    private fun createDatePattern(): Pattern {
        return Pattern.compile("TimeX\\|(\\S+)\\|Date")
    }

    private fun createTimePattern(): Pattern {
        return Pattern.compile("TimeX\\|(\\S+)\\|Time")
    }

    /**
     * For example, (1000, 5000) gives "1000|5000", (1000, -1) gives "1000" and (-1, -1) gives
     * null. resolveTimeRange never sets an end without a start.
     */
    fun formatTimex(timexStr: String?, createdTime: Long): String? {
        val timeRange = resolveTimeRange(timexStr, createdTime)
        return when {
            timeRange.second != -1L -> "${timeRange.first}|${timeRange.second}"
            timeRange.first != -1L -> "${timeRange.first}"
            else -> null
        }
    }

    /**
     *  @return 左边为开始时间，右边为结束时间。无法解析时，为-1
     */
    fun resolveTimeRange(timexStr: String?, createdTime: Long): Pair<Long, Long> {
        // A null or empty string returns (-1, -1) at once.
        if ((timexStr == null) || (timexStr.length == 0)) {
            return Pair(-1L, -1L) // 默认值为-1L
        }
        var timeRange = Pair(-1L, -1L)
        // A null client, meaning the unit is unavailable, leaves result null. Both scans are then
        // skipped and (-1, -1) is returned.
        val result = ScheduleClientHolder.getClient()?.processWithFilter(timexStr, true, -1)
        if (!result?.scheduleList.isNullOrEmpty()) {
            val boundaryTimeArray = arrayListOf<Long>()
            // Only the first schedule is read. Items whose timex fails to parse are skipped, and
            // the loop stops once two times are collected.
            for (item in result.scheduleList[0].itemList) {
                val parseTimeResult = parseTimex(item.timex, createdTime)
                val boundaryTime = parseTimeResult.second
                if (boundaryTime != -1L) {
                    boundaryTimeArray.add(boundaryTime)
                }
                if (boundaryTimeArray.size >= 2) { // 扫描到两个时间则停止
                    break
                }
            }
            // Two times form a range only when the second is later. For example, 5000 then 3000
            // leaves (-1, -1), and the entity scan runs.
            if (boundaryTimeArray.size == 2) {
                if (boundaryTimeArray[1] > boundaryTimeArray[0]) {
                    timeRange = Pair(boundaryTimeArray[0], boundaryTimeArray[1])
                }
            } else if (boundaryTimeArray.size == 1) {
                timeRange = Pair(boundaryTimeArray[0], -1L)
            }
        }
        // 调用parseTimex处理，遍历entity数据,获取时间表达，
        if (timeRange.first == -1L && result != null) {
            // Starts at createdTime and becomes the last valid date found, so a later time-only
            // timex is placed on that date rather than on the creation day.
            var fromTime = createdTime
            if (!result.entityList.isNullOrEmpty() && !result.entityList[0].itemList.isNullOrEmpty()) {
                result.entityList[0].itemList.forEach {
                    val parseDateResult = parseTimex(it.timex, createdTime)
                    // Each valid date overwrites the range, so if no time follows, the last date
                    // is the start.
                    if ((parseDateResult.first == true) && (parseDateResult.second != -1L)) {
                        timeRange = Pair(parseDateResult.second, -1L)
                        fromTime = parseDateResult.second
                    }
                }
                result.entityList[0].itemList.forEach {
                    val parseTimeResult = parseTimex(it.timex, fromTime)
                    // The first valid time, resolved against fromTime, returns at once. Entries
                    // that match neither pattern give -1 and are passed over.
                    if (parseTimeResult.first != true && parseTimeResult.second != -1L) {
                        timeRange = Pair(parseTimeResult.second, -1L)
                        return timeRange
                    }
                }
            }
        }
        return timeRange
    }

    // first指示结果是date还是time，second表示时间
    private fun parseTimex(timexStr: String?, createdTime: Long): Pair<Boolean, Long> {

        if (timexStr == null || timexStr.isEmpty()) {
            return Pair(false, -1L)
        }

        // The Date pattern is tried first, and find searches anywhere in the string. For example,
        // "TimeX|XXXX-XX-XX|Date" resolves to the date of createdTime.
        var matcher = getDatePattern().matcher(timexStr)
        if (matcher.find() && matcher.groupCount() >= 1) {
            // 适配yyyy-MM-dd
            val timexValue = matcher.group(1)
            return Pair(true, dateParser.parseDate(timexValue, createdTime))
        }

        matcher = getTimePattern().matcher(timexStr)
        if (matcher.find() && matcher.groupCount() >= 1) {
            // 适配时间格式
            val timexValue = matcher.group(1)
            return Pair(false, timeParser.parseTime(timexValue, createdTime))
        }
        // Neither pattern matched, so the timex is treated as a failed time.
        return Pair(false, -1L)
    }

}
