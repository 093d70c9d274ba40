/*
 * Draws one rounded background behind each group of visible grid items that share a registered
 * view type. It also sets top and bottom offsets for special item kinds reported by a
 * PanelResultAdapter. getItemOffsets reserves the space, and onDraw fills it. Each group's
 * rectangle spans the vertical extent of its visible children, inset horizontally by the line
 * sizes. The constructor converts every dp size to pixels once.
 */
package com.oplus.support.dmp.aiask.widget

import com.oplus.support.dmp.aiask.utils.dpToPxFloat
import com.oplus.support.dmp.aiask.utils.dpToPxInt
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oplus.support.dmp.aiask.adapter.PanelResultAdapter
import kotlin.math.max
import kotlin.math.min

class RoundedGroupDecoration(
    cornerRadius: Float,
    lineTopSize: Int,
    lineBottomSize: Int,
    lineRightSize: Int,
    lineLeftSize: Int,
    bgColor: Int,
) : RecyclerView.ItemDecoration() {

    private val bgColor = bgColor
    private val itemTypes = mutableListOf<Int>()
    /**
     * Eight values in GradientDrawable order, an x and y radius per corner: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private val cornerRadii = FloatArray(8)
    private val cornerRadius = cornerRadius.dpToPxFloat()
    private val lineTopSize: Int = lineTopSize.dpToPxInt()
    private val lineRightSize: Int = lineRightSize.dpToPxInt()
    private val lineLeftSize: Int = lineLeftSize.dpToPxInt()
    private val lineBottomSize: Int = lineBottomSize.dpToPxInt()


    // isLast fills the first four radii (top corners), otherwise the last four (bottom corners)
    private fun updateCornerRadii(isLast: Boolean, isFullRadius: Boolean) {
        // isFullRadius selects cornerRadius for all four values; otherwise they are zero, giving
        // square corners.
        val roundedRadii = FloatArray(4) { cornerRadius }
        val zeroRadii = floatArrayOf(0f, 0f, 0f, 0f)
        val sourceArray = if (isFullRadius) roundedRadii else zeroRadii

        // startIndex is 0 or 4, so the two calls together fill all eight slots.
        val startIndex = if (isLast) 0 else sourceArray.size
        sourceArray.copyInto(cornerRadii, startIndex, 0, sourceArray.size)
    }

    private fun createBackgroundDrawable(hasLastLine: Boolean, hasNextLine: Boolean) =
        GradientDrawable().apply {
            // The top corners are rounded when there is no line above, and the bottom corners when
            // there is none below.
            updateCornerRadii(true, !hasLastLine)
            updateCornerRadii(false, !hasNextLine)
            cornerRadii = this@RoundedGroupDecoration.cornerRadii
            setColor(bgColor)
        }

    fun addItemTypes(itemType: List<Int>) {
        itemTypes.addAll(itemType)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        var viewPosition = parent.getChildAdapterPosition(view)
        // Requires the adapter to be a PanelResultAdapter; any other adapter throws
        // ClassCastException here.
        val panelResultAdapter = parent.adapter as PanelResultAdapter
        val bindDataType = panelResultAdapter.getItemTypeAt(viewPosition)
        // Items of type -7 needing group spacing get 14 dp below. They also get 16 dp above,
        // except at position 0, where nothing sits above them.
        if (bindDataType == -7 &&
            panelResultAdapter.needsGroupSpacing(viewPosition)
        ) {
            if (viewPosition == 0) {
                outRect.set(0, 0, 0, 14.dpToPxInt())
            } else
                outRect.set(0, 16.dpToPxInt(), 0, 14.dpToPxInt())
            return
        }

        // For -5 items, position 0 gets no offset. A following type-7 check can replace the 16 dp
        // group spacing, since set overwrites all four sides.
        if (bindDataType == -5) {
            val previousPosition = viewPosition - 1
            if (previousPosition < 0) {
                return
            }
            if (panelResultAdapter.needsGroupSpacing(viewPosition)) {
                outRect.set(0,
                    16.dpToPxInt(),
                    0,
                    0)
            }

            val previousViewType = panelResultAdapter.getItemViewType(previousPosition)
            if (
                previousViewType == 7
            ) {
                // After a type-7 item the top offset becomes 30 dp, even if 16 dp was just set.
                outRect.set(0, 30.dpToPxInt(), 0, 0)
            }
            return
        }

        // For -6 items, the previous position is checked, and a top gap of 16 dp is added only
        // after a type-7 item.
        if (bindDataType == -6) {
            viewPosition--
            if (viewPosition < 0) {
                return
            }
            val previousViewType = panelResultAdapter.getItemViewType(viewPosition)
            if (
                previousViewType == 7
            ) {
                outRect.set(0, 16.dpToPxInt(), 0, 0)
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Drawing happens only with a GridLayoutManager; any other layout manager draws nothing.
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        if (parent.layoutManager is GridLayoutManager) {
            val childCount = layoutManager.childCount
            // One rectangle per view type, merged from all visible children of that type.
            val mapRect = HashMap<Int, Rect>()
            for (i in 0 until childCount) {
                val child = layoutManager.getChildAt(i) ?: continue
                val position = parent.getChildAdapterPosition(child)
                val itemViewType = parent.adapter?.getItemViewType(position) ?: -4
                if (!itemTypes.contains(itemViewType)) continue
                var updateRect = mapRect[itemViewType]
                if (updateRect == null) {
                    updateRect = Rect().apply {
                        // top starts at Int.MAX_VALUE and bottom at 0, so the first child sets
                        // both. Example: children spanning 100–200 and 200–300 yield 100–300.
                        top = Int.MAX_VALUE
                        left = lineLeftSize
                        right = parent.width - lineRightSize
                        bottom = 0
                    }
                    mapRect[itemViewType] = updateRect
                }
                updateRect.top = min(updateRect.top, child.top)
                updateRect.bottom = max(updateRect.bottom, child.bottom)
            }
            for (item in mapRect) {
                val type = item.key
                val rect = item.value
                // Both flags false round all four corners of each group background.
                val drawable = createBackgroundDrawable(hasLastLine = false,
                    hasNextLine = false).apply {
                    cornerRadii = this@RoundedGroupDecoration.cornerRadii
                    setColor(bgColor)
                }
                // Type-7 groups extend lineTopSize above and below their children, filling the gap
                // left by the offsets.
                if (type == 7) {
                    drawable.setBounds(
                        rect.left,
                        rect.top - lineTopSize,
                        rect.right,
                        rect.bottom + lineTopSize)
                } else {
                    drawable.setBounds(
                        rect.left,
                        rect.top,
                        rect.right,
                        rect.bottom)
                }
                // Drawn in onDraw, so the background sits under the item views.
                drawable.draw(canvas)
            }


        }
    }
}
