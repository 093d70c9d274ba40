/*
 * Builds a rounded-rectangle outline from the view's current width and height each time the
 * outline is requested; the radius is truncated to whole pixels for the bottom extension.
 */
package com.oplus.aimemory.business.mainpage.utilities

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundRectOutlineProvider(private val cornerRadius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val width: Int = view.width
        val height: Int = view.height
        // 底部向下延伸一个圆角半径，使可见区域只保留顶部圆角
        outline.setRoundRect(0, 0, width, height + cornerRadius.toInt(), cornerRadius)
    }
}
