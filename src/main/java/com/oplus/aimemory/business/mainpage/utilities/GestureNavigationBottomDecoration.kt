package com.oplus.aimemory.business.mainpage.utilities

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.baseview.util.SystemBarUtil
import com.calvatro.ViewCompatUtils
import com.calvatro.ix2

class GestureNavigationBottomDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // Applies only under gesture navigation, where the last item needs room above the bottom
        // inset.
        if (SystemBarUtil.isGestureNavigation(view.context)) {
            val adapter = parent.adapter
            if (adapter != null && parent.getChildAdapterPosition(view) == adapter.itemCount - 1) {
                // Insets are null before the view is attached, which leaves no bottom offset.
                val navigationBarBottom = ViewCompatUtils.getRootWindowInsets(parent)?.f(
                    ix2.k.d())?.bottom
                outRect.bottom = navigationBarBottom ?: 0
            }
        }
    }
}
