/*
 * Linear layout manager that never reports vertical scrolling, so a vertical list lays out its
 * rows without scrolling them itself.
 */
package com.oplus.aimemory.business.detail.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class NoScrollLinearLayoutManager @JvmOverloads constructor(context: Context, origin: Int = RecyclerView.VERTICAL, revers: Boolean = false) : LinearLayoutManager(context, origin, revers) {

    override fun canScrollVertically(): Boolean {
        // Returns false for every orientation, so vertical drag gestures are not consumed by the
        // list.
        return false
    }
}
