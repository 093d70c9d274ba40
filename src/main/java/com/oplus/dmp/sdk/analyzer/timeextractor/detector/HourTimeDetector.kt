package com.oplus.dmp.sdk.analyzer.timeextractor.detector

import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerInfo
import com.oplus.dmp.sdk.common.log.Logger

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

    /**
     * Returns null when the matched text has no timeMap entry. The caller then skips adding
     * anything.
     */
    private fun setTimeNerInfo(matchResultText: String): TimeNerInfo? {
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
