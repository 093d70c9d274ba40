/*
 * Shows the expand/fold control only when the label chips overflow a single line.
 */
package com.oplus.aimemory.business.mainpage

import android.view.View
import com.oplus.aimemory.business.mainpage.widget.LinesFlexBoxLayoutManager
import com.oplus.aimemory.db.bean.AppLabelMemory

internal fun MainMemoryListFragment.updateExpandFoldVisibility(
    linesFlexboxLayoutManager: LinesFlexBoxLayoutManager,
    tabelist: List<AppLabelMemory>
) {
    // Visible if the flexbox has two or more lines or holds fewer child views than labels, e.g. 5
    // views for 8 labels; otherwise gone.
    if (linesFlexboxLayoutManager.flexLines.size > 1 || linesFlexboxLayoutManager.childCount < tabelist.size) {
        binding.expandFoldContainer.visibility = View.VISIBLE
    } else {
        binding.expandFoldContainer.visibility = View.GONE
    }
}
