/*
 * Caps how many rows a FlexboxLayoutManager lays out by trimming the line list that the base class
 * computes.
 */
package com.oplus.aimemory.business.mainpage.widget

import android.content.Context
import com.google.android.flexbox.FlexLine
import com.google.android.flexbox.FlexboxLayoutManager

class LinesFlexBoxLayoutManager(context: Context) : FlexboxLayoutManager(context) {

    private var maxLines = 0

    override fun getFlexLinesInternal(): MutableList<FlexLine> {
        val flexLines = super.getFlexLinesInternal()
        val size = flexLines.size
        // A value of 0 or below means no cap. For example, with 5 lines and maxLines 2, lines at
        // indexes 2 to 4 are cleared from the backing list and 2 remain.
        if (1 <= maxLines && maxLines < size) {
            flexLines.subList(maxLines, size).clear()
        }
        return flexLines
    }

    fun setMaxLines(maxLines: Int) {
        this.maxLines = maxLines
    }
}
