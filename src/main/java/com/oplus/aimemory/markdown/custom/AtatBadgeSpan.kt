/*
 * Draws a badge as a filled circle with centered label text in place of the spanned characters.
 * getSize reserves a fixed width and records the line's font height. draw then uses that height to
 * place the circle, so getSize must run before draw for that centering to apply. Sizes come from
 * sp units and colors from app resources, read through AppContextHolder.context when the span is
 * built. updateColors swaps both paints to theme blue.
 */
package com.oplus.aimemory.markdown.custom

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import android.util.TypedValue
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.markdown.R

/**
 * 处理 @@文字@@ 内容的徽章渲染
 */
internal class AtatBadgeSpan(private var text: String) : ReplacementSpan() {
    /**
     * Circle diameter is 16sp and side padding 1.5sp, both converted to whole pixels once at
     * construction.
     */
    private val diameter =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, AppContextHolder.context.resources.displayMetrics)
            .toInt()
    private val padding =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1.5f, AppContextHolder.context.resources.displayMetrics)
            .toInt()

    /**
     * Font height from the last getSize call that passed metrics; 0 means none was seen, and draw
     * then centers on the middle of top..bottom.
     */
    private var measuredHeight = 0
    private var backgroundColor =
        AppContextHolder.context.resources.getColor(R.color.markdown_custom_atat_bg_default, null)
    private var textColor = AppContextHolder.context.resources.getColor(R.color.markdown_custom_atat_text_default, null)

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = backgroundColor
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textColor
        textSize =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                10f,
                AppContextHolder.context.resources.displayMetrics
            )
    }

    /**
     * 将背景和文字颜色更新为主题蓝色
     */
    fun updateColors() {
        backgroundPaint.color = AppContextHolder.context.resources.getColor(
            com.support.appcompat.R.color.coui_color_container_theme_halftone_blue,
            null
        )
        textPaint.color = AppContextHolder.context.resources.getColor(
            com.support.appcompat.R.color.coui_color_label_theme_blue,
            null
        )
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // fm is only read, never changed, so the line keeps the font's own height; the width
        // returned below ignores the label length.
        if (fm != null) {
            measuredHeight = fm.descent - fm.ascent
        }
        return diameter + padding * 2 // 左右各留出间距
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val currentX = x + padding // 加上左侧间距
        val centerX = currentX + diameter / 2f
        val centerY = if (measuredHeight > 0) {
            top + measuredHeight / 2f
        } else {
            (bottom - top) / 2f + top
        }

        // 绘制圆形背景
        canvas.drawCircle(centerX, centerY, diameter / 2f, backgroundPaint)

        // 绘制文字居中
        val textWidth = textPaint.measureText(this.text, 0, this.text.length)
        val textStartX = centerX - textWidth / 2f
        // Shifts the baseline so the glyph box is centered on centerY: with ascent -10 and descent
        // 3, the baseline sits 3.5 below centerY.
        val textStartY = centerY - (textPaint.ascent() + textPaint.descent()) / 2
        canvas.drawText(this.text, 0, this.text.length, textStartX, textStartY, textPaint)
    }
}
