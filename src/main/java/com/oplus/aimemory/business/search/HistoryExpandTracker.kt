/*
 * Builds the list of history texts to report when the history section's expand control is used,
 * then sends it with the fragment's two start times to SearchTrackUtil.trackHistoryExpand.
 */
package com.oplus.aimemory.business.search

import com.garberex.appcompat.chip.COUIChip
import com.oplus.aimemory.business.search.util.SearchTrackUtil
import com.oplus.aimemory.debug.AiMemoryLog

internal class HistoryExpandTracker(private val fragment: SearchFragment, private val isExpand: Boolean) {

    fun run() {
        AiMemoryLog.debug("SearchFragment", "historySource setExpandOnClickListener isExpand= $isExpand")

        // When expanding with a non-empty historyList, every stored entry's searchContent is
        // reported; otherwise only the chips currently visible in the flow container are read.
        val historyTmp = when {
            isExpand && fragment.historyList.isNullOrEmpty().not() -> {
                fragment.historyList?.map { it.searchContent }
            }
            else -> {
                // Each visible chip must be a COUIChip, or the cast throws.
                fragment.historyHeaderBinding.history.flowContainer.visibleChips.map {
                    (it as COUIChip).text.toString()
                }
            }
        }

        SearchTrackUtil.trackHistoryExpand(
            fragment.historyTagStartTime,
            historyTmp,
            null,
            null,
            isExpand,
            fragment.historySourceStartTime
        )
    }

}
