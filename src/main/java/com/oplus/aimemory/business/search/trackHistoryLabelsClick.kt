/*
 * Builds the list of label names the user could see in the history label area and sends it to
 * trackHistoryClick with the clicked text. The source slot and the slot after it stay null, so
 * only label data is reported.
 */
package com.oplus.aimemory.business.search

import android.widget.TextView
import com.garberex.appcompat.view.COUILinearLayout
import com.oplus.aimemory.business.search.util.SearchTrackUtil
import com.oplus.aimemory.debug.AiMemoryLog

/**
 * 上报点击历史标签事件埋点
 * [labelName] 与 [subtitle] 拼接后上报
 */
internal fun SearchFragment.reportHistoryLabelsClick(
    labelName: String,
    subtitle: String
) {
    val isExpand = layoutHistoryHeaderBinding.historyLabels.expandState
    AiMemoryLog.debug(
        "SearchFragment", "historyLabels setOnItemClickListener isExpand= $isExpand"
    )
    val allLabels = liveLabels
    // When expanded and liveLabels is non-empty, every label name is sent. Otherwise only the text
    // read from the chips currently visible is sent, so three visible chips send three strings.
    val labelList: List<String?>? = if (isExpand && allLabels != null && allLabels.isNotEmpty()) {
        allLabels.map { it.labelName }
    } else {
        layoutHistoryHeaderBinding.historyLabels.flowContainer.visibleChips.map { model ->
            (model as COUILinearLayout).findViewById<TextView>(R.id.tag_source_or_labels_text).text.toString()
        }
    }
    SearchTrackUtil.trackHistoryClick(
        historyTagStartTime,
        null,
        null,
        labelList,
        labelName + subtitle,
        historySourceStartTime
    )
}
