package com.oplus.aimemory.base.textswitcher

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher

/**
 * A TextSwitcher that makes its own two text views; subclasses adjust them in [makeView].
 */
open class BaseTextSwitcher(context: Context, attributeSet: AttributeSet?) :
    TextSwitcher(context, attributeSet), ViewSwitcher.ViewFactory {

    init {
        setFactory(this)
    }

    override fun makeView(): View {
        return TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
