/*
 * Picks a milestone title for how many days have passed since a start time kept in shared
 * preferences. initStartTime has to run first. Until then startTime is 0, so days are counted from
 * the epoch and no milestone matches. Only days 21, 30, 100 and 365 have titles; any other day
 * yields null. The title map is cached and rebuilt when the default language changes.
 */
package com.oplus.aimemory.business.mainpage.data.title

import com.oplus.aimemory.brandconfig.Brand
import com.oplus.aimemory.brandconfig.BrandDetector
import com.oplus.aimemory.business.mainpage.R
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.storage.SpHelper
import java.time.LocalDate
import java.util.Locale

object DayTitleData {

    private var startTime: Long = 0

    // 添加缓存，避免重复创建
    private var cachedTitles: Map<Long, String>? = null
    private var cachedLanguage: String? = null

    fun getDayTitle(): String? {
        // Dividing by milliseconds per day gives UTC days, not local calendar days.
        val date = LocalDate.ofEpochDay(startTime / 86400000L)
        // The +1 makes the start day count as day 1; a start 20 UTC days ago gives 21.
        val countDay = LocalDate.ofEpochDay(System.currentTimeMillis() / 86400000L).toEpochDay() - date.toEpochDay() + 1
        AiMemoryLog.debugWithThrowable("DayTitleData", "countDay=$countDay")
        return getTitles()[countDay]
    }

    private fun getTitles(): Map<Long, String> {
        val currentLanguage = Locale.getDefault().language
        if (cachedTitles == null || cachedLanguage != currentLanguage) {
            var titleDayOneYear = getStringRes(R.string.main_one_year_day_title)
            // Overseas builds pick the one-year title by brand, and other brands use the generic
            // text.
            if (DebugSwitches.overseasArea) {
                titleDayOneYear = when (BrandDetector.parseBrand()) {
                    Brand.OPPO -> {
                        getStringRes(R.string.main_one_year_day_oppo_title)
                    }
                    Brand.ONEPLUS -> {
                        getStringRes(R.string.main_one_year_day_oneplus_title)
                    }
                    else -> {
                        getStringRes(R.string.main_one_year_day_title)
                    }
                }
            }
            cachedTitles = mapOf(
                21L to getStringRes(R.string.main_twenty_one_day_title),
                30L to getStringRes(R.string.main_thirty_day_title),
                100L to getStringRes(R.string.main_one_hundred_day_title),
                365L to titleDayOneYear,
            )
            cachedLanguage = currentLanguage
        }
        return cachedTitles!!
    }

    fun initStartTime() {
        // Loads only once per process; later calls keep the in-memory value.
        if (startTime != 0L) {
            return
        }
        val savedStartTime =
            SpHelper.getLong("main_title", "title_start_time", 0)
        val currentTime = System.currentTimeMillis()
        // A stored time that is missing, non-positive or in the future is replaced by now and
        // persisted.
        if (savedStartTime > currentTime || savedStartTime <= 0) {
            SpHelper.putLong("main_title", "title_start_time", currentTime)
            startTime = currentTime
        } else {
            startTime = savedStartTime
        }
    }
}
