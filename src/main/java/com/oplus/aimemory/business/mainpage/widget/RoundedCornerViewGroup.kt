/*
 * Clips a FrameLayout's children to a rounded rectangle that covers the whole view. The corner
 * radius is read once from a dimension resource and cannot be changed later.
 */
package com.oplus.aimemory.business.mainpage.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.oplus.aimemory.base.R

public class RoundedCornerViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val cornerRadius: Float = context.resources
            .getDimensionPixelSize(R.dimen._4dp).toFloat()

    private val clipPath = Path()
    private val bounds = RectF()

    override fun dispatchDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        // Resetting first stops shapes from earlier passes from building up in the reused path.
        // Because bounds is refreshed on every pass, the clip also follows size changes.
        clipPath.reset()
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
    }

}
