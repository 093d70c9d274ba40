/*
 * A ChipGroup forced to single-line mode that lays visible chips out from the start edge and
 * mirrors them in RTL. The first chip that would cross the end padding, and every child after it,
 * is tagged with row index -1 and is not laid out in this pass. Placed chips are centred
 * vertically against the tallest one. onMeasure takes the width from the spec and sets the height
 * to the tallest child plus vertical padding. rowCount is recomputed in every layout and is
 * reported through getRowCount.
 */
package com.oplus.aimemory.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.google.android.material.R
import com.google.android.material.chip.ChipGroup
import kotlin.math.max

/**
 * 一行 Chip组, 当受限制单行显示时, 隐藏超出部分.
 */
@SuppressLint("RestrictedApi")
class SingleLineChipGroup
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ChipGroup(context, attrs, defStyleAttr) {

    data class ChildLayoutData(
        var height: Int,
        val left: Int,
        var top: Int,
        val right: Int,
        var bottom: Int,
    )

    init {
        isSingleLine = true
    }

    // Set by onLayout: 0 with no children, otherwise 1 plus any wraps.
    private var rowCount = 0

    override fun getRowCount(): Int = rowCount

    override fun onLayout(sizeChanged: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (childCount == 0) {
            rowCount = 0
            return
        }

        rowCount = 1

        val rtl = layoutDirection == LAYOUT_DIRECTION_RTL
        val contentLeft = if (rtl) paddingRight else paddingLeft
        val contentRight = if (rtl) paddingLeft else paddingRight
        val contentTop = paddingTop

        var childTop = contentTop
        var childLeft = contentLeft
        // Bottom of the last placed child; a new row starts below it.
        var childBottom = contentTop

        // This is the right boundary in local coordinates rather than a width. A 300 px view with
        // 16 px padding gives 284, while childLeft starts at 16.
        val contentWidth = right - left - contentRight

        val list: MutableList<ChildLayoutData> = mutableListOf()
        val listChildren: MutableList<View> = mutableListOf()

        for (i in 0 until childCount) {
            val child = getChildAt(i)

            if (child.visibility == View.GONE) {
                child.setTag(R.id.row_index_key, -1)
                continue
            }

            val lp = child.layoutParams
            val (startMargin, endMargin) =
                if (lp is ViewGroup.MarginLayoutParams) {
                    lp.marginStart to lp.marginEnd
                } else {
                    0 to 0
                }

            // Only the start margin and width count toward overflow; the end margin is left out.
            if (childLeft + startMargin + child.measuredWidth > contentWidth) {
                if (isSingleLine) {
                    // Tags from i onward, GONE children included, are set to -1 so that row
                    // lookups skip them.
                    for (hideIndex in i until childCount) {
                        getChildAt(hideIndex).setTag(R.id.row_index_key, -1)
                    }
                    // 如果是单行显示, 换行则直接隐藏后面的.
                    break
                } else {
                    // 否则将换行
                    childTop = childBottom + lineSpacing
                    rowCount++
                    childLeft = contentLeft
                }
            }

            // The row index tag is 0-based.
            child.setTag(R.id.row_index_key, rowCount - 1)

            val childStart = childLeft + startMargin
            val childEnd = childStart + child.measuredWidth
            childBottom = childTop + child.measuredHeight
            listChildren.add(child)

            // Positions are mirrored against contentWidth. With contentWidth 284, childLeft 16, no
            // margin and width 100, LTR gives 16..116 and RTL gives 168..268.
            if (rtl) {
                list.add(
                    ChildLayoutData(
                        child.measuredHeight,
                        contentWidth - childEnd,
                        childTop,
                        contentWidth - childLeft - startMargin,
                        childBottom,
                    )
                )
            } else {
                list.add(
                    ChildLayoutData(child.measuredHeight, childStart, childTop, childEnd, childBottom)
                )
            }

            // The next chip starts after both margins plus itemSpacing.
            childLeft += startMargin + endMargin + child.measuredWidth + itemSpacing
        }

        // Children are laid out only here, after all positions are known. For example, with a max
        // of 48 and a child of 32, dY = 8 centres that child.
        val maxHeight = list.maxOfOrNull { it.height } ?: 0
        list.forEachIndexed { index, data ->
            val dY = (maxHeight - data.height) / 2
            listChildren[index].layout(data.left, data.top + dY, data.right, data.bottom + dY)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var measureHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Every child is measured with the parent's own specs, GONE ones included, so hidden
            // chips still affect the height.
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            measureHeight = max(measureHeight, child.measuredHeight)
        }

        setMeasuredDimension(
            View.MeasureSpec.getSize(widthMeasureSpec),
            measureHeight + paddingTop + paddingBottom,
        )
    }
}
