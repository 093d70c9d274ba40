/*
 * Small View helpers: visibility setters, builders for float property animators, and lookups of
 * the hosting Activity window and of a COUIActionMenuView in a view tree. Others check where a
 * view sits on screen. The short names near the end forward to the longer helpers, so both
 * spellings behave the same. None keep state; each reads or changes only the view it is called on.
 */
package com.oplus.aimemory.ext

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Interpolator
import com.garberex.appcompat.toolbar.COUIActionMenuView

fun View.setGone() {
    visibility = View.GONE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setVisible() {
    visibility = View.VISIBLE
}
/**
 * Zero or negative alpha also sets GONE, so the view stops taking layout space. Any positive value
 * makes it VISIBLE.
 */
fun View.setAlphaWithVisibility(value: Float) {
    visibility =  if(value <=0) {
        View.GONE
    }else {
        View.VISIBLE
    }
    alpha = value
}

fun View.setVisibleState(show: Boolean) {
    // A false value hides with GONE, not INVISIBLE, so the view gives up its layout space.
    visibility = if (show) View.VISIBLE else View.GONE
}

/**
 * objName is the animated property, resolved on the view by its setter name ("alpha" calls
 * setAlpha), and params are the values animated through. The animator is returned unstarted, so
 * the caller must call start().
 */
fun View.animateFloat(objName: String, duration: Long, interpolator: Interpolator, vararg params: Float) : ObjectAnimator {
    return ObjectAnimator.ofFloat(this, objName, *params).apply {
        this.duration = duration
        this.interpolator = interpolator
    }
}

/**
 * Same as animateFloat, but the animation waits delay ms after start() before it runs.
 */
fun View.animateFloatWithDelay(objName: String, duration: Long, interpolator: Interpolator, delay: Long, vararg params: Float): ObjectAnimator {
    return ObjectAnimator.ofFloat(this, objName, *params).apply {
        this.duration = duration
        this.interpolator = interpolator
        this.startDelay = delay
    }
}

/**
 * Inside apply, interpolator is the animator's own property, so the assignment keeps the
 * animator's default interpolator.
 */
fun View.animateFloatKeepInterpolator(objName: String, duration: Long, vararg params: Float) : ObjectAnimator {
    return ObjectAnimator.ofFloat(this, objName, *params).apply {
        this.duration = duration
        this.interpolator = interpolator
    }
}


/**
 * Walks down the ContextWrapper layers until it reaches an Activity. Returns null when the context
 * is neither an Activity nor a wrapper around one.
 */
fun View.findActivityWindow(): Window? {
    var context = context
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context.window
        }
        context = context.baseContext
    }
    return null
}

/**
 * x and y are screen coordinates truncated to int. A view with no visible part gives an empty
 * rect, which contains no point.
 */
fun View.isPointInVisibleRect(x: Float, y: Float): Boolean {
    val rect = Rect()
    getGlobalVisibleRect(rect)
    return rect.contains(x.toInt(), y.toInt())
}


/**
 * The location array is reused, first for the root view and then for this view. Returns true when
 * this view's top or bottom edge falls inside the inclusive range.
 */
fun View.isWithinScreen(): Boolean {
    val location = IntArray(2)


    val rootView = rootView
    rootView?.getLocationOnScreen(location)
    val screenHeight = rootView?.height ?: 0


    // The visible range starts at the root view's top on screen, but never above 1
    val rootTop = location[1].coerceAtLeast(1)

    // Example: a root at screen y 0 with height 2000 gives the range 1..2000; a view at y 1950
    // with height 100 has its top inside, so it counts.
    val screenRange = rootTop..(location[1] + screenHeight)


    // location now holds this view's position; the root's values were already used above.
    this.getLocationOnScreen(location)
    val topY = location[1]
    val bottomY = location[1] + this.height


    return  topY in screenRange || bottomY in screenRange
}


/**
 * Depth-first search in child order. The first match wins, even one nested deep inside an earlier
 * child.
 */
fun ViewGroup.findActionMenuView(): COUIActionMenuView? {
    val count = childCount
    for (i in 0 until count) {
        val child = getChildAt(i)

        if (child is COUIActionMenuView) {
            println("ActionMenuView found: $child")
            return child
        }

        if (child is ViewGroup) {
            val targetInChild = child.findActionMenuView()
            if (targetInChild != null) {
                return targetInChild
            }
        }
    }
    return null
}

fun View.visible() = setVisible()

fun View.gone() = setGone()

fun View.invisible() = setInvisible()

fun View.setVisibleIf(show: Boolean) = setVisibleState(show)

fun View.setVisibilityWithAlpha(value: Float) = setAlphaWithVisibility(value)

fun View.findWindow(): Window? = findActivityWindow()

fun View.fadeOut() = setGone()

fun View.makeVisible() = setVisible()

/**
 * getLocalVisibleRect returns false when no part of the view is left after clipping by its
 * parents, and true when any part shows.
 */
fun View.isVisibleOnParent(): Boolean = getLocalVisibleRect(Rect())
