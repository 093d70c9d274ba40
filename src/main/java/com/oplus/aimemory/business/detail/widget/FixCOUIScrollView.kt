/*
 * Scroll view that calls overScrollInvoke when the user releases a long downward pull while the
 * view is overscrolled past a threshold. It also asks its first child to lay out again whenever
 * its own bounds change, and it passes focus requests straight to its parent.
 */
package com.oplus.aimemory.business.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.garberex.appcompat.scrollview.COUIScrollView
import com.oplus.aimemory.base.R
import kotlin.math.abs

class FixCOUIScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): COUIScrollView(context, attrs, defStyleAttr) {

    /**
     * Negative threshold of 40dp that scrollY must fall below.
     */
    private val showImageFrame = -resources.getDimensionPixelSize(R.dimen._40dp)

    private var lastDown = 0f
    var overScrollInvoke: () -> Unit = {}

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (changed) {
            getChildAt(0)?.requestLayout()
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            lastDown = ev.rawY
        }
        if (ev?.action == MotionEvent.ACTION_UP) {
            // With a 120px threshold, the callback fires on release only if scrollY is below -120
            // and the finger has moved more than 120px down since ACTION_DOWN.
            if (scrollY < showImageFrame) {
                if (ev.rawY - lastDown > abs(showImageFrame)) {
                    overScrollInvoke.invoke()
                }
            }
        }
        return super.onTouchEvent(ev)
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        // Skips super, so this view does not run its own focus handling and only the parent gets
        // the request.
        parent?.requestChildFocus(child, focused)
    }
}
