/*
 * Draws a Markdown block quote as a vertical stripe in the leading margin and reshapes line
 * heights so the quote gets vertical padding and spacing. BlockQuoteSpanFactory builds one span
 * per quote from Markwon render props, passing whether it is the first and last nesting level
 * along with the padding and spacing it was given. chooseHeight captures the font metrics of the
 * first line it measures and reuses them for later lines, adding room above the span's first line
 * and below its last. drawLeadingMargin copies the layout's paint into a shared Paint and Rect,
 * styles it from the theme and fills the stripe.
 */
package com.oplus.aimemory.markdown.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.graphics.Rect
import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.LineHeightSpan
import android.text.style.MetricAffectingSpan
import com.oplus.aimemory.markdown.core.BlockQuoteProps
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import kotlin.math.max
import kotlin.math.min

/**
 * 引用块式Span实现。
 * 提供添加到文本中的引用块效果。引用到左侧和背景颜色。
 * @param theme 主题配置
 * @param isFirstLevel 是否为第一级引用
 * @param isLastLevel 是否为最后一级引用
 */
class BlockQuoteSpan(
    private val theme: MarkwonTheme,
    private val isFirstLevel: Boolean?,
    private val isLastLevel: Boolean?,
    private val paddingVertical: Int?,
    private val spacing: Int?,
) : MetricAffectingSpan(), LeadingMarginSpan, LineHeightSpan {
    /**
     * Both lazy fields resolve to the single Rect and Paint held in SharedPaints, so every span
     * using them draws through the same objects and must fully set them before each use.
     */
    private val rect: Rect by lazy { createRect() }
    private val paint: Paint by lazy { createPaint() }

    /**
     * secondRect and secondPaint resolve to the very same shared objects as rect and paint.
     */
    private val secondRect: Rect by lazy { createSecondRect() }
    private val secondPaint: Paint by lazy { createSecondPaint() }

    /**
     * Metrics of the first line this span measures; the top and ascent of every later line in the
     * span are taken from it.
     */
    private var cachedFontMetrics: FontMetricsInt? = null

    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanstartv: Int,
        lineHeight: Int,
        fm: FontMetricsInt?,
    ) {
        if (fm == null || text == null) {
            return
        }

        // 缓存没有值时初始化缓存
        if (cachedFontMetrics == null) {
            cachedFontMetrics = FontMetricsInt().apply {
                set(fm)
                // Only an explicit false shrinks the cached descent and bottom by spacing; a null
                // level, which the factory can pass, leaves them unchanged.
                if (isFirstLevel == false) {
                    // 如果不是第一级引用，调整行距信息
                    bottom -= spacing ?: 0
                    descent -= spacing ?: 0
                }
            }
        }

        // With no paddingVertical the span leaves all line metrics to the layout.
        if (paddingVertical != null) {
            val spanned = text as? Spanned
            // On the span's first line the ascent is raised by the larger of paddingVertical and
            // spacing, e.g. cached ascent -20 with padding 12 and spacing 8 gives -32; a
            // first-level quote also gets spacing added below.
            if (spanned != null && start == spanned.getSpanStart(this)) {
                cachedFontMetrics?.run {
                    fm.top = top - paddingVertical.coerceAtLeast(spacing ?: 0)
                    fm.ascent = ascent - paddingVertical.coerceAtLeast(spacing ?: 0)
                    if (spacing != null && isFirstLevel == true) {
                        fm.bottom += spacing
                        fm.descent += spacing
                    }
                }
            } else if (spanned != null) {
                cachedFontMetrics?.let {
                    fm.top = it.top
                    fm.ascent = it.ascent
                    // Later lines of a first-level quote are stretched to the cached height plus
                    // spacing: cached ascent -20 and descent 5 with spacing 8 give 33, so a 25 px
                    // line gains 8 in descent and bottom and its leading becomes 33. Lines already
                    // that tall are left as they are.
                    if (spacing != null && isFirstLevel == true) {
                        val cachedLineHeight = it.descent - it.ascent + spacing
                        val currentLineHeight = fm.descent - fm.ascent
                        val addLineHeight = cachedLineHeight - currentLineHeight
                        if (addLineHeight > 0) {
                            fm.descent += addLineHeight
                            fm.bottom += addLineHeight
                            fm.leading = (it.descent - it.ascent) + addLineHeight
                        }
                    }
                }
            }

            // The line ending one character past the span's end counts as its last line; for the
            // last nesting level its descent is set so the height equals the cached height plus
            // max(paddingVertical, spacing), e.g. 25 + 12 = 37. With no positive check this can
            // also lower the descent.
            if (isLastLevel == true && spanned != null && end == spanned.getSpanEnd(this) + 1) {
                cachedFontMetrics?.run {
                    val cachedLineHeight = descent - ascent + paddingVertical.coerceAtLeast(spacing ?: 0)
                    val currentLineHeight = fm.descent - fm.ascent
                    val addLineHeight = cachedLineHeight - currentLineHeight
                    fm.descent += addLineHeight
                    fm.bottom += addLineHeight
                }
            }
        }
    }

    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout,
    ) {
        // The stripe is r wide on the side dir points to; min and max order the edges so a
        // right-to-left line (dir -1) at x 1080 with r 4 gives 1076..1080.
        val r = theme.getBlockQuoteWidth()
        // The shared paint is reset from the layout paint first, because the same Paint object is
        // also used by other spans.
        this.paint.set(paint)
        theme.applyBlockQuoteStyle(this.paint)
        val right = x + dir * r
        var l = min(x, right)
        var c = max(x, right)
        rect.set(l, top, c, bottom)
        canvas.drawRect(rect, this.paint)

        // Returns here while SHOW_BACKGROUND is false or this is not a first-level quote, so the
        // full-width background below needs both.
        if (!SHOW_BACKGROUND || isFirstLevel != true) return

        // 第一级引用时，将背景延伸到画布边缘
        if (dir > 0) {
            c = canvas.width
        } else {
            l = x - canvas.width
        }
        secondRect.set(l, top, c, bottom)
        canvas.drawRect(secondRect, secondPaint)
    }

    /**
     * Every line of the quote is indented by the theme's block margin, which leaves room for the
     * stripe.
     */
    override fun getLeadingMargin(first: Boolean): Int = theme.getBlockMargin()

    /**
     * Measure and draw paint both get the theme's list item style, so text sizes agree between
     * measuring and drawing.
     */
    override fun updateDrawState(tp: TextPaint?) {
        tp?.let { theme.applyListItemStyle(it) }
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        theme.applyListItemStyle(textPaint)
    }

    companion object {
        private val TAG = BlockQuoteSpan::class.java.simpleName

        /** The app's markdown theme keeps the block background off (MarkwonTheme has no such switch). */
        private const val SHOW_BACKGROUND = false

        private fun createPaint(): Paint = SharedPaints.paint

        private fun createRect(): Rect = SharedPaints.rect

        private fun createSecondPaint(): Paint = SharedPaints.paint

        private fun createSecondRect(): Rect = SharedPaints.rect
    }

    /**
     * Reads the nesting flags from render props; either may be null, which the span never treats
     * as true.
     */
    class BlockQuoteSpanFactory(
        private val paddingVertical: Int?,
        private val spacing: Int?,
    ) : SpanFactory {
        override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any {
            val theme = configuration.theme()
            val isFirstLevel = props.get(BlockQuoteProps.IS_FIRST_LEVEL)
            val isLastLevel = props.get(BlockQuoteProps.IS_LAST_LEVEL)

            return BlockQuoteSpan(theme, isFirstLevel, isLastLevel, paddingVertical, spacing)
        }
    }
}
