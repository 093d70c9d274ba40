/*
 * One Rect, RectF and anti-aliased Paint held process-wide and reused by every span that
 * references them.
 */
package com.oplus.aimemory.markdown.spans

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

/**
 * 公用Paint
 */
object SharedPaints {
    val rect: Rect = Rect()
    private val rectF: RectF = RectF()
    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
}
