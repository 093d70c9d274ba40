/*
 * Reports search-page tracking when results arrive. For an unchanged page type, only type 2 sends
 * events: when the list changes, the old memory-card exposure is closed and a new one is opened. A
 * different page type instead switches pageType, exposes the new page and applies the view state.
 */
package com.oplus.aimemory.business.search

import com.oplus.aimemory.business.search.util.SearchTrackUtil
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.debug.AiMemoryLog

fun SearchFragment.trackSearchPage(pageType: Int, dataList: List<MemoryCoreField>?) {
    if (pageType == this.pageType) {
        val sameList = (prevMemoryList == dataList)
        AiMemoryLog.verbose("SearchFragment", "trackSearchPage sameList=${!sameList}  dataList= $dataList")
        if (pageType == 2) {
            // Null, empty or equal lists (compared with ==) send nothing.
            if (!dataList.isNullOrEmpty() && prevMemoryList != dataList) {
                // 列表变化：先上报旧列表，再重置曝光时间并上报新列表
                var memoryCardType = "matchMemoryCard"
                val isWordClick = searchText.isNotEmpty()
                var sourceType = if (isWordClick) "history" else "text"
                SearchTrackUtil.trackMemoryCardExposure(
                    startTime = memoryStartTime,
                    memoryList = prevMemoryList,
                    memoryCardType = memoryCardType,
                    memoryExposureTime = memoryExposureTime,
                    coreQuery = searchKeyword,
                    sourceType = sourceType,
                    isStart = false
                )

                // Reset between the two calls so that the new exposure starts now.
                setMemoryExposureTime(System.currentTimeMillis())
                memoryCardType = "matchMemoryCard"
                sourceType = if (isWordClick) "history" else "text"
                SearchTrackUtil.trackMemoryCardExposure(
                    startTime = memoryStartTime,
                    memoryList = displayMemories ?: dataList,
                    memoryCardType = memoryCardType,
                    memoryExposureTime = memoryExposureTime,
                    coreQuery = searchKeyword,
                    sourceType = sourceType,
                    isStart = true
                )
            }
        }
        // Saved so the next call compares against this list.
        prevMemoryList = dataList
    } else {
        // Captured before pageType is overwritten so that applyViewState knows which type is being
        // left.
        val oldSearchType = this.pageType
        prevMemoryList = dataList
        this.pageType = pageType
        exposePage(pageType, true)
        applyViewState(oldSearchType, dataList = dataList)
    }
}
