/*
 * Sends a label-click tracking event carrying the history tag and source start times along with
 * the clicked label's name.
 */
package com.oplus.aimemory.business.search

import com.oplus.aimemory.business.search.util.SearchTrackUtil
import com.oplus.aimemory.db.table.Label

/**
 * 上报点击历史标签事件埋点
 */
internal fun SearchFragment.reportHistoryLabelClick(label: Label) {
    SearchTrackUtil.trackLabelClick(
        historyTagStartTime,
        historySourceStartTime,
        label.labelName
    )
}
