package com.oplus.aimemory.foundation.uikit.dashline

import android.graphics.DashPathEffect
import android.graphics.Paint

/**
 * Creates a dashed line Paint object based on DashLineInfo.
 *
 * @param info The DashLineInfo containing style properties.
 * @return A configured Paint object for drawing dashed lines.
 */
fun createDashPaint(info: DashLineInfo): Paint {
    // Each call returns a new Paint, so callers can change it without affecting others.
    return Paint().apply {
        style = Paint.Style.STROKE
        color = info.color
        strokeWidth = info.strokeWidth
        // The intervals alternate on and off, and phase 0 starts with a dash. For example,
        // dashWidth 6 and dashGap 3 draw 6px of line, then a 3px gap, repeating.
        pathEffect = DashPathEffect(floatArrayOf(info.dashWidth, info.dashGap), 0f)
    }
}
