/*
 * Routes touch events for a list inside a drawer, deciding case by case whether the parent may
 * intercept. A press always claims the gesture. A clearly horizontal drag hands it back to the
 * parent unless a vertical scroll has already started, and a vertical drag past the touch slop
 * keeps it. The pointer, press point, moving reference and scrolling flag last for one gesture and
 * are reset on every ACTION_DOWN.
 */
package com.oplus.aimemory.business.conversation.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView
import kotlin.math.abs

class CustomRecyclerView(context: Context,
                         attrs: AttributeSet?):
    COUIPercentWidthRecyclerView(context, attrs) {
    /**
     * Id of the pointer captured on ACTION_DOWN; moves are measured from this pointer only.
     */
    private var activePointerId = 0
    private var isScrolling:Boolean = false
    private var touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    //手指最初按下时的x y
    private var downX = 0f
    private var downY = 0f
    //参照物x y，手指移动时不断改变，达到和移动中的点比较的目的
    private var referenceX = 0f
    private var referenceY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var result = false
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                isScrolling = false
                activePointerId = ev.getPointerId(0)
                downX = ev.x
                referenceX = downX
                downY = ev.y
                referenceY = downY

                /**
                 * ACTION_DOWN时需要同时调用此方法，不让cardview的父容器拦截以保证后续事件传到当前view
                 */
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val pointerId = activePointerId
                val pointerIndex = ev.findPointerIndex(pointerId)
                // The tracked pointer is not in this event, so the event is dropped without
                // reaching the list.
                if (pointerIndex == -1) {
                    return false
                }

                //x  y为正在移动的点
                val x = ev.getX(pointerIndex)
                val y = ev.getY(pointerIndex)
                //x与参照点比较，y与ACTION_DOWN时的点比较
                val xf:Float = x - referenceX
                val yf:Float = y - downY
                val moveX = abs(xf)
                val moveY = abs(yf)
                /**
                 * 左右移动大于slop且大于上下移动的2倍时，允许父容器拦截
                 */
                if (moveX > touchSlop && moveX * 0.5f > moveY) {
                    parent.requestDisallowInterceptTouchEvent(false)
                    referenceY = y
                    // The reference moves to slop past the press point, so in the example later
                    // moves are measured from 108 instead of 100.
                    referenceX = if (xf > 0) downX + touchSlop // 右滑情况
                    else downX - touchSlop //左滑情况
                    // Before any vertical scroll, the list never sees this move and the parent may
                    // intercept it; once scrolling has started, the list keeps the gesture.
                    if (!isScrolling) {
                        result = false
                        return result
                    }
                    parent.requestDisallowInterceptTouchEvent(true)
                } else if (moveY > touchSlop) { //当上下滑动大于最小滑动距离时，父容器不拦截事件
                    parent.requestDisallowInterceptTouchEvent(true)
                    isScrolling = true
                }
            }
        }

        result = super.dispatchTouchEvent(ev)
        return result
    }
}
