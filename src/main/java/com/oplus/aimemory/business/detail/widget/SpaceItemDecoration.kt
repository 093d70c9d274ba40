/*
 * Adds space below each item but the last. For example, with 3 items, positions 0 and 1 get the
 * space and position 2 gets 0. A view without an adapter position also gets 0.
 */
package com.oplus.aimemory.business.detail.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical list spacing: [space] pixels below every item except the last.
 */
class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val lastPosition = state.itemCount - 1
        outRect.bottom = if (position != RecyclerView.NO_POSITION && position < lastPosition) space else 0
    }
}
