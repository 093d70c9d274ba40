/*
 * Clips a FrameLayout's children to a circle centred in the view and can draw a
 * black-to-transparent gradient ring along the circle's edge. The radius and the stroke width
 * start from dimension resources. setCornerRadius changes the radius and setEdgeShader turns the
 * ring on. dispatchDraw rebuilds the circle on every draw pass, so it follows the view's current
 * size.
 */
package com.oplus.aimemory.business.mainpage.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout
import com.oplus.aimemory.base.R

public class RoundClipViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * This value is used as the radius of the circular clip, not as a corner radius of a
     * rectangle.
     */
    private var cornerRadius: Float = context.resources
        .getDimensionPixelSize(R.dimen._4dp).toFloat()

    private var edgeStrokeWidth: Float = context.resources
        .getDimensionPixelSize(R.dimen._20dp).toFloat()

    private val clipPath = Path()
    private val bounds = RectF()

    // edge shader
    private val edgePaint = Paint()

    // Whether a gradient stroke is drawn along the circular clip edge
    private var edgeShaderEnabled: Boolean = false

    public fun setEdgeShader(edgeShader: Boolean) {
        edgeShaderEnabled = edgeShader
        if (edgeShader) {
            edgePaint.style = Paint.Style.STROKE
            edgePaint.strokeWidth = edgeStrokeWidth
            edgePaint.isAntiAlias = true
            // The gradient runs vertically over a fixed span from y=0 to y=100 in canvas pixels.
            // Because of CLAMP, everything below y=100 takes the transparent end colour.
            edgePaint.shader = LinearGradient(
                0f, 0f,
                0f, 100f,
                Color.BLACK,
                Color.TRANSPARENT,
                Shader.TileMode.CLAMP
            )
        }
    }

    public fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addCircle(width / 2f, height / 2f, cornerRadius, Path.Direction.CW)

        canvas.clipPath(clipPath)
        if (edgeShaderEnabled) {
            // The stroke is centred on the circle, so after clipping only the inner half of
            // edgeStrokeWidth shows. It is drawn before super.dispatchDraw, so children paint over
            // it.
            canvas.drawCircle(width / 2f, height / 2f, cornerRadius, edgePaint)
        }
        super.dispatchDraw(canvas)
    }
}
