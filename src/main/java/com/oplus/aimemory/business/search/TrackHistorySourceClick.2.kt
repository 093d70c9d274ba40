/*
 * Logs a tracking event when a history source tag is clicked. It records the start times, the
 * source names on offer and the picked name.
 */
package com.oplus.aimemory.business.search

import android.widget.TextView
import com.garberex.appcompat.view.COUILinearLayout
import com.oplus.aimemory.business.search.util.SearchTrackUtil
import com.oplus.aimemory.debug.AiMemoryLog

// 埋点：历史记忆源标签点击
internal fun SearchFragment.trackHistorySourceClick(appName: String, subtitle: String) {
    val isExpand = layoutHistoryHeaderBinding.historySource.expandState
    AiMemoryLog.d("SearchFragment", "historySource setOnItemClickListener isExpand= $isExpand")
    // An expanded row with a non-empty sourceList reports every source app name; otherwise only
    // the texts of the currently visible chips are reported.
    val dataSource = if(isExpand && sourceList != null && sourceList!!.isNotEmpty()) {
        sourceList?.map { it.appName }
    } else {
        layoutHistoryHeaderBinding.historySource.flowContainer.visibleChips.map { chip ->
            (chip as COUILinearLayout).findViewById<TextView>(R.id.tag_source_or_labels_text).text.toString()
        }
    }
    SearchTrackUtil.trackHistoryClick(
        entrySearchBtnTime = historyTagStartTime,
        dataSource = dataSource,
        appName = (appName+subtitle),
        btnTime = historySourceStartTime
    )
}
