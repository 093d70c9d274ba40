/*
 * Popup menu with copy, select-all and optional share items that forwards each tap to the
 * inherited listener as the item's view id. The init block inflates the layout, styles the shadow
 * and sets the fixed size that callers read through popupWidth and popupHeight.
 */
package com.oplus.aimemory.foundation.uikit.textselect

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.oplus.aimemory.foundation.uikit.R

@SuppressLint("InflateParams")
class TextSelectMenuPopup(context: Context, parentView: View?, needShare: Boolean = true) : TextSelectPopupWindow(context) {
    private val anchorView: View?

    init {
        anchorView = parentView
        // Inflated with no parent, which is why the inflate-params lint warning is suppressed.
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_operate, null, false)
        setBackgroundDrawable(null)
        elevation = context.resources.getDimensionPixelSize(R.dimen.coui_shadow_elevation_four)
            .toFloat()
        contentView.outlineSpotShadowColor = ContextCompat.getColor(context, R.color.coui_popup_outline_spot_shadow_color)
        contentView.outlineAmbientShadowColor =
            ContextCompat.getColor(context, R.color.coui_popup_outline_spot_shadow_color)
        isOutsideTouchable = false
        // With clipping off, the popup window may extend past the screen edges.
        isClippingEnabled = false
        // The listener is read at tap time, so it can be set after construction; while it is null,
        // taps do nothing.
        contentView.findViewById<View>(R.id.ll_pop_copy).setOnClickListener { l ->
            listener?.onItemClick(
                R.id.ll_pop_copy
            )
        }
        contentView.findViewById<View>(R.id.ll_pop_select_all).setOnClickListener { l ->
            listener?.onItemClick(
                R.id.ll_pop_select_all
            )
        }
        contentView.findViewById<View>(R.id.ll_pop_share).setOnClickListener { l ->
            listener?.onItemClick(
                R.id.ll_pop_share
            )
        }

        popupWidth = context.resources.getDimensionPixelSize(com.oplus.aimemory.base.R.dimen._176dp)
        popupHeight = context.resources.getDimensionPixelSize(com.oplus.aimemory.base.R.dimen._44dp)

        // GONE rather than hidden, so the share item takes no space in the layout, while
        // popupWidth stays the same.
        contentView.findViewById<View>(R.id.ll_pop_share).visibility = if(needShare) View.VISIBLE else View.GONE
    }
}
