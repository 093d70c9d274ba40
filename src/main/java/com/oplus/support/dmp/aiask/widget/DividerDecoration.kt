/*
 * Draws thin horizontal divider lines under RecyclerView children, in the theme's couiColorDivider
 * color and 0.33 dp thick. With no registered item types, every visible child gets a line. Once
 * types are added through addItemTypes, a child gets a line only when its type is registered and
 * equals the next item's type, so lines separate items within a run of one type. The left and
 * right margins swap in right-to-left layouts.
 */
package com.oplus.support.dmp.aiask.widget

import com.oplus.support.dmp.aiask.utils.dpToPxFloat
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.support.appcompat.R

class DividerDecoration(context: Context, private val leftMargin: Float,
                        private val rightMargin: Float) :
    RecyclerView.ItemDecoration() {

    private val dividerPaint = Paint().apply {
        color = COUIContextUtil.getAttrColor(context, R.attr.couiColorDivider)
        strokeWidth = 0.33f.dpToPxFloat()
    }

    private val itemTypes = mutableListOf<Int>()

    private fun isSameTypeAsNext(position: Int, parent: RecyclerView): Boolean {
        // -4 is used when no adapter is attached; if either lookup falls back to it, the result is
        // false and no divider is drawn.
        val currentType = parent.adapter?.getItemViewType(position) ?: -4
        val nextType = parent.adapter?.getItemViewType(position + 1) ?: -4
        return if (currentType == -4 || nextType == -4) false else currentType == nextType
    }

    fun addItemTypes(itemType: List<Int>) {
        itemTypes.addAll(itemType)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        val dividerRects = mutableListOf<RectF>()

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i) ?: continue
            val position = parent.getChildAdapterPosition(child)
            val itemViewType = parent.adapter?.getItemViewType(position) ?: -4

            // Example: with types [1] registered, items of types 1, 1, 2 give a line only under
            // the first item. The second item's neighbour has type 2.
            if (itemTypes.isEmpty() || (itemViewType in itemTypes
                                && isSameTypeAsNext(position, parent))
            ) {
                val rect = RectF()
                val layoutParams = child.layoutParams as RecyclerView.LayoutParams
                val isRtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL

                // In RTL the margins trade sides, so leftMargin is always measured from the edge
                // where items start.
                val left = if (isRtl) rightMargin else leftMargin
                val right = if (isRtl) parent.width - leftMargin else parent.width - rightMargin

                // The line starts at the child's bottom edge plus its bottom margin and is exactly
                // strokeWidth tall.
                val top = child.bottom + layoutParams.bottomMargin.toFloat()
                rect.set(left, top, right, top + dividerPaint.strokeWidth)
                dividerRects.add(rect)
            }
        }

        // All rectangles are collected first and then drawn in one pass; onDraw paints beneath the
        // children.
        for (rect in dividerRects) {
            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, dividerPaint)
        }
    }
}
