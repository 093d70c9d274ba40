/*
 * Sends a clear-button click with clearFlag set to true, then a clear-history exposure marked as
 * not clicked; both are keyed by cardStartId.
 */
package com.oplus.aimemory.business.search

import com.oplus.aimemory.business.search.util.SearchTrackUtil

/**
 * 上报清除历史标签事件埋点
 */
internal fun SearchFragment.reportHistoryTagClear(cardStartId: Long) {
    SearchTrackUtil.trackClearButtonClick(
        historyTagStartTime,
        clearFlag = true,
        cardStartId
    )
    SearchTrackUtil.trackClearHistoryExposure(
        historyTagStartTime,
        cardStartId,
        isClicked = false
    )
}
