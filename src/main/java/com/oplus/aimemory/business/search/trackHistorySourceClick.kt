/*
 * Reports a click on a history search entry along with the list of entries the user could see.
 * Unlike the label variant, this list goes in trackHistoryClick's first list slot.
 */
package com.oplus.aimemory.business.search

import com.garberex.appcompat.chip.COUIChip
import com.oplus.aimemory.business.search.util.SearchTrackUtil
import com.oplus.aimemory.debug.AiMemoryLog

/**
 * 上报点击历史来源事件埋点
 */
internal fun SearchFragment.reportHistorySourceClick(content: String) {
    val isExpand = layoutHistoryHeaderBinding.history.expandState
    AiMemoryLog.debug(
        "SearchFragment", "historySource setOnItemClickListener isExpand= $isExpand"
    )
    val allHistoryData = historyList
    // When expanded with a non-empty historyList, every searchContent is sent. Otherwise only the
    // text of the visible COUIChip views is sent, so a collapsed row showing two chips sends two
    // strings.
    val historySourceLabel: List<String?>? =
        if (isExpand && allHistoryData != null && allHistoryData.isNotEmpty()) {
            historyList?.map { it.searchContent }
        } else {
            layoutHistoryHeaderBinding.history.flowContainer.visibleChips.map {
                (it as COUIChip).text.toString()
            }
        }
    SearchTrackUtil.trackHistoryClick(
        historyTagStartTime,
        historySourceLabel,
        null,
        null,
        content,
        historySourceStartTime
    )
}
