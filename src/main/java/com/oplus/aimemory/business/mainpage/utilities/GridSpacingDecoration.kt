/*
 * Spaces grid items evenly across the list width. Per adapter position, the caller's lambda says
 * whether left and right spacing applies and gives the item's relative index; that index modulo
 * spanCount picks the column. Every item gets rowSpacing below it.
 */
package com.oplus.aimemory.business.mainpage.utilities

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.base.R

/**
 * 网格间距装饰器，用于设置GridLayout中item之间的间距
 *
 * @param spanCount 列数
 * @param showSpaceAndRelativePosition 根据 adapter 位置返回是否按列设置左右间距，以及该 item 在网格中的相对位置
 */
class GridSpacingDecoration(
    private val spanCount: Int, // 列数
    private val rowSpacing: Int, // 行间距
    private val showSpaceAndRelativePosition: (position: Int) -> Pair<Boolean, Int>,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val showPosition = parent.getChildAdapterPosition(view)
        val ruleData = showSpaceAndRelativePosition.invoke(showPosition)
        val showSpace = ruleData.first
        val row = ruleData.second
        if (!showSpace) {
            // Items the lambda excludes get only the row spacing, with no left or right offsets.
            outRect.bottom = rowSpacing
            return
        }
        // 获取当前item在网格中的位置
        val column = row % spanCount // 列位置

        // 边距设置
        val margin8dp = parent.context.resources.getDimensionPixelSize(R.dimen._8dp)
        val width = parent.context.resources.getDimensionPixelSize(
            com.oplus.aimemory.business.mainpage.R.dimen.memory_collection_width
        )
        // The slack is split per column: with a width of 1080, item width 300 and 3 spans, space
        // is (1080 - 900) / 3 = 60. A first-column item then gets margin8dp on the left and 60 -
        // margin8dp on the right.
        val space =
            (parent.width - width * spanCount) / spanCount
        when {
            // With spanCount 1, every column is 0, so this first-column branch always wins over
            // the last-column one.
            column == 0 -> { // 第一列
                outRect.left = margin8dp
                outRect.right = space - margin8dp
            }

            column == spanCount - 1 -> { // 最后一列
                outRect.left = space - margin8dp
                outRect.right = margin8dp
            }

            else -> {  // 中间列
                outRect.left = space / 2
                outRect.right = space / 2
            }
        }
        // 底部需要加间距
        outRect.bottom = rowSpacing

    }
}
