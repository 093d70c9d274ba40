/*
 * Sends a clear-history click with both start times, then a clear-history exposure for cardStartId
 * with isClicked set to true.
 */
package com.oplus.aimemory.business.search

import com.oplus.aimemory.business.search.util.SearchTrackUtil

/**
 * 上报清除历史点击与清除历史曝光事件埋点
 */
internal fun SearchFragment.reportHistoryTagSelect(cardStartId: Long) {
    SearchTrackUtil.trackClearHistoryClick(
        historyTagStartTime,
        historySourceStartTime
    )
    SearchTrackUtil.trackClearHistoryExposure(
        historyTagStartTime,
        cardStartId,
        isClicked = true
    )
}
