/*
 * Works out the vertical scroll offset from measured item heights instead of an estimate. After
 * each completed layout, onLayoutCompleted records the height of every attached child under its
 * adapter position in itemHeights. computeVerticalScrollOffset then adds the cached heights of all
 * positions above the first visible one to that child's distance above the top. Positions never
 * laid out count as 0, and entries are never cleared. onLayoutChildren catches and logs any
 * throwable from the base layout pass instead of letting it propagate.
 */
package com.oplus.aimemory.business.mainpage.utilities

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oplus.aimemory.debug.AiMemoryLog

/**
 * 使用缓存的 item 实际高度计算纵向滚动偏移量
 */
class WrapContentLinearLayoutManager : LinearLayoutManager {

    private val itemHeights = mutableMapOf<Int, Int>()

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) return 0

        val firstVisiblePosition = findFirstVisibleItemPosition()

        // Returns null if no visible position is found, which leaves the offset at 0.
        val firstChild = findViewByPosition(firstVisiblePosition)

        var offset = 0

        if (firstChild != null) {
            val positionBottom = firstChild.y  // 真实 top 坐标
            val translationY = firstChild.translationY  // 真实 translationY

            // View.y already includes translationY, so adding it back leaves minus the layout top.
            // A child whose top sits 40px above the list contributes 40.
            offset = -positionBottom.toInt() + translationY.toInt()

            for (i in 0 until firstVisiblePosition) {
                val height = itemHeights[i] ?: 0  // 用缓存而不是 estimated value
                offset += height
            }
        }

        return offset
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (t: Throwable) {
            AiMemoryLog.debugWithThrowable("WrapContentLinearLayoutManager", "onLayoutChildren exception: $t")
        }
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // 缓存每个 item 的真实高度
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child?.let { v ->
                val position = getPosition(v)
                // Later layouts overwrite an entry, so each position keeps the height it had when
                // it was last attached.
                itemHeights[position] = v.height
            }
        }
    }
}
