/*
 * A ViewPager2 that turns off swipe paging for the rest of a gesture once vertical travel from the
 * down point exceeds horizontal travel. Paging is turned back on at ACTION_UP. In edit mode,
 * touches pass through without any tracking.
 */
package com.oplus.aimemory.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.garberex.appcompat.viewpager.COUIViewPager2
import kotlin.math.abs

/**
 * 纵向滑动距离大于横向时暂停翻页的ViewPager
 */
class SensitivityViewPager  constructor(
    context: Context, attrs: AttributeSet?
) : COUIViewPager2(context, attrs) {
    private var downX = 0f
    private var downY = 0f
    var editMode = false
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (editMode) return super.dispatchTouchEvent(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = event.x
                val moveY = event.y
                val diffX = abs(moveX - downX).toInt()
                val diffY = abs(moveY - downY).toInt()

                // Example: a down at (0,0) and a move to (10,30) give diffX 10 < diffY 30, so
                // paging stops. It stays off even if later moves are horizontal.
                if (diffX < diffY) {
                    // The event is still dispatched below, so child views keep getting the
                    // vertical scroll.
                    isUserInputEnabled = false
                }
            }

            // Only ACTION_UP resets the down point and turns paging back on.
            MotionEvent.ACTION_UP -> {
                downX = 0f
                downY = 0f
                isUserInputEnabled = true
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
