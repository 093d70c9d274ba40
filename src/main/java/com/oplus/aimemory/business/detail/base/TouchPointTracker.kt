/*
 * A ViewModel that keeps recorded touch points and maps them into a view's local coordinates.
 * addPoint appends a point, after clearing the list first when reset is set. getTouchPosition uses
 * the first point inside the view's visible rect, or the view's centre if no point falls inside.
 */
package com.oplus.aimemory.business.detail.base

import android.graphics.PointF
import android.view.View
import androidx.lifecycle.ViewModel
import com.oplus.aimemory.ext.isPointInVisibleRect
import java.util.Collections

class TouchPointTracker : ViewModel() {

    private val pointList = Collections.synchronizedList(mutableListOf<PointF>())

    fun addPoint(x: Float,y: Float, reset: Boolean = false) {
        if (reset) pointList.clear()
        pointList.add(PointF(x, y))
    }

    fun getTouchPosition(view:View):IntArray {
        val result = intArrayOf(0, 0)
        pointList.firstOrNull {
            view.isPointInVisibleRect(it.x, it.y)
        }?.let {
            val loc = IntArray(2)
            view.getLocationOnScreen(loc)
            // Stored points are treated as screen coordinates. For example, a point at (300, 500)
            // on a view located at (100, 200) gives (200, 300); negative offsets are clamped to 0.
            result[0] = (it.x - loc[0]).toInt().coerceAtLeast(0)
            result[1] = (it.y - loc[1]).toInt().coerceAtLeast(0)
        } ?: kotlin.run {
            result[0] = view.width/2
            result[1] = view.height/2
        }
        return result
    }

}
