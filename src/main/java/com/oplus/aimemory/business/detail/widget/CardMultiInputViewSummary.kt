/*
 * A card multi-line input view for summaries that supplies its own layout through getLayoutResId
 * and changes how touches are routed.
 */
package com.oplus.aimemory.business.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.garberex.appcompat.edittext.COUICardMultiInputView
import com.oplus.aimemory.business.detail.R

class CardMultiInputViewSummary @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : COUICardMultiInputView(context, attrs, defStyleAttr) {

    override fun getLayoutResId(): Int {
        return R.layout.layout_multi_input_view_summary
    }

    /**
     * Returning false for every event means this container never takes a gesture away from its
     * children, whatever the parent class would do.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    companion object
}
