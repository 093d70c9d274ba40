package com.oplus.dmp.sdk.analyzer.timeextractor.detector

import android.util.Pair
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerInfo
import com.oplus.dmp.sdk.common.log.Logger
import java.util.Calendar
import java.util.regex.Pattern

// Detector class for recent day time checking
class RecentDayTimeDetector : AbstractTimeDetector() {
    override fun onDetect(query: String, timeNerCollection: TimeNerCollection): String {
        Logger.d(TAG, "entry onDetect")
        val recentDayMatcher = RECENT_DAY_PATTERN.matcher(query)
        while (recentDayMatcher.find()) {
            val matchedDayStr = recentDayMatcher.group()
            Logger.d(TAG, "matcher result : $matchedDayStr")
            if (matchedDayStr == "最近") {
                val tmp = processRecentMatch(matchedDayStr)
                timeNerCollection.addTimeNerInfo(tmp)
                continue
            }

            val tmp = TimeNerInfo(matchedDayStr)
            // Calendar.add carries over into month and year, e.g. 明天 on 31 December yields day 1,
            // month 1 of the next year.
            val tmpDayCalendar = Calendar.getInstance()
            var isFound = true
            when (matchedDayStr) {
                "今天" -> Unit
                "明天" -> tmpDayCalendar.add(Calendar.DAY_OF_MONTH, 1)
                "后天" -> tmpDayCalendar.add(Calendar.DAY_OF_MONTH, 2)
                "大后天" -> tmpDayCalendar.add(Calendar.DAY_OF_MONTH, 3)
                "昨天" -> tmpDayCalendar.add(Calendar.DAY_OF_MONTH, -1)
                "前天" -> tmpDayCalendar.add(Calendar.DAY_OF_MONTH, -2)
                "大前天" -> tmpDayCalendar.add(Calendar.DAY_OF_MONTH, -3)
                else -> isFound = false
            }
            if (isFound) {
                // A single day gives start and end values that are the same in all three ranges.
                tmp.setDayRange(
                    Pair(
                        tmpDayCalendar[Calendar.DAY_OF_MONTH],
                        tmpDayCalendar[Calendar.DAY_OF_MONTH],
                    ),
                )
                // Calendar.MONTH counts from zero, so adding 1 stores January as 1.
                tmp.setMonthRange(
                    Pair(
                        tmpDayCalendar[Calendar.MONTH] + 1,
                        tmpDayCalendar[Calendar.MONTH] + 1,
                    ),
                )
                tmp.setYearRange(
                    Pair(
                        tmpDayCalendar[Calendar.YEAR],
                        tmpDayCalendar[Calendar.YEAR],
                    ),
                )
                timeNerCollection.addTimeNerInfo(tmp)
            } else {
                Logger.w(TAG, "now do not support matchedDayStr: $matchedDayStr")
            }
        }

        // replaceAll resets the matcher and scans the whole query again, so the find loop above
        // having used up the matcher does not affect the result.
        return recentDayMatcher.replaceAll("\u001F")
    }

    // "recent" covers the range from MONTH_DAYS days ago up to today
    private fun processRecentMatch(matchedDayStr: String): TimeNerInfo {
        // Start values come from a calendar moved back MONTH_DAYS days, and end values come from
        // today. For example, on 15 March of a non-leap year the start is 13 February, giving days
        // 13 to 15 and months 2 to 3. The day pair alone can run backwards across a month change,
        // so it only makes sense read together with month and year.
        val tmp = TimeNerInfo(matchedDayStr)
        val tmpDayCalendar = Calendar.getInstance()
        val tmpMonthCalendar = Calendar.getInstance()
        // Subtracting from DAY_OF_YEAR also crosses year boundaries, e.g. on 10 January the start
        // year is the previous year.
        tmpMonthCalendar.add(Calendar.DAY_OF_YEAR, -MONTH_DAYS)

        tmp.setDayRange(
            Pair(
                tmpMonthCalendar[Calendar.DAY_OF_MONTH],
                tmpDayCalendar[Calendar.DAY_OF_MONTH],
            ),
        )
        tmp.setMonthRange(
            Pair(
                tmpMonthCalendar[Calendar.MONTH] + 1,
                tmpDayCalendar[Calendar.MONTH] + 1,
            ),
        )
        tmp.setYearRange(
            Pair(
                tmpMonthCalendar[Calendar.YEAR],
                tmpDayCalendar[Calendar.YEAR],
            ),
        )
        return tmp
    }

    companion object {
        private val TAG: String = RecentDayTimeDetector::class.java.simpleName

        /**
         * Covers the single-character prefixes plus the two-character 大后 and 大前 before 天, and the
         * standalone word 最近.
         */
        private val RECENT_DAY_PATTERN: Pattern =
            Pattern.compile(("([前昨今明后]|大后|大前)天|最近"))

        private const val THREE = 3
        private const val MONTH_DAYS = 30
    }
}
