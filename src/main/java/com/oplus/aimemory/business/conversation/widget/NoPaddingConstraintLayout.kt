/*
 * A ConstraintLayout that zeroes its bottom padding on every measure pass and keeps the other
 * three sides. Any bottom padding set from XML or code therefore never takes effect.
 */
package com.oplus.aimemory.business.conversation.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class NoPaddingConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 这里重置底部的距离
        setPadding(paddingLeft, paddingTop, paddingRight, 0)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
