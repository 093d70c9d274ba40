/*
 * A card multi-line input view for notes that keeps all of the parent's behavior and only swaps in
 * its own layout, which the parent reads through getLayoutResId.
 */
package com.oplus.aimemory.business.detail.widget

import android.content.Context
import android.util.AttributeSet
import com.garberex.appcompat.edittext.COUICardMultiInputView
import com.oplus.aimemory.business.detail.R

class CardMultiInputViewNotes @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : COUICardMultiInputView(context, attrs, defStyleAttr) {

    override fun getLayoutResId(): Int {
        return R.layout.layout_multi_input_view_notes
    }
}
