/*
 * Adds an offset of space pixels on one chosen side of selected items. By default it uses the
 * content_margin dimension truncated to an int, on the top side.
 */
package com.oplus.aimemory.business.mainpage.utilities

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.business.mainpage.R

class PaddingDirectionDecoration(
    private val context: Context,
    private val space: Int = context.resources.getDimension(R.dimen.content_margin).toInt(),
    private val direction: PaddingDirection = PaddingDirection.TOP,
    private val rule: (() -> Boolean)? = null,
) : RecyclerView.ItemDecoration() {

    enum class PaddingDirection { TOP, BOTTOM, LEFT, RIGHT }

    // 判断是否为第一个 item
    private fun isFirstItem(recyclerView: RecyclerView, view: View): Boolean {
        val position = recyclerView.getChildAdapterPosition(view)
        // A view being removed reports NO_POSITION (-1), so it never counts as the first item.
        return position == 0
    }

    // 应用指定方向的间距（仅设置一个方向）
    private fun applyPadding(outRect: Rect) {
        when (direction) {
            PaddingDirection.TOP -> outRect.top = space
            PaddingDirection.BOTTOM -> outRect.bottom = space
            PaddingDirection.LEFT -> outRect.left = space
            PaddingDirection.RIGHT -> outRect.right = space
        }
    }

    // 获取 item 的偏移量（用于设置间距）
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // A supplied rule fully replaces the first-item check. It takes no position, so unless its
        // result changes between calls, it pads every item or none.
        val shouldApply = rule?.invoke() ?: isFirstItem(parent, view)
        if (!shouldApply) return

        applyPadding(outRect)
    }
}
