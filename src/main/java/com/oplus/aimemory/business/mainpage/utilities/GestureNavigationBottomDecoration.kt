/*
 * Adds bottom space below the last adapter item equal to the navigation bar's bottom inset, only
 * while gesture navigation is on, so the final item can scroll clear of the gesture area.
 */
package com.oplus.aimemory.business.mainpage.utilities

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.baseview.util.SystemBarUtil
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class GestureNavigationBottomDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        if (SystemBarUtil.isGestureNavigation(view.context)) {
            val adapter = parent.adapter
            if (adapter != null && parent.getChildAdapterPosition(view) == adapter.itemCount - 1) {
                val navigationBarBottom = ViewCompat.getRootWindowInsets(parent)?.getInsets(
                    WindowInsetsCompat.Type.navigationBars())?.bottom
                // With no root insets available, such as before the list is attached, the chain
                // yields null and the offset falls back to 0.
                outRect.bottom = navigationBarBottom ?: 0
            }
        }
    }
}
