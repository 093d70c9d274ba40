/*
 * Collects the label names for the history-label expand or collapse event and sends them, with the
 * tag and source start times, to SearchTrackUtil.trackHistoryExpand.
 */
package com.oplus.aimemory.business.search

import android.widget.TextView
import com.garberex.appcompat.view.COUILinearLayout
import com.oplus.aimemory.business.search.util.SearchTrackUtil
import com.oplus.aimemory.debug.AiMemoryLog

/**
 * 埋点：标签展开/收起。
 *
 * 用户点击标签区展开/收起按钮时上报：展开时上报全部标签名，否则上报当前可见 chip 的文本。
 */
fun SearchFragment.setHistoryLabelsExpandTracker(isExpand: Boolean) {
    AiMemoryLog.debug("SearchFragment", "historyLabels setExpandOnClickListener isExpand= $isExpand")
    // Expanding reports every labelName, including labels whose chips are hidden; a null or empty
    // labelList falls back to the visible chips.
    val displayLabels = if (isExpand && !labelList.isNullOrEmpty()) {
        labelList?.map { it.labelName }?.let { ArrayList(it) }
    } else {
        // Each visible chip's text is read from its tag_source_or_labels_text view.
        layoutHistoryHeaderBinding.historyLabels.flowContainer.visibleChips.map {
            (it as COUILinearLayout).findViewById<TextView>(R.id.tag_source_or_labels_text).text.toString()
        }.let { ArrayList(it) }
    }
    SearchTrackUtil.trackHistoryExpand(
        startTime = historyTagStartTime,
        labelList = displayLabels,
        isExpand = isExpand,
        sourceStartTime = historySourceStartTime
    )
}
