package com.oplus.dmp.sdk.analyzer.timeextractor.detector

import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerInfo
import android.util.Pair
import com.oplus.dmp.sdk.common.log.Logger

// 小时时间识别
// Detector class for hour time checking
class HourTimeDetector : AbstractTimeDetector() {
    override fun onDetect(query: String, timeNerCollection: TimeNerCollection): String {
        Logger.d(TAG, "onDetect")
        var queryStr = query
        val matcher = hourRegex.findAll(queryStr)
        for (matchResult in matcher) {
            val matchResultText = matchResult.value
            Logger.d(TAG, "matcher result : $matchResultText")
            setTimeNerInfo(matchResultText)?.let { timeNerCollection.addTimeNerInfo(it) }
        }

        // replace each matched hour word with the delimiter
        queryStr = hourRegex.replace(queryStr) { "\u001F" }
        return queryStr
    }

    private fun setTimeNerInfo(matchResultText: String): TimeNerInfo? {
        // Every alternative in MATCH_HOUR_PATTERN is also a timeMap key, so a match normally finds
        // a range here.
        val timeRange = timeMap[matchResultText]
        if (timeRange == null) {
            Logger.e(TAG, "$matchResultText not found in timeMap")
            return null
        }
        val timeNerInfo = TimeNerInfo(matchResultText)
        timeNerInfo.setHourRange(timeRange)
        return timeNerInfo
    }
}

private const val TAG: String = "HourTimeDetector"

private const val MATCH_HOUR_PATTERN = "早上|上午|中午|下午|晚上|夜里|凌晨"

private val hourRegex = Regex(MATCH_HOUR_PATTERN)

/**
 * Each pair is a start and end hour on a 24-hour clock, e.g. 下午 gives 13 to 18 and 夜里 ends at 24.
 */
private val timeMap: Map<String, Pair<Int, Int>> = mapOf(
    "早上" to Pair(6, 9),
    "上午" to Pair(9, 12),
    "中午" to Pair(12, 13),
    "下午" to Pair(13, 18),
    "晚上" to Pair(18, 21),
    "夜里" to Pair(21, 24),
    "凌晨" to Pair(0, 6)
)
