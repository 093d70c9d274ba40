/*
 * A recycler view that runs every touch through a gesture detector to manage one optional
 * global-layout listener and a fling flag. A press removes any attached layout listener and resets
 * isFlinging, and an upward fling sets the flag. tryEnableLayoutListener attaches a listener only
 * when the list is shown at or near its end. The myLayoutListener setter keeps registration with
 * the view tree observer in step with the field. Callers can hook interception and touch handling
 * through the two lambda properties.
 */
package com.oplus.aimemory.business.conversation.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import com.oplus.aimemory.debug.AiMemoryLog
import kotlin.math.abs

class BottomFadeCOUIRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : COUIRecyclerView(context, attrs, defStyleAttr) {

    /**
     * Set only by an upward fling and cleared on the next press, so it stays true after the fling
     * itself ends.
     */
    internal var isFlinging: Boolean = false
        private set

    private val gestureDetector: GestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true lets the detector keep tracking the gesture, so onFling can still be
        // reported.
        override fun onDown(e: MotionEvent): Boolean {
            myLayoutListener?.let {
                viewTreeObserver.removeOnGlobalLayoutListener(it)
                myLayoutListener = null
            }
            isFlinging = false
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            kotlin.runCatching {
                val slideDistance = e2.y - e1!!.y
                // Only an upward swipe counts: e1.y 800 and e2.y 600 give -200, which is over 100
                // in size and negative. A null e1 throws inside runCatching and leaves the flag
                // unchanged.
                if (abs(slideDistance) > 100 && abs(velocityY) > 100 && slideDistance < 0) {
                    isFlinging = true
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY)
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    })

    var myLayoutListener: OnGlobalLayoutListener? = null
        set(value) {
            // Setting null unregisters the listener held now, and setting one while none is held
            // registers it.
            when {
                value == null -> viewTreeObserver.removeOnGlobalLayoutListener(field)
                field == null -> viewTreeObserver.addOnGlobalLayoutListener(value)
            }
            field = value
        }

    fun tryEnableLayoutListener(layoutListener: OnGlobalLayoutListener, isFling: Boolean = false) {
        if (myLayoutListener != null) {
            return
        }

        val layoutManager = layoutManager as LinearLayoutManager
        // This is the item count, not a position, so the last item sits at lastIndex - 1.
        val lastIndex: Int = layoutManager.itemCount
        val lastVisibleIndex: Int = layoutManager.findLastVisibleItemPosition()
        val lastViewItem = layoutManager.findViewByPosition(lastVisibleIndex) ?: return

        if (myLayoutListener == null) {
            if (lastVisibleIndex >= lastIndex - 1) {
                myLayoutListener = layoutListener
            } else if (lastVisibleIndex >= lastIndex - 2) {
                val remainArea = bottom - paddingBottom - lastViewItem.bottom
                AiMemoryLog.debugWithThrowable("BottomFadeCOUIRecyclerV", "tryEnableListener $remainArea $isFling")
                if ((remainArea <= 0) &&
                    (remainArea >= -resources.getDimension(com.oplus.aimemory.base.R.dimen._24sp) * 3)
                ) {
                    myLayoutListener = layoutListener
                }
            }
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        // The detector sees the event before either listener. A listener returning true forces
        // interception, and with no listener the super result is used.
        return (onInterceptTouchEventListener?.invoke(e) ?: super.onInterceptTouchEvent(e)) || super.onInterceptTouchEvent(e)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        onTouchEventListener?.invoke(e)
        return super.onTouchEvent(e)
    }

    /**
     * No top fade, so only the bottom edge can fade.
     */
    override fun getTopFadingEdgeStrength(): Float {
        return 0f
    }

    /**
     * Hands the request straight to the parent and skips RecyclerView's own handling.
     */
    override fun requestChildFocus(child: View?, focused: View?) {
        parent?.requestChildFocus(child, focused)
    }

    var onInterceptTouchEventListener: ((event: MotionEvent) -> Boolean)? = null
    var onTouchEventListener: ((event: MotionEvent) -> Unit)? = null
}
