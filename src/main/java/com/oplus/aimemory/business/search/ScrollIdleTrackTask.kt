/*
 * On scroll idle, refreshes displayMemories and reports memory-card exposure in up to two batches,
 * comparing it with labelResults set earlier by ScrollLabelRefreshTask.
 */
package com.oplus.aimemory.business.search

import com.oplus.aimemory.business.search.util.SearchTrackUtil
import com.oplus.aimemory.debug.AiMemoryLog

internal class ScrollIdleTrackTask(private val fragment: SearchFragment) {
    /**
     * Reloads the displayed memories and reports the exposure of the matched
     * memory cards, split by whether they appear in both [labelResults] and
     * [displayMemories].
     */
    suspend fun run() {
        // Nothing is reloaded or reported unless pageType is 2 and memoryList is non-empty.
        if (fragment.pageType != 2) return
        val memories = fragment.memoryList
        if (memories.isNullOrEmpty()) return

        fragment.displayMemories = fragment.loadVisibleMemoriesFor()

        val labelIds = fragment.labelResults?.map { it.memoryId }?.toSet()
        val displayIds = fragment.displayMemories?.map { it.memoryId }?.toSet()

        // Label entries not in displayMemories; a null displayMemories keeps every label entry.
        // With label ids {1,2} and display ids {2,3}, this keeps id 1.
        val labelsNotDisplayed = if (displayIds != null) {
            fragment.labelResults?.filter { it.memoryId !in displayIds }
        } else {
            fragment.labelResults
        }
        // Displayed entries also found in labelResults; a null labelResults keeps every displayed
        // entry. In the same example this keeps id 2.
        val displayedLabels = if (labelIds != null) {
            fragment.displayMemories?.filter { it.memoryId in labelIds }
        } else {
            fragment.displayMemories
        }

        val source = if (fragment.searchText.isNotEmpty()) "history" else "text"
        if (!labelsNotDisplayed.isNullOrEmpty()) {
            // The first batch carries the previous memoryExposureTime and a false final flag.
            SearchTrackUtil.trackMemoryExposure(
                fragment.memoryStartTime,
                labelsNotDisplayed,
                "matchMemoryCard",
                fragment.memoryExposureTime,
                null,
                fragment.searchKeyword,
                source,
                false
            )
        }
        // The timestamp is reset between the two reports, so only the second batch carries the new
        // time.
        fragment.memoryExposureTime = System.currentTimeMillis()
        AiMemoryLog.debug("SearchFragment", "onScrollStateChanged SCROLL_STATE_IDLE")
        if (!displayedLabels.isNullOrEmpty()) {
            SearchTrackUtil.trackMemoryExposure(
                fragment.memoryStartTime,
                displayedLabels,
                "matchMemoryCard",
                fragment.memoryExposureTime,
                null,
                fragment.searchKeyword,
                source,
                true
            )
        }
    }
}
