/*
 * Sends the same two events as reportHistoryTagClear, but with clearFlag false; the exposure is
 * still marked as not clicked and is keyed by cardStartId.
 */
package com.oplus.aimemory.business.search

import com.oplus.aimemory.business.search.util.SearchTrackUtil

/**
 * 上报清除按钮点击（clearFlag = false）与清除历史曝光事件埋点
 */
internal fun SearchFragment.reportHistoryTagDismiss(cardStartId: Long) {
    SearchTrackUtil.trackClearButtonClick(
        historyTagStartTime,
        clearFlag = false,
        cardStartId
    )
    SearchTrackUtil.trackClearHistoryExposure(
        historyTagStartTime,
        cardStartId,
        isClicked = false
    )
}
