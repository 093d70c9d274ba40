/*
 * Gives card-instruction preference rows in a preference list the large card horizontal margin on
 * both sides and leaves every other row as the base decoration sets it. The adapter can be passed
 * in at construction or later through setAdapter. Until one is set, no row is inset.
 */
package com.oplus.aimemory.business.settings.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.preference.PreferenceGroupAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.card.COUICardInstructionPreference
import com.support.card.R

@SuppressLint("RestrictedApi")
class CardMarginDecoration(private val context: Context, private var adapter: PreferenceGroupAdapter? = null) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val marginHorizontal =
            context.resources.getDimensionPixelOffset(R.dimen.coui_component_card_entrance_large_horizontal_margin)
        val position: Int = parent.getChildAdapterPosition(view)
        // Only left and right are changed, so the top and bottom offsets set by super stay as they
        // are.
        if (adapter?.getItem(position) is COUICardInstructionPreference) {
            outRect.left = marginHorizontal
            outRect.right = marginHorizontal
        }
    }

    fun setAdapter(adapter: PreferenceGroupAdapter?) {
        this.adapter = adapter
    }
}
