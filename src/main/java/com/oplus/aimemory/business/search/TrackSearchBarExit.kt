/*
 * Logs an exit-search tracking event for the given page and start time, with input mode "history"
 * when isNotEmpty holds, else "text".
 */
package com.oplus.aimemory.business.search

import com.oplus.aimemory.business.search.util.SearchTrackUtil

// 埋点：退出搜索
internal fun SearchFragment.trackSearchBarExit(pageId: String, pageStartId: Long, isNotEmpty: Boolean) {
    SearchTrackUtil.trackMenuClick(
        entryPage = pageId,
        entryPageTime = pageStartId,
        searchMode = "退出",
        inputText = searchKeyword,
        inputMode = if (isNotEmpty) "history" else "text",
    )
}
