/*
 * A view that strokes a rounded-rectangle outline over its full bounds, painted with a sweep
 * gradient. Corner radius and stroke width come from styled attributes, with a dimension resource
 * and 2 px as fallbacks. Each onMeasure rebuilds the shader around the centre of the padded area,
 * and onDraw just strokes with whatever shader the paint currently holds.
 */
package com.oplus.aimemory.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import com.oplus.aimemory.base.R

class SweepGradientOutlineView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : View(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        /**
         * The first color is repeated last so that the sweep closes without a seam where 360°
         * meets 0°.
         */
        private fun buildOutlineColors(context: Context): IntArray =
            intArrayOf(
                context.getColor(R.color.summary_item_outline_1),
                context.getColor(R.color.summary_item_outline_2),
                context.getColor(R.color.summary_item_outline_3),
                context.getColor(R.color.summary_item_outline_4),
                context.getColor(R.color.summary_item_outline_5),
                context.getColor(R.color.summary_item_outline_6),
                context.getColor(R.color.summary_item_outline_1),
            )
    }

    // Colors are resolved at the first shader build, which happens during the first measure.
    private val outlineColors: IntArray by lazy { buildOutlineColors(context) }

    private val defaultRadius = context.resources.getDimension(R.dimen._16dp)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var radius = defaultRadius
    private var outlineWidth = 2f

    // The typed array is read and then recycled in one chain.
    init {
        context
            .obtainStyledAttributes(attrs, R.styleable.SweepGradientOutlineView)
            .apply {
                radius = getDimension(R.styleable.SweepGradientOutlineView_android_radius, defaultRadius)
                outlineWidth = getDimension(R.styleable.SweepGradientOutlineView_outline_width, 2f)
            }
            .recycle()

        paint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = outlineWidth
        }
    }

    private fun updateShader(centerX: Float, centerY: Float) {
        // Passing null positions spaces the colors evenly around the circle.
        paint.shader = SweepGradient(centerX, centerY, outlineColor, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()

        // The stroke straddles the bounds, so about half of outlineWidth falls outside the view
        // and is clipped.
        canvas.drawRoundRect(0f, 0f, width, height, radius, radius, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        // Spec sizes are used here rather than the final measured size.
        val height = View.MeasureSpec.getSize(heightMeasureSpec)

        // Center the gradient within the padded content area.
        updateShader(width.minus(paddingLeft).minus(paddingRight) / 2f + paddingLeft,
            height.minus(paddingTop).minus(paddingBottom) / 2f + paddingTop)
    }

    private val outlineColor: IntArray
        get() = outlineColors
}
