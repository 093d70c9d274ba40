/*
 * Logs a search-button tracking event. It picks the entry time from pageType and reports how the
 * query was entered.
 */
package com.oplus.aimemory.business.search

import com.oplus.aimemory.business.search.util.SearchTrackUtil

// 埋点：点击搜索
internal fun SearchFragment.trackSearchAction() {
    // pageType values 1 to 4 each map to their own start time, and any other value reports 0.
    val startTime: Long = when(pageType) {
        1 -> { historyTagStartTime }
        2 -> { memoryStartTime }
        3 -> {noResultStartTime}
        4 -> {noResultTextStartTime}
        else -> {
            0
        }
    }
    // A non-empty searchText is reported as "history", otherwise "text".
    val firstResult = if (searchText.isNotEmpty()) "history" else "text"
    SearchTrackUtil.trackMenuClick(
        entryPage = if(pageType == 1) "searchPage" else "searchResultPage",
        entryPageTime = startTime,
        searchMode = "搜索",
        inputText = searchKeyword,
        inputMode = firstResult
    )
}
