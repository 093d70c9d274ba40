/*
 * Builds a click report for a memory result from the given field and position plus the fragment's
 * timing fields, keyword and an input source.
 */
package com.oplus.aimemory.business.search

import com.oplus.aimemory.business.search.util.SearchTrackUtil
import com.oplus.aimemory.db.bean.MemoryCoreField

internal class ItemClickTrackTask(
    private val fragment: SearchFragment,
    private val field: MemoryCoreField,
    private val position: Int
) {
    /** Reports the click on a memory result item. */
    fun run() {
        // The label is "history" whenever searchText is non-empty and "text" when it is empty.
        val source = if (fragment.searchText.isNotEmpty()) "history" else "text"
        SearchTrackUtil.trackMemoryResultClick(
            fragment.memoryStartTime,
            field,
            position,
            fragment.memoryExposureTime,
            fragment.searchKeyword,
            source
        )
    }

}
