/*
 * Builds the greeting title for a memory count and hands it to a callback from a coroutine on the
 * IO dispatcher. Exact counts 0, 1, 20, 50 and 100 get milestone titles from a cached map. That
 * map is rebuilt whenever the default locale language changes. Any other count gets a plural
 * string. In the domestic build, counts of 10000 or more are shown in thousands instead.
 */
package com.oplus.aimemory.business.mainpage.data.title

import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.brandconfig.Brand
import com.oplus.aimemory.brandconfig.BrandDetector
import com.oplus.aimemory.business.mainpage.R
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.ext.getStringRes
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * @Description: Greet数据
 */
object CountTitleData {

    // 添加缓存，避免重复创建
    private var cachedTitles: Map<Int, String>? = null
    /**
     * Language the cached titles were built in; a mismatch forces a rebuild so titles follow a
     * locale switch.
     */
    private var cachedLanguage: String? = null

    private fun getTitles(): Map<Int, String> {
        val currentLanguage = Locale.getDefault().language
        if (cachedTitles == null || cachedLanguage != currentLanguage) {
            var titleCountZeroOne = getStringRes(R.string.main_zero_one_count_title)
            // Overseas builds pick the count-zero title by brand, and other brands fall back to
            // the generic one.
            if (DebugSwitches.overseasArea) {
                titleCountZeroOne = when (BrandDetector.parseBrand()) {
                    Brand.OPPO -> {
                        getStringRes(R.string.main_zero_one_count_oppo_title)
                    }
                    Brand.ONEPLUS -> {
                        getStringRes(R.string.main_zero_one_count_oneplus_title)
                    }
                    else -> {
                        getStringRes(R.string.main_zero_one_count_title)
                    }
                }
            }
            cachedTitles = mapOf(
                0 to titleCountZeroOne,
                1 to getStringRes(R.string.main_one_count_title),
                20 to getStringRes(R.string.main_twenty_count_title),
                50 to getStringRes(R.string.main_fifty_count_title),
                100 to getStringRes(R.string.main_one_hundred_count_title),
            )
            cachedLanguage = currentLanguage
        }
        // Non-null here because the branch above assigns it whenever it was null.
        return cachedTitles!!
    }

    /**
     * The callback runs on the IO dispatcher, not the caller's thread. Its Boolean is true only
     * when an exact milestone title from the map is used.
     */
    fun getContent(memoryCount: Int, callback: (result: Pair<Boolean, String>) -> Unit) {
        AppCoroutineScope.launch(Dispatchers.IO) {
            // 海外版不使用K；国内版数量达到10000时以K显示
            if (!DebugSwitches.overseasArea && memoryCount >= 10000) {
                // For example, 12345 gives 12.345f, formatted as "12.3K"; String.format uses the
                // default locale, so the decimal mark may differ.
                val kCount = memoryCount / 1000f
                callback.invoke(
                    Pair(
                        false, AppContextHolder.context.resources.getString(
                            R.string.main_title_greet_count_more, String.format("%.1fK", kCount)
                        )
                    )
                )

            } else if (getTitles().containsKey(memoryCount)) {
                // The elvis fallback only satisfies the nullable lookup, since the key was just
                // checked.
                callback.invoke(Pair(true, getTitles()[memoryCount] ?: ""))

            } else {
                // For example, 37 selects the plural form for 37 and also fills it in as the
                // format argument.
                callback.invoke(
                    Pair(
                        false, AppContextHolder.context.resources.getQuantityString(
                            R.plurals.main_title_greet_count, memoryCount, memoryCount
                        )
                    )
                )
            }
        }
    }
}
