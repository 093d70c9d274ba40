/*
 * Draws a horizontal divider along the bottom of a host View's visible area: a full-width
 * background stroke, with a colored stroke on top whose side inset and thickness shrink as a range
 * value rises from 0 to 1. The host calls draw from its own drawing pass. setDrawDivider gates
 * drawing, and updateCurrentRange derives the current thickness; both post an invalidate on
 * animation. Sizes are kept in pixels, converted from dp once at construction, and positions are
 * recomputed on every draw.
 */
package com.garberex.appcompat.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import androidx.core.math.MathUtils
import androidx.core.view.ViewCompat

/**
 * @ClassName     COUIDividerHelper 绘制View底部的分割线，分割线的长度和高度随范围变化
 */
class COUIDividerHelper(private val mView: View) {
    companion object {
        /**
         * divider的最大height，默认为3dp
         */
        private const val DIVIDER_MAX_HEIGHT = 3
        /**
         * divider的最小height，默认为1dp
         */
        private const val DIVIDER_MIN_HEIGHT = 1
        /**
         * divider的Margin，默认为24dp
         */
        private const val DIVIDER_MARGIN = 24
        /**
         * 默认divider的颜色
         */
        val DIVIDER_COLOR = Color.argb(16, 0, 0, 0)
        /**
         * 默认divider背景色
         */
        val DIVIDER_BACKGROUND_COLOR = Color.argb(16, 255, 255, 255)
    }

    /**
     * 是否显示divider
     */
    private var mIsDrawDivider = false
    /**
     * divider的最大height，默认为3dp
     */
    private var dividerMaxHeight = 0
    /**
     * divider的最小height，默认为1dp
     */
    private var dividerMinHeight = 0
    /**
     * divider的当前height
     */
    private var mDividerCurrentHeight = 0
    /**
     * divider的color
     */
    private var mDividerColor = 0;
    /**
     * divider背景色
     */
    private var mDividerBackgroundColor = 0
    /**
     * divider的Margin，默认为24dp
     */
    private var dividerMargin = 0

    private val mPaint : Paint = Paint()

    /**
     * 当前范围
     */
    private var mCurrentRange : Float = 0f

    /**
     * Converts the dp constants with the screen density, so at density 2.0 this gives max 6px, min
     * 2px and margin 48px; the divider starts at its maximum height, which matches range 0.
     */
    init {
        val density = mView.context.resources.displayMetrics.density
        dividerMaxHeight = Math.round(DIVIDER_MAX_HEIGHT * density)
        dividerMinHeight = Math.round(DIVIDER_MIN_HEIGHT * density)
        mDividerCurrentHeight = dividerMaxHeight
        mDividerColor = DIVIDER_COLOR
        mDividerBackgroundColor = DIVIDER_BACKGROUND_COLOR
        dividerMargin = Math.round(DIVIDER_MARGIN * density)
    }

    /**
     * 绘制区域的尺寸，位置。确认线段的起止位置
     */
    private val mStartPoint = Point()
    private val mEndPoint = Point()

    private fun updateDrawPosition(canvas: Canvas) {
        // The side inset scales with 1 - range: with a 48px margin, range 0.5 gives x = 24 and
        // range 1 gives 0.
        mStartPoint.x = Math.round(dividerMargin * (1 - mCurrentRange))
        //取View的可见区域，分割线画在可见区域的底部
        val visibleRect = Rect()
        // The rect is in the view's own coordinates, so a partly clipped view still gets its
        // divider on the bottom edge that is actually shown.
        mView.getLocalVisibleRect(visibleRect)
        //线宽以y为中心，上移半个线高使线完整落在可见区域内
        mStartPoint.y =
            visibleRect.bottom - mDividerCurrentHeight / 2
        // Mirrors the start inset from measuredWidth, so a 400px-wide view at range 0.5 with a
        // 48px margin ends at x = 376.
        mEndPoint.x = Math.round(mView.measuredWidth - (dividerMargin * (1 - mCurrentRange)))
        mEndPoint.y = mStartPoint.y
    }

    fun draw(canvas: Canvas) {
        if (!mIsDrawDivider) {
            return
        }

        // Positions are refreshed before building paths because they depend on the current range,
        // height and visible area.
        updateDrawPosition(canvas)
        mPaint.setStyle(Paint.Style.STROKE)

        /** 绘制DIVIDER */
        //绘制背景色
        mPaint.strokeWidth = mDividerCurrentHeight.toFloat()
        // Both strokes share one paint and stroke width; the background always spans 0 to
        // measuredWidth, and the colored line is drawn after it so it stays on top.
        mPaint.color = mDividerBackgroundColor
        val backgroundPath = Path();
        backgroundPath.moveTo(0f, mStartPoint.y.toFloat())
        backgroundPath.lineTo(mView.measuredWidth.toFloat(), mEndPoint.y.toFloat())
        canvas.drawPath(backgroundPath, mPaint)

        //绘制分割线
        val path = Path()
        mPaint.color = mDividerColor
        path.moveTo(mStartPoint.x.toFloat(), mStartPoint.y.toFloat())
        path.lineTo(mEndPoint.x.toFloat(), mEndPoint.y.toFloat())
        canvas.drawPath(path, mPaint)
        canvas.drawText(" ",0f,0f,Paint())

    }

    /**
     * 设置是否显示divider
     *
     * @param isDraw
     */
    public fun setDrawDivider(isDraw: Boolean) {
        mIsDrawDivider = isDraw
        ViewCompat.postInvalidateOnAnimation(mView)
    }

    public fun setDividerColor(color:Int) {
        mDividerColor = color
    }

    public fun setDividerBackgroundColor(color: Int) {
        mDividerBackgroundColor = color
    }

    public fun getDividerMinHeight(): Int {
        return dividerMinHeight
    }

    /**
     * A new min or max only reaches the current height when updateCurrentRange next receives a
     * different range.
     */
    public fun setDividerMinHeight(value: Int) {
        dividerMinHeight = value
    }

    public fun getDividerMaxHeight(): Int {
        return dividerMaxHeight
    }

    public fun setDividerMaxHeight(value: Int) {
        dividerMaxHeight = value
    }

    public fun getDividerMargin(): Int {
        return dividerMargin
    }

    public fun setDividerMargin(value: Int) {
        dividerMargin = value
    }

    public fun getCurrentHeight(): Int {
        return mDividerCurrentHeight
    }


    /**
     * Sets the height directly, bypassing the range mapping, and posts no invalidate, so it shows
     * on the next draw.
     */
    public fun setCurrentHeight(value: Int) {
        if (mDividerCurrentHeight != value) {
            mDividerCurrentHeight = value
        }
    }

    public fun updateCurrentRange(range: Float) {//入参被限制在0到1之间，范围越大线越长越细
        val currentRange = MathUtils.clamp(range, 0f, 1f)
        // Inputs are clamped first, so 1.5 becomes 1 and is skipped if the range is already 1,
        // avoiding a redundant recompute and invalidate.
        if (mCurrentRange != currentRange) {
            mCurrentRange = currentRange
            // Linear map from range to height: with min 2 and max 6, range 0.25 gives 2 + round(4
            // * 0.75) = 5.
            val maxToMinHeight: Int = dividerMinHeight + Math.round(
                (dividerMaxHeight - dividerMinHeight) * (1 - currentRange)
            )
            mDividerCurrentHeight = maxToMinHeight
            ViewCompat.postInvalidateOnAnimation(mView)
        }
    }
}
