/*
 * Renders one row of a markdown table as a single replacement span inside a text view.
 * chooseHeight lays out each cell's text to find the row height and stores the tallest cell in
 * contentHeight. draw rebuilds the per-cell StaticLayouts whenever the canvas width changes, then
 * paints the header fill, the per-cell fills and dividers, the cell text, the outer row border and
 * the scroll indicator, in that order. Each cell is shifted by the horizontal offset of an
 * attached TableScrollSpan. Outside code wires the row with setLastRow, setRowWidth, setScrollSpan
 * and setInvalidator. Cell images that load later trigger a rebuild of their cell's layout and a
 * call to the invalidator.
 */
package com.oplus.aimemory.markdown.tables

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.LineHeightSpan
import android.text.style.ReplacementSpan
import io.noties.markwon.image.AsyncDrawableSpan
import io.noties.markwon.core.spans.TextLayoutSpan
import io.noties.markwon.utils.SpanUtils
import io.noties.markwon.utils.LeadingMarginUtils
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Acts as a ReplacementSpan, so it owns the row's width and painting, and as a LineHeightSpan, so
 * it sets the line height in chooseHeight. The header flag picks bold text and the header style.
 * Whether the header background and borders are drawn is decided in draw from a TableMarkSpan.
 */
class TableRowSpan(
    private val theme: TableTheme,
    private val cells: List<TableCell>,
    private val header: Boolean,
    private val odd: Boolean,
    viewWidth: Int,
    private val textPaint: TextPaint
) : ReplacementSpan(), LineHeightSpan {

    /**
     * Holds 0 until init copies the constructor value; chooseHeight does nothing while it is 0.
     * draw replaces it with any positive canvas width that differs.
     */
    private var viewWidth: Int = 0
    private var lastRow: Boolean = false
    /**
     * Canvas width the current cellLayouts were built for. getSize returns it, so the span reports
     * width 0 until the first draw.
     */
    private var measuredWidth: Int = 0
    /**
     * Full table width set from outside; draw clamps it to viewWidth before drawing the borders.
     */
    private var rowWidth: Int = 0
    /**
     * Height of the tallest cell layout found in chooseHeight. draw uses it to centre text
     * vertically and compares it with the tallest layout actually drawn.
     */
    private var contentHeight: Int = 0
    private var invalidator: Invalidator? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Path.addRoundRect reads radii as x/y pairs for top-left, top-right, bottom-right and
     * bottom-left. This array rounds only the two top corners.
     */
    private val topCornerRadii = floatArrayOf(
        theme.cornerRadius(), theme.cornerRadius(),
        theme.cornerRadius(), theme.cornerRadius(), 0f, 0f, 0f, 0f
    )
    private val allCornerRadii = floatArrayOf(
        theme.cornerRadius(), theme.cornerRadius(),
        theme.cornerRadius(), theme.cornerRadius(), theme.cornerRadius(), theme.cornerRadius(), theme.cornerRadius(),
        theme.cornerRadius()
    )
    /**
     * Only the last pair is non-zero, so just the bottom-left corner is rounded. It is used for
     * the first cell of the last row.
     */
    private val bottomCornerRadii = floatArrayOf(
        0f, 0f, 0f, 0f,
        0f, 0f, theme.cornerRadius(), theme.cornerRadius()
    )
    private val tmpRect = Rect()
    private val tmpRectF = RectF()

    /**
     * Kept index-aligned with cells: each layout is inserted at its cell's index.
     */
    private val cellLayouts = ArrayList<Layout>(cells.size)
    private var scrollSpan: TableScrollSpan? = null

    init {
        this.viewWidth = viewWidth
    }

    /**
     * Draws the left, bottom and right border of a non-header row; a header row gets nothing here.
     * On the last row the side lines stop short and quarter arcs join them to a shortened bottom
     * line. Example, with radius 8, border 2 and height 40: the sides end at 40-8-1=31, the bottom
     * line spans 9..rowWidth-9, and the left arc sweeps from 90° to 180°, the bottom-left quarter.
     */
    private fun drawRowBackground(
        canvas: Canvas,
        x: Float,
        top: Int,
        header: Boolean,
        bottom: Int,
        rowWidth: Int
    ) {
        val saveCounts = canvas.save()
        try {
            canvas.translate(x, top.toFloat())
            if (!header && lastRow) {
                paint.style = Paint.Style.FILL
                paint.color = theme.dividerColor()
                tmpRect.set(
                    0,
                    0,
                    theme.borderWidth(),
                    ((bottom - top).toFloat() - theme.cornerRadius() - theme.borderWidth() / 2f).toInt()
                )
                canvas.drawRect(tmpRect, paint)

                tmpRect.set(
                    theme.cornerRadius().toInt() + theme.borderWidth() / 2,
                    (bottom - top) - theme.borderWidth(),
                    (rowWidth - theme.cornerRadius().toInt() - theme.borderWidth() / 2),
                    bottom - top
                )
                canvas.drawRect(tmpRect, paint)

                tmpRect.set(
                    rowWidth - theme.borderWidth(),
                    0,
                    rowWidth,
                    ((bottom - top).toFloat() - theme.cornerRadius() - theme.borderWidth() / 2f).toInt()
                )
                canvas.drawRect(tmpRect, paint)

                paint.style = Paint.Style.STROKE
                paint.strokeWidth = theme.borderWidth().toFloat()

                tmpRectF.set(
                    theme.borderWidth() / 2f,
                    (bottom - top) - theme.cornerRadius() * 2 - theme.borderWidth() / 2f,
                    theme.cornerRadius() * 2 + theme.borderWidth() / 2f,
                    (bottom - top) - theme.borderWidth() / 2f,
                )
                canvas.drawArc(tmpRectF, 90f, 90f, false, paint)

                tmpRectF.set(
                    rowWidth - theme.cornerRadius() * 2f - theme.borderWidth() / 2f,
                    bottom - top - theme.cornerRadius() * 2f - theme.borderWidth() / 2f,
                    rowWidth - theme.borderWidth() / 2f,
                    (bottom - top) - theme.borderWidth() / 2f,
                )
                canvas.drawArc(tmpRectF, 0f, 90f, false, paint)
            } else if (!header) {
                paint.style = Paint.Style.FILL
                paint.color = theme.dividerColor()
                tmpRect.set(0, 0, theme.borderWidth(), (bottom - top) - theme.borderWidth())
                canvas.drawRect(tmpRect, paint)
                tmpRect.set(0, (bottom - top) - theme.borderWidth(), rowWidth, bottom - top)
                canvas.drawRect(tmpRect, paint)
                tmpRect.set(rowWidth - theme.borderWidth(), 0, rowWidth, (bottom - top) - theme.borderWidth())
                canvas.drawRect(tmpRect, paint)
            }
        } finally {
            canvas.restoreToCount(saveCounts)
        }
    }

    /**
     * Fills and outlines the header row when the header argument (the mark found in draw) is true.
     * Corners are rounded on top only, or on all four when the header is also the last row. The
     * outline rect is inset by half the border width so the stroke stays inside the fill.
     */
    private fun drawHeaderBackground(
        canvas: Canvas, x: Float, top: Int, header: Boolean, rowWidth: Int, bottom: Int
    ) {
        if (this.header) {
            theme.applyHeaderStyle(paint)
        }
        val saveCounts = canvas.save()
        try {
            canvas.translate(x, top.toFloat())
            if (header) {
                val path = Path()
                tmpRectF.set(0f, 0f, rowWidth.toFloat(), (bottom - top - theme.borderWidth() / 2).toFloat())
                if (lastRow) {
                    path.addRoundRect(tmpRectF, allCornerRadii, Path.Direction.CW)
                } else {
                    path.addRoundRect(tmpRectF, topCornerRadii, Path.Direction.CW)
                }
                paint.style = Paint.Style.FILL
                paint.color = theme.headerBackgroundColor()
                canvas.drawPath(path, paint)

                val borderPath = Path()
                tmpRectF.set(
                    theme.borderWidth() / 2f,
                    theme.borderWidth() / 2f,
                    rowWidth - theme.borderWidth() / 2f,
                    (bottom - top - theme.borderWidth() / 2).toFloat()
                )
                if (lastRow) {
                    borderPath.addRoundRect(tmpRectF, allCornerRadii, Path.Direction.CW)
                } else {
                    borderPath.addRoundRect(tmpRectF, topCornerRadii, Path.Direction.CW)
                }
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = theme.borderWidth().toFloat()
                paint.color = theme.dividerColor()

                canvas.drawPath(borderPath, paint)
            }
        } finally {
            canvas.restoreToCount(saveCounts)
        }
    }

    /**
     * Fills the first column of the last row, using the colour the caller set. The left edge moves
     * right by the scroll offset; if that passes cellWidth, it falls back to the border width.
     */
    private fun drawFirstCellBorder(
        contentXOffset: Float, cellWidth: Float, top: Int, bottom: Int, canvas: Canvas
    ) {
        val path = Path()
        var borderX = theme.borderWidth() + abs(contentXOffset)
        if (borderX > cellWidth) {
            borderX = theme.borderWidth().toFloat()
        }

        // sumCellWidths(0)+offset is the first cell's right edge on screen. When that edge lies
        // within cornerRadius of the left edge, osY is how far the rounded corner rises there.
        // Example, with radius 8 and edge at 4: 8-sqrt(64-16)≈1.07, so the fill's bottom is lifted
        // by about 1px.
        var osY = 0.0
        val cellLeft = sumCellWidths(0) + contentXOffset
        if (cellLeft in 0f..<theme.cornerRadius()) {
            val distanceFromLine = theme.cornerRadius() - cellLeft
            osY = theme.cornerRadius() - sqrt(
                theme.cornerRadius().toDouble().pow(2.0) - distanceFromLine.toDouble().pow(2.0)
            )
        }

        tmpRectF.set(borderX, top.toFloat(), cellWidth, bottom - osY.toFloat()
        )
        path.addRoundRect(tmpRectF, bottomCornerRadii, Path.Direction.CW)

        canvas.drawPath(path, paint)
    }

    /**
     * Shown only on the last row and only when the scrolled content is wider than the view.
     * Example, with viewWidth 400, contentWidth 600, offset -100, indicator 40 and inset 10: track
     * = 400-40-20 = 340, and left = 100/200*340+10 = 180.
     */
    private fun drawScrollIndicator(canvas: Canvas, x: Float, top: Int, bottom: Int) {
        scrollSpan?.takeIf { it.contentWidth > viewWidth }?.let { span ->
            val saveCounts = canvas.save()
            canvas.translate(x, top.toFloat())
            try {
                if (lastRow) {
                    paint.color = theme.indicatorColor()
                    paint.style = Paint.Style.FILL
                    val indicatorMovableWidth =
                        viewWidth - theme.indicatorWidth() - theme.indicatorStartInset() * 2
                    val indicatorLeft = abs(span.offset) / (span.contentWidth - viewWidth)
                        .toFloat() * indicatorMovableWidth + theme.indicatorStartInset()
                    tmpRectF.set(
                        indicatorLeft,
                        (bottom - top - theme.indicatorTopInset() - theme.indicatorBottomInset()).toFloat(),
                        indicatorLeft + theme.indicatorWidth(),
                        (bottom - top - theme.indicatorBottomInset()).toFloat()
                    )
                    canvas.drawRoundRect(
                        tmpRectF,
                        theme.indicatorCornerRadius(),
                        theme.indicatorCornerRadius(),
                        paint
                    )
                }
            } finally {
                canvas.restoreToCount(saveCounts)
            }
        }
    }

    /**
     * Draws the vertical divider at the left edge of cell index; the canvas is already translated
     * there. deltaX is that edge on screen. When it falls within cornerRadius of either view edge,
     * osY is the rounded corner's rise at that x. The divider then starts osY lower in a header
     * row, or ends osY higher in the last row. When both apply, the last-row setting wins.
     */
    private fun drawCellDivider(
        index: Int,
        contentXOffset: Float,
        top: Int,
        bottom: Int,
        header: Boolean,
        canvas: Canvas
    ) {
        var osY = 0.0
        var deltaX = sumCellWidths(index - 1) + contentXOffset
        if (deltaX in 0f..<theme.cornerRadius()) {
            val distanceFromLine = theme.cornerRadius() - deltaX
            osY = theme.cornerRadius() - sqrt(
                theme.cornerRadius().toDouble().pow(2.0) - distanceFromLine.toDouble().pow(2.0)
            )
            deltaX = distanceFromLine
        }

        val cellRxequestWidth = viewWidth - deltaX
        if (cellRxequestWidth in 0f..<theme.cornerRadius()) {
            val xecessWidth = theme.cornerRadius() - cellRxequestWidth
            osY = theme.cornerRadius() - sqrt(
                theme.cornerRadius().toDouble().pow(2.0) - xecessWidth.toDouble().pow(2.0)
            )
        }
        paint.color = theme.dividerColor()
        tmpRectF.set(0f, top.toFloat(), theme.borderWidth().toFloat(), bottom.toFloat())

        if (header) {
            tmpRectF.set(0f, osY.toFloat() + top, theme.borderWidth().toFloat(), bottom.toFloat())
        }
        if (lastRow) {
            tmpRectF.set(0f, top.toFloat(), theme.borderWidth().toFloat(), bottom - osY.toFloat())
        }
        val path = Path()

        path.addRect(tmpRectF, Path.Direction.CW)
        canvas.drawPath(path, paint)
    }

    /**
     * Does nothing when the stroke width is 0. The first column gets headerBackgroundColor fill
     * only in non-header rows, with a rounded variant on the last row. Every other column gets a
     * divider instead.
     */
    private fun drawCellBorder(
        skip: Boolean,
        index: Int,
        header: Boolean,
        contentXOffset: Float,
        cellWidth: Float,
        top: Int,
        bottom: Int,
        canvas: Canvas
    ) {
        if (skip) return
        paint.style = Paint.Style.FILL
        paint.color = theme.indicatorColor()
        if (index == 0) {
            paint.color = theme.headerBackgroundColor()
            if (!header) {
                if (lastRow) {
                    drawFirstCellBorder(contentXOffset, cellWidth, top, bottom, canvas)
                } else {
                    tmpRectF.set(
                        theme.borderWidth().toFloat(),
                        top.toFloat(),
                        cellWidth - theme.borderWidth() / 2,
                        bottom.toFloat()
                    )
                    val path = Path()
                    path.addRect(tmpRectF, Path.Direction.CW)
                    canvas.drawPath(path, paint)
                }
            }
        } else {
            drawCellDivider(index, contentXOffset, top, bottom, header, canvas)
        }
    }

    override fun chooseHeight(
        text: CharSequence,
        start: Int,
        end: Int,
        spanstartv: Int,
        lineHeight: Int,
        fm: Paint.FontMetricsInt
    ) {
        if (this.viewWidth == 0) return
        val padding = theme.cellPaddingHorizontal()
        val verticalPadding = theme.cellPaddingVertical()
        var contentHeight = 0
        var lineHeight = 0

        var index = 0
        for (cell in cells) {
            val paint = TextPaint()
            paint.set(textPaint)
            // index++ runs on every pass, so the comparison is true only for the first cell; bold
            // is applied to the header row or the first column.
            paint.isFakeBoldText = header || index++ == 0
            theme.applyTextStyle(paint)
            val text = (cell.text as? Spannable) ?: SpannableString(cell.text)
            val maxWidth = paint.measureText(text.toString()).toInt() + (padding * 2)
            val layout = createLayout(text, start, end, paint, maxWidth, cell)
            contentHeight = max(layout.height.toDouble(), contentHeight.toDouble()).toInt()
            lineHeight = max(
                (layout.height + (verticalPadding * 2)).toDouble(),
                lineHeight.toDouble()
            ).toInt()
        }
        this.contentHeight = contentHeight
        fm.ascent = -lineHeight
        fm.top = fm.ascent
        fm.descent = 0
        fm.bottom = 0
    }

    /**
     * Inclusive sum of the widths of cells 0..index, which is the right edge of cell index.
     * Example, with widths 100 and 120: sumCellWidths(1)=220. An index of -1 gives an empty range
     * and returns 0, as does an index past the end.
     */
    private fun sumCellWidths(index: Int): Float {
        return if (cells.isEmpty() || index >= cells.size) 0f
        else (0..index).fold(0f) { sum, it -> sum + cells[it].width }
    }

    /**
     * Decides the header look in draw: true only when a TableMarkSpan covers the range and
     * LeadingMarginUtils.matches accepts the first one at start.
     */
    private fun hasMarkSpan(text: CharSequence, start: Int, end: Int): Boolean {
        val spans = (text as Spanned).getSpans(start, end, TableMarkSpan::class.java)
        return !spans.isNullOrEmpty() && LeadingMarginUtils.matches(start, text, spans.first())
    }

    /**
     * Builds the layout for one cell and inserts it at index. The runnable lets a late image load
     * replace exactly that entry and redraw. It does so only after an invalidator has been set.
     */
    private fun buildCellLayout(
        index: Int, cell: TableCell, start: Int, end: Int
    ) {
        val runnable = Runnable {
            invalidator?.let {
                cellLayouts.removeAt(index)
                buildCellLayout(index, cell, start, end)
                it.invalidate()
            }
        }
        val paint = TextPaint().apply {
            set(textPaint)
            isFakeBoldText = header || index == 0
        }
        theme.applyTextStyle(paint)
        // Header rows and the first column use headerTextColor; other cells keep the caller's text
        // colour.
        paint.color = if (header || index == 0) theme.headerTextColor() else textPaint.color
        val text = (cell.text as? Spannable) ?: SpannableString(cell.text)
        val maxWidth = paint.measureText(text.toString()).toInt() + (theme.cellPaddingHorizontal() * 2)
        val layout = createLayout(text, start, end, paint, maxWidth, cell)
        // Binds the layout to the cell text through TextLayoutSpan, so spans inside the text can
        // reach their layout.
        TextLayoutSpan.bind(text, layout)
        registerImageCallbacks(text, runnable)
        cellLayouts.add(index, layout)
    }

    /**
     * Clearing first is needed so that add(index, …) in buildCellLayout rebuilds the list in cell
     * order.
     */
    private fun rebuildLayouts(start: Int, end: Int) {
        cellLayouts.clear()
        for ((index, cell) in cells.withIndex()) {
            buildCellLayout(index, cell, start, end)
        }
    }

    /**
     * Lays the text out at the given width with line spacing multiplier 1, no extra spacing and no
     * include-pad. alignmentOf maps the cell's alignment code.
     */
    @Suppress("DEPRECATION")
    private fun createLayout(
        spannable: Spannable, start: Int, end: Int, tableTextPaint: TextPaint, maxWidth: Int, cell: TableCell
    ): Layout = StaticLayout(
        spannable,
        tableTextPaint,
        maxWidth,
        alignmentOf(cell.alignment),
        1.0f,
        0.0f,
        false
    )

    private fun isWidthChanged(newWidth: Int): Boolean = measuredWidth != newWidth

    /**
     * Hooks only drawables that have not loaded yet. Their invalidate then runs recreate instead
     * of a normal invalidate, so the cell is laid out again with the image's real size.
     */
    private fun registerImageCallbacks(spannable: Spannable, recreate: Runnable) {
        val spans = spannable.getSpans(0, spannable.length, AsyncDrawableSpan::class.java)
        if (spans.isNullOrEmpty()) return
        spans.forEach { span ->
            val image = span.drawable
            if (!image.isLoaded) {
                image.setInvalidateCallback(RecreateCallback(recreate))
            }
        }
    }

    fun setLastRow(lastRow: Boolean) {
        this.lastRow = lastRow
    }

    fun setRowWidth(rowWidth: Int) {
        this.rowWidth = rowWidth
    }

    /**
     * Flow: sync viewWidth and the scroll span with the canvas width, rebuild layouts if the width
     * changed, then draw in this order: header fill, each cell's fill or divider and text, row
     * border, indicator. Later steps paint over earlier ones.
     */
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        p: Paint
    ) {
        val width = SpanUtils.computeWidth(canvas, text)
        if (width > 0 && width != this.viewWidth) {
            this.viewWidth = width
            scrollSpan?.updateViewWidth(width)
        }
        if (isWidthChanged(width)) {
            measuredWidth = width
            rebuildLayouts(start, end)
        }
        val column = cellLayouts.size
        val marked = hasMarkSpan(text, start, end)
        // Keeps the row border inside the visible width when the table is wider than the view.
        val rw = if (rowWidth > viewWidth) viewWidth else rowWidth
        drawHeaderBackground(canvas, x, top, marked, rw, bottom)
        paint.set(p)
        val borderWidth = theme.strokeWidthOf(paint)
        val showBorder = borderWidth > 0
        // The top inset is only used when the row is marked as a header, so a header's cell fills
        // start below its top border.
        val topLine = if (marked) borderWidth else 0
        val bottomLine = (bottom - top) - borderWidth
        val cellHeight = bottom - top
        // Centres the tallest content vertically. Example, with a row of 61 and content of 45:
        // (61-45)/2 = 8.
        val yOffset = (cellHeight - contentHeight) / 2
        var cellStartX = 0f
        var cellIndex = 0
        var maxCellHeight = 0
        for (layout in cellLayouts) {
            val saveCounts = canvas.save()
            try {
                // 矩阵操作
                val cellWidth = cells[cellIndex].width
                // Scroll offset shifts every cell; it is 0 when no scroll span is set.
                val contentXOffset = scrollSpan?.offset ?: 0f
                var xOffset = x + cellStartX + contentXOffset
                val yoffset = top.toFloat()
                canvas.translate(xOffset, yoffset)
                cellStartX += cellWidth
                drawCellBorder(
                    skip = !showBorder, index = cellIndex, header = marked,
                    contentXOffset = contentXOffset, cellWidth = cellWidth,
                    top = topLine, bottom = bottomLine, canvas = canvas
                )
                // Centres a cell's text when the cell is wider than its layout. Example, with cell
                // 150 and layout 100: 25.
                xOffset = if (cellWidth.toInt() > layout.width) {
                    ((cellWidth - layout.width) / 2).toFloat()
                } else 0f
                canvas.translate(xOffset, yOffset.toFloat())
                // 绘制
                layout.draw(canvas)
                if (layout.height > maxCellHeight) {
                    maxCellHeight = layout.height
                }
            } finally {
                canvas.restoreToCount(saveCounts)
            }
            cellIndex++
        }
        drawRowBackground(canvas, x, top, marked, bottom, rw)
        drawScrollIndicator(canvas, x, top, bottom)
        // A layout built after chooseHeight, for example after an image loaded, may differ in
        // height. A redraw is then requested through the invalidator.
        if (contentHeight != maxCellHeight) {
            invalidator?.invalidate()
        }
    }

    fun setScrollSpan(scrollSpan: TableScrollSpan) {
        this.scrollSpan = scrollSpan
    }

    /**
     * Divides measuredWidth evenly across the built layouts, rounding to nearest. Example: 1000/3
     * + 0.5 gives 333.
     */
    fun getAverageCellWidth(): Int {
        return computeCellWidth(cellLayouts.size)
    }

    protected fun computeCellWidth(size: Int): Int {
        return (measuredWidth * 1.0f / size + 0.5f).toInt()
    }

    /**
     * Reports the width from the last draw and leaves fm untouched; the height comes from
     * chooseHeight.
     */
    override fun getSize(
        paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?
    ): Int {
        return measuredWidth
    }

    /**
     * Maps an x in view coordinates to a cell by adding the absolute scroll offset. Example, with
     * widths 100 and 120, offset -50 and x 60: 110, which is cell 1. A point exactly on a boundary
     * matches no cell and returns null.
     */
    fun getLayoutAt(x: Int): Layout? {
        if (cellLayouts.isNotEmpty()) {
            var start = 0f
            val offset = abs(scrollSpan?.offset ?: 0f) + x
            cells.forEachIndexed { index, tableCell ->
                if (start < offset && offset < start + tableCell.getCellWidth()) {
                    return cellLayouts[index]
                }
                start += tableCell.getCellWidth()
            }
        }
        return null
    }

    fun getCells(): List<TableCell> = cells

    fun setInvalidator(invalidator: Invalidator) {
        this.invalidator = invalidator
    }

    /**
     * Turns a drawable's invalidate into a rebuild of its cell; scheduling calls are ignored by
     * the adapter below.
     */
    private class RecreateCallback(private val runnable: Runnable) : DrawableCallbackAdapter() {
        override fun invalidateDrawable(who: Drawable) = runnable.run()
    }

    private abstract class DrawableCallbackAdapter : Drawable.Callback {
        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {}
        override fun unscheduleDrawable(who: Drawable, what: Runnable) {}
    }

    /**
     * width is mutable and drives cell positions, borders and hit testing.
     */
    class TableCell(
        val alignment: Int,
        val text: CharSequence,
        var width: Float
    ) {
        fun getCellWidth() = width

        override fun toString(): String = "Cell{alignment=$alignment, text=$text, width=$width}"
    }

    interface Invalidator {
        fun invalidate()
    }

    companion object {
        @SuppressLint("SwitchIntDef")
        private fun alignmentOf(alignment: Int): Layout.Alignment {
            return when (alignment) {
                1 -> Layout.Alignment.ALIGN_CENTER
                2 -> Layout.Alignment.ALIGN_OPPOSITE
                else -> Layout.Alignment.ALIGN_NORMAL
            }
        }
    }
}
