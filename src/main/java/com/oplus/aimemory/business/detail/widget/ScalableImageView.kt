/*
 * Shows an image that can be pinch-zoomed, double-tap zoomed, panned and flung, and shrinks with a
 * rounded clip as the finger drags it downward. Gesture callbacks write a pan target into the end
 * offsets and copy it into the start offsets; the scale animator adds the delta offsets in step
 * with its progress. onDraw reads all of this to translate, scale and clip the canvas before the
 * image draws. dispatchTouchEvent decides per move whether the parent may take the gesture, from
 * the zoom level and how far the image is panned. A registered refresh callback returns scale and
 * offsets to their resting values.
 */
package com.oplus.aimemory.business.detail.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.OverScroller

import androidx.appcompat.widget.AppCompatImageView

import com.garberex.appcompat.roundRect.COUIRoundRectUtil
import com.garberex.component.responsiveui.unit.Dp
import com.oplus.aimemory.business.detail.CallbackRegistry
import com.oplus.aimemory.debug.AiMemoryLog

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class ScalableImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    /**
     * First bitmap seen in onDraw; while it is null, bitmapWidth and bitmapHeight fall back to the
     * view size.
     */
    private var sourceBitmap: Bitmap? = null
    /**
     * Pan offset drawn when no animation is running; gestures set it equal to the end offset after
     * each change.
     */
    private var startOffsetX = 0f
    /**
     * Target pan offset, in view pixels, kept within the bounds set by clampX for the current
     * scale.
     */
    private var endOffsetX = 0f
    private var startOffsetY = 0f
    private var endOffsetY = 0f
    /**
     * Offset still to be added over a scale animation: onDraw draws start + delta × animated
     * fraction, and onAnimationEnd sets it back to zero.
     */
    private var deltaOffsetX = 0f
    private var deltaOffsetY = 0f

    // 记录按下时的时间
    private var touchDownTime = 0L

    // 是否拦截事件
    var handleTouch: Boolean = false

    // 圆角大小
    var exitRadius: Float = 0f

    private var scaleChangedListener: OnScaleChangedListener? = null
    private var slideHandler: SlideHandler? = null
    private var downX: Float = 0f

    // 手势识别
    private val gestureDetector = GestureDetector(context, GestureListener())

    // 缩放手势识别
    private val scaleGestureDetector = ScaleGestureDetector(context, ScaleListener())
    private val scroller = OverScroller(context)
    private val clipRect = Rect()

    /**
     * Exit animation scale set from outside; each new value redraws, and onDraw uses it to size
     * the rounded clip while a slide is intercepted.
     */
    var exitAnimScale = 1f
        set(value) {
            field = value
            invalidate()
        }

    // 当前缩放的scale比例，缩放结束仍然超过区间范围会在动画结束时复位
    private var curScale = 1f // 当前缩放比例

    /**
     * The property name mCurScale pairs with setMCurScale by the animator's setter naming, so each
     * frame updates curScale and redraws.
     */
    private val scaleAnimator: ObjectAnimator = ObjectAnimator.ofFloat(this, "mCurScale", 1f, 3f).apply {
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // Once the animation ends, the drawn offset becomes the target. If the image settled
            // at scale 1 or less, the target is recentred first, so a later pan starts from the
            // middle.
            override fun onAnimationEnd(animation: Animator) {
                if (!isZoomed()) {
                    endOffsetX = 0f
                    endOffsetY = 0f
                }
                startOffsetX = endOffsetX
                startOffsetY = endOffsetY
                deltaOffsetX = 0f
                deltaOffsetY = 0f
                AiMemoryLog.debugWithThrowable(
                    "ScalableImageView",
                    "scaleAnimator.onEnd: \nstartOffsetX = $startOffsetX, endOffsetX = $endOffsetX, \nstartOffsetY = $startOffsetY, endOffsetY = $endOffsetY"
                )
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }
    private val decelerateInterpolator = DecelerateInterpolator()

    fun setOnScaleChangedListener(onScaleListener: OnScaleChangedListener) {
        this.scaleChangedListener = onScaleListener
    }

    // 自定义滑动事件
    fun setSlideListener(slideListener: SlideListener) {
        // A new handler replaces the old one, so slide state and saved events are not carried
        // over.
        this.slideHandler = SlideHandler(slideListener)
    }

    private fun setMCurScale(scale: Float) {
        curScale = scale
        invalidate()
    }

    /**
     * On down, the parent is blocked from intercepting. On each move, shouldInterceptTouch decides
     * again, so a pager parent can take the swipe once the zoomed image is panned to its edge.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis()
            parent.requestDisallowInterceptTouchEvent(true)
            downX = ev.x
        }
        if (ev != null && ev.action == MotionEvent.ACTION_MOVE) {
            if (shouldInterceptTouch(ev, downX)) {
                parent.requestDisallowInterceptTouchEvent(true)
            } else {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The canvas is translated, then scaled about the view centre, then clipped, and only after
     * that does the image draw. The pan is therefore in screen pixels and does not grow with the
     * zoom.
     */
    override fun onDraw(canvas: Canvas) {
        val currentBitmap = currentBitmap() ?: return
        // Only the first bitmap drawn is kept. Once it is set, bitmapWidth and bitmapHeight use the
        // size at which the current drawable is displayed.
        if (sourceBitmap == null) {
            sourceBitmap = currentBitmap
        }

        // 获取动画进度
        val animeProgress = if (scaleAnimator.isRunning) {
            scaleAnimator.animatedFraction
        } else {
            1f
        }

        // 平移偏移
        val offsetX = if (isHorizontallyScrollable()) startOffsetX + deltaOffsetX * animeProgress else 0f
        val offsetY = if (isVerticallyScrollable()) startOffsetY + deltaOffsetY * animeProgress else 0f
        canvas.translate(offsetX, offsetY)

        // 应用缩放
        val slideScale = curScale

        val scaledBorderRadius: Float
        // The shrinking path is used only when handleTouch is set and the slide handler reports a
        // downward drag. Otherwise the zoom scale applies and there are no rounded corners.
        val isSlidingScale = handleTouch && (slideHandler?.isIntercepting() ?: false)
        val scale: Float
        if (isSlidingScale) {
            // This fits the drawn width to clipRect. With width 1000, exitAnimScale 1 and a clip
            // width of 638, the scale is 0.638. The radius is divided by that scale and by
            // exitAnimScale, so the corners keep exitRadius on screen after scaling.
            scale = if (width * exitAnimScale > clipRect.width()) {
                clipRect.width() / (width * exitAnimScale) // 为适配矩形剪裁区域，需要根据缩放比计算实际绘制缩放
            } else {
                1F
            }
            scaledBorderRadius = exitRadius / scale / exitAnimScale // 为适配矩形剪裁区域，需要根据缩放比计算实际绘制的圆角
        } else {
            scale = slideScale
            scaledBorderRadius = 0f
        }
        canvas.scale(scale, scale, width / 2f, height / 2f)
        if (isSlidingScale) {
            canvas.clipPath(
                COUIRoundRectUtil.getInstance()
                    .getPath(0f, 0f, width / 1f, height / 1f, scaledBorderRadius)
            )
        }
        AiMemoryLog.debugWithThrowable(
            "ScalableImageView",
            "onDraw(): " + "\n[startOffsetX = $startOffsetX, startOffsetY = $startOffsetY]" + "\n[endOffsetX = $endOffsetX, endOffsetY = $endOffsetY]" + "\n[deltaOffsetX = $deltaOffsetX, deltaOffsetY = $deltaOffsetY]" + "\n[offsetX = $offsetX, offsetY = $offsetY]]" + "\nanimeProgress = $animeProgress" + "\ncurScale = $curScale,"
        )

        super.onDraw(canvas)
    }

    /**
     * Each size change registers one more refresh listener with CallbackRegistry. When onRefresh
     * runs, it sets the scale back to 1 and clears every offset without animating.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        AiMemoryLog.debugWithThrowable("ScalableImageView", "onSizeChanged()")
        // 页面切换时复位缩放和偏移
        CallbackRegistry.addListener(object : CallbackRegistry.RefreshListener {
            override fun onRefresh() {
                AiMemoryLog.debugWithThrowable("ScalableImageView", "onPageChange()")
                setMCurScale(1f)
                startOffsetX = 0f
                endOffsetX = 0f
                startOffsetY = 0f
                endOffsetY = 0f
                deltaOffsetX = 0f
                deltaOffsetY = 0f
            }
        })
    }

    /**
     * Handles touch events for scaling and offset adjustments.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // While handleTouch is set, events are consumed but no detector sees them, so zoom, pan,
        // double tap and slide all stop.
        if (event == null) return false
        if (handleTouch) {
            return true
        }
        scaleGestureDetector.onTouchEvent(event)
        // The gesture detector only gets single-finger events outside a pinch, so a pinch cannot
        // also count as a pan or a double tap.
        if (!scaleGestureDetector.isInProgress && event.pointerCount == 1) { // ensure do something only in single finger
            gestureDetector.onTouchEvent(event)
        }
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            val currentScale = curScale
            // Once fingers lift, a scale outside 1 to 3 animates back to the nearest limit. For
            // example, 4.2 animates to 3 and 0.8 animates to 1. The slide handler is then told the
            // touch ended, whatever the scale.
            if (currentScale > MAX_SCALE) {
                animateScale(currentScale, MAX_SCALE)
            } else if (currentScale < MIN_SCALE) {
                animateScale(currentScale, MIN_SCALE)
            }
            slideHandler?.onTouchEnd()
        }
        return true
    }

    /**
     * Returns null for any drawable that is not a BitmapDrawable, and onDraw then draws nothing.
     */
    private fun currentBitmap(): Bitmap? {
        val bitmapDrawable = drawable
        return if (bitmapDrawable is BitmapDrawable) {
            bitmapDrawable.bitmap
        } else {
            null
        }
    }

    private fun clampOffsets(currentScale: Float) {
        clampX(currentScale)
        clampY(currentScale)
    }

    private fun clampX(currentScale: Float) {
        // The pan limit is half the overflow of the scaled image. A 1000 px wide image at scale 3
        // in a 1000 px view gives (3000 - 1000) / 2 = 1000, so the offset stays within -1000 to
        // 1000. If the image does not overflow, the limit is negative and the offset is pinned to
        // it.
        val maxDeltaX = (bitmapWidth * currentScale - width) / 2
        endOffsetX = max(min(endOffsetX, maxDeltaX), -maxDeltaX)
    }

    private fun clampY(currentScale: Float) {
        val maxDeltaY = (bitmapHeight * currentScale - height) / 2
        endOffsetY = max(min(endOffsetY, maxDeltaY), -maxDeltaY)
    }

    private fun isZoomed(): Boolean = curScale > MIN_SCALE

    private fun isVerticallyScrollable(): Boolean {
        return bitmapHeight * curScale > height
    }

    private fun isHorizontallyScrollable(): Boolean {
        return bitmapWidth * curScale > width
    }

    /**
     * Returning true keeps the parent from intercepting. Multi-touch, a running scale animation
     * and an active downward slide always keep the touch here, while an unzoomed image always lets
     * it go.
     */
    private fun shouldInterceptTouch(ev: MotionEvent, downX: Float): Boolean {
        if (ev.pointerCount >= 2) {
            return true //放大手势识别中
        }
        if (scaleAnimator.isRunning) { // animate didn't end yet
            return true
        }

        if (slideHandler?.state == STATE_DOWN) {
            return true
        }
        if (!isZoomed()) { //check for potential conditions
            return false
        }

        val maxDeltaX = (bitmapWidth * curScale - width) / 2

        val minScrollX = -maxDeltaX
        val maxScrollX = maxDeltaX
        val distanceX = ev.x - downX // offset and distance
        // The direction is measured from the down position, not from the last move. With a limit
        // of 1000 and endOffsetX at -1000, a finger that has moved 30 px left gives a distance of
        // -30, so the parent is allowed to intercept.
        val intercept = if (endOffsetX <= minScrollX) { // left， distanceX <= 0 就是手指向左滑动,不拦截，让viewpager去滑动
            distanceX > 0
        } else if (endOffsetX >= maxScrollX) { // right， distanceX >= 0 就是手指向右滑动，不拦截，让viewpager去滑动
            distanceX < 0
        } else { // center
            true
        }

        AiMemoryLog.debugWithThrowable(
            "ScalableImageView",
            "intercept = $intercept, endOffsetX = $endOffsetX, left = $minScrollX, right = $maxScrollX, distanceX = $distanceX"
        )
        return intercept
    }

    /**
     * Reuses the one animator. Callers set deltaOffsetX/Y before starting it if the pan should
     * move along with the scale.
     */
    private fun animateScale(start: Float, end: Float) {
        scaleAnimator.setFloatValues(start, end)
        scaleAnimator.start()
    }

    /**
     * Sets a target so the touched point moves toward the centre at scale 3, then clamps it using
     * scale 3 bounds. In a 1000 px wide view, a tap at x = 700 gives -(700 - 500) × 2 = -400.
     */
    private fun zoomAt(x: Float, y: Float) {
        endOffsetX = -(x - width / 2f) * 2
        endOffsetY = -(y - height / 2f) * 2
        clampOffsets(MAX_SCALE)
    }

    private fun slideScale(slideOffset: Float, interpolator: Interpolator): Float {
        // The downward slide distance is limited to 0–500 px, turned into a ratio and eased. With
        // the default DecelerateInterpolator, 250 px gives ratio 0.5, eased to 0.75, and a scale
        // of 1 - 0.482 × 0.75 ≈ 0.64. Any distance of 500 px or more gives 0.518.
        val ratio = (slideOffset.coerceAtLeast(0f).coerceAtMost(500f) - 0f) / (500f - 0f)
        return BIG_SCALE - (BIG_SCALE - SMALL_SCALE) * interpolator.getInterpolation(ratio)
    }

    private fun interpolateSlide(offset: Float, block: (Float) -> Unit) {
        val slideScale = slideScale(offset, decelerateInterpolator)
        block(slideScale)
    }

    interface OnScaleChangedListener {
        fun onScaleStateChanged(isScaling: Boolean)
    }

    interface SlideListener {
        fun onSlideBegin()
        fun onSlideMove(
            touchDown: MotionEvent,
            touchCur: MotionEvent,
            distanceX: Float,
            distanceY: Float,
            slideScale: Float
        )

        fun onSlideEnd(slideScale: Float)
    }

    // 自定义下滑事件
    inner class SlideHandler(private val slideListener: SlideListener) {
        /**
         * STATE_NONE, STATE_UP or STATE_DOWN. Once it is DOWN, it stays DOWN until onTouchEnd.
         */
        var state: Int = 0
            private set
        /**
         * True when the latest scroll step moved the finger down by more than THRESHOLD. onDraw
         * reads it to choose the shrink-and-clip drawing.
         */
        private var intercept: Boolean = false // 提前消耗滚动事件
        private var startEvent: MotionEvent? = null
        private var endEvent: MotionEvent? = null

        private fun onBeginDown() {
            AiMemoryLog.info("ScalableImageView", "beginDown")
            startEvent?.recycle()
            startEvent = null
            endEvent?.recycle()
            endEvent = null
            slideListener.onSlideBegin()
        }

        private fun onEndDown() {
            AiMemoryLog.info("ScalableImageView", "endDown")
            slideListener.onSlideEnd(curScale)
            startEvent?.recycle()
            startEvent = null
            endEvent?.recycle()
            endEvent = null
            state = STATE_NONE
        }

        @SuppressLint("Recycle")
        private fun handleSlide(curEvent: MotionEvent, distanceX: Float, distanceY: Float) {
            // The first event of the slide is kept as the starting point, and only the current
            // copy changes. The drag distance is endDown.y - startDown.y, which is positive when
            // the finger moves down.
            val startDown = startEvent ?: MotionEvent.obtain(curEvent)
            val endDown = MotionEvent.obtain(curEvent)
            startEvent = startDown
            endEvent = endDown
            interpolateSlide(-(startDown.y - endDown.y)) {
                setMCurScale(it)  // 执行竖向跟手动画 根据下滑距离更新动画缩放比
            }

            // 根据 curScale 更新剪裁矩形的左右边界
            clipRect.left = (width * (1 - curScale) / 2).toInt()
            clipRect.right = (clipRect.left + width * curScale).toInt()

            slideListener.onSlideMove(startDown, endDown, distanceX, distanceY, curScale)
        }

        private val THRESHOLD = 1f

        fun isIntercepting(): Boolean = intercept

        fun onTouchEnd() {
            if (state == STATE_DOWN) {
                onEndDown()
            }
        }

        /**
         * Scrolls go to handleSlide only after a downward direction was chosen. Before that, each
         * scroll step picks the direction again, and moving into DOWN clears any saved events and
         * calls onSlideBegin.
         */
        fun onScroll(curEvent: MotionEvent, distanceX: Float, distanceY: Float) {
            if (state == STATE_DOWN) {
                handleSlide(curEvent, distanceX, distanceY)
                intercept = -distanceY > THRESHOLD
            } else {
                val nextState = getDirection(distanceX, distanceY)
                if (nextState == STATE_DOWN) {
                    onBeginDown()
                }
                state = nextState
            }
        }

        /**
         * The detector's distanceY is the previous y minus the current y. A negative value
         * therefore means the finger moved down, and mostly horizontal motion counts as no slide.
         */
        private fun getDirection(distanceX: Float, distanceY: Float): Int =
            when {
                abs(distanceX) > abs(distanceY) -> STATE_NONE
                distanceY < 0 -> STATE_DOWN
                else -> STATE_UP
            }
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            AiMemoryLog.debugWithThrowable("ScalableImageView", "onScroll()")
            // While zoomed up to MAX_SCALE, a scroll pans the image inside the clamp bounds and
            // keeps start equal to end, so no animation delta is involved. At other scales the
            // scroll goes to the slide handler as a possible drag-to-dismiss.
            if (isZoomed() && curScale <= MAX_SCALE) { // need pan and drag
                endOffsetX -= distanceX
                endOffsetY -= distanceY

                clampOffsets(curScale) // 图片在各个位置跟手限制在边界区域可滑动，如比例2，平移至接近边界时限制移动范围。

                startOffsetX = endOffsetX
                startOffsetY = endOffsetY
                invalidate()
            } else {
                slideHandler?.onScroll(e2, distanceX, distanceY)
            }
            return true
        }

        /**
         * Zooms in to 3 around the tap, or back to 1 at the centre. The pan delta is the
         * difference between the new target and the offset being drawn, and onDraw applies it in
         * step with the animation.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            val targetScale: Float
            if (!isZoomed()) {
                zoomAt(e.x, e.y)
                targetScale = MAX_SCALE
            } else { // center the image on double tap
                endOffsetX = 0f
                endOffsetY = 0f
                targetScale = MIN_SCALE
            }
            deltaOffsetX = endOffsetX - startOffsetX
            deltaOffsetY = endOffsetY - startOffsetY
            animateScale(curScale, targetScale)
            return true
        }

        /**
         * The fling is bounded to ±half the overflow on each axis, plus an overscroll margin of
         * OVERSCROLL_DISTANCE. Returning false leaves the event unconsumed.
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (isZoomed() && curScale <= MAX_SCALE) {
                val minX = -(bitmapWidth * curScale - width)
                val maxX = (bitmapWidth * curScale - width) / 2
                val minY = -(bitmapHeight * curScale - height) / 2
                val maxY = (bitmapHeight * curScale - height) / 2
                scroller.fling(
                    startOffsetX.toInt(),
                    startOffsetY.toInt(),
                    velocityX.toInt(),
                    velocityY.toInt(),
                    (minX / 2).toInt(),
                    maxX.toInt(),
                    minY.toInt(),
                    maxY.toInt(),
                    OVERSCROLL_DISTANCE,
                    OVERSCROLL_DISTANCE
                )

                postOnAnimation(FlingRunnable())
            }
            return false
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (parent != null) {
                (parent as View).performClick()
            }
            return true
        }

        /**
         * Reposts itself on every animation frame while the scroller is still moving, and copies
         * each position into both start and end so onDraw follows it.
         */
        inner class FlingRunnable : Runnable {
            override fun run() {
                if (scroller.computeScrollOffset()) {
                    endOffsetX = scroller.currX.toFloat()
                    endOffsetY = scroller.currY.toFloat()
                    startOffsetX = endOffsetX
                    startOffsetY = endOffsetY
                    invalidate()

                    postOnAnimation(this)
                }
            }
        }
    }

    inner class ScaleListener : ScaleGestureDetector.OnScaleGestureListener {

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val tempScale = curScale * detector.scaleFactor // 计算缩放
            AiMemoryLog.debugWithThrowable("ScalableImageView", "onScale() tempScale=$tempScale")

            // A step that would push the scale above 5 is ignored, so a pinch can overshoot 3 only
            // up to 5 before the release animation brings it back.
            if (tempScale < 0f || tempScale > 5f) {
                return false
            }

            setMCurScale(curScale * detector.scaleFactor) // 更新缩放比例

            // The pan is only clamped and saved while zoomed. At scale 1 or below, the offsets are
            // left as they are and onDraw ignores any axis that does not overflow.
            if (curScale > MIN_SCALE) {
                clampOffsets(curScale) // 图片在各个位置跟手限制在边界区域可滑动，如比例2，平移至接近边界时限制移动范围。

                startOffsetX = endOffsetX // 结束缩放后，如果又有平移，以当前平移值为基准。
                startOffsetY = endOffsetY // 结束缩放后，如果又有平移，以当前平移值为基准。
            }
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            AiMemoryLog.debugWithThrowable("ScalableImageView", "onScaleBegin()")
            // A pinch that starts below 3 first sets its pan target from the pinch focus, using
            // scale 3 bounds. onScale then clamps that target to the actual scale.
            if (curScale < MAX_SCALE) { // 缩放范围在MAX_SCALE
                zoomAt(detector.focusX, detector.focusY)
                startOffsetX = endOffsetX
                startOffsetY = endOffsetY
            }
            scaleChangedListener?.onScaleStateChanged(true)
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            AiMemoryLog.debugWithThrowable("ScalableImageView", "onScaleEnd()")
            scaleChangedListener?.onScaleStateChanged(false)
        }
    }

    /**
     * Once a bitmap has been seen, this is the width of the drawable's bounds mapped through
     * imageMatrix, which is its size on screen. Without a drawable, it falls back to the view
     * width.
     */
    private val bitmapWidth: Int
        get() = sourceBitmap?.let { displayedBounds()?.width()?.toInt() } ?: width

    private val bitmapHeight: Int
        get() = sourceBitmap?.let { displayedBounds()?.height()?.toInt() } ?: height

    private fun displayedBounds(): RectF? {
        val currentDrawable = drawable ?: return null
        val rect = RectF(currentDrawable.bounds)
        imageMatrix.mapRect(rect)
        return rect
    }

    companion object {
        private const val MAX_SCALE: Float = 3f
        private const val MIN_SCALE = 1f
        /**
         * This is how far a fling may overshoot the pan limits, in pixels converted from 40 dp.
         */
        private val OVERSCROLL_DISTANCE = Dp(40).value.toInt()
        /**
         * Range of the slide scale: 1 with no downward drag, 0.518 at a drag of 500 px or more.
         */
        private const val BIG_SCALE: Float = 1f
        private const val SMALL_SCALE: Float = 0.518f
        private const val STATE_NONE = 0
        private const val STATE_UP = 1
        private const val STATE_DOWN = 2
    }
}
