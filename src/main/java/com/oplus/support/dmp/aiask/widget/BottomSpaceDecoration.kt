/*
 * Adds spacing pixels below every RecyclerView item except the last, so gaps appear only between
 * items.
 */
package com.oplus.support.dmp.aiask.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BottomSpaceDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION covers views not bound to an adapter position. With itemCount 5, positions 0
        // to 3 get the gap and position 4 gets none.
        if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) {
            outRect.bottom = 0
        } else {
            outRect.bottom = spacing
        }
    }
}
