/*
 * Collects the source app names for the history-source expand or collapse event and sends them,
 * with both start times, to SearchTrackUtil.trackHistoryExpand.
 */
package com.oplus.aimemory.business.search

import android.widget.TextView
import com.garberex.appcompat.view.COUILinearLayout
import com.oplus.aimemory.business.search.util.SearchTrackUtil
import com.oplus.aimemory.debug.AiMemoryLog

/**
 * 埋点：记忆来源（appName）展开/收起。
 *
 * 用户点击记忆来源区的展开/收起按钮时上报：展开时上报全部来源名称，否则上报当前可见 chip 的文本。
 */
fun SearchFragment.setHistorySourceExpandTracker(isExpand: Boolean) {
    AiMemoryLog.debug("SearchFragment", "historySource setExpandOnClickListener isExpand= $isExpand")
    // Expanding reports every appName, including sources whose chips are hidden; a null or empty
    // sourceList falls back to the visible chips.
    val displaySources = if (isExpand && !sourceList.isNullOrEmpty()) {
        sourceList?.map { it.appName }?.let { ArrayList(it) }
    } else {
        layoutHistoryHeaderBinding.historySource.flowContainer.visibleChips.map {
            (it as COUILinearLayout).findViewById<TextView>(R.id.tag_source_or_labels_text).text.toString()
        }.let { ArrayList(it) }
    }
    // labelList is left out here, so that parameter keeps its default.
    SearchTrackUtil.trackHistoryExpand(
        startTime = historyTagStartTime,
        sourceList = displaySources,
        isExpand = isExpand,
        sourceStartTime = historySourceStartTime
    )
}
