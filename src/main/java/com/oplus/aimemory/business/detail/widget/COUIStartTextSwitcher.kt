/*
 * A text switcher that reuses the base class's child views but pins each one to the start edge,
 * centered vertically.
 */
package com.oplus.aimemory.business.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.oplus.aimemory.base.textswitcher.BaseTextSwitcher

class COUIStartTextSwitcher : BaseTextSwitcher {
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    override fun makeView(): View {
        // The safe cast means a view whose layout params are not FrameLayout.LayoutParams keeps
        // its original gravity and is returned unchanged.
        val view = super.makeView()
        (view.layoutParams as? FrameLayout.LayoutParams)?.apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        return view
    }
}
