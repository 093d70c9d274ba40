/*
 * Drives the app bar's divider line from the scroll position of the content below it, without ever
 * moving the bar itself. On the first qualifying vertical scroll start, it measures the bar once,
 * finds divider_line and hooks a scroll listener on the scrolling target. Each scroll event finds
 * the first visible child's window Y. It turns that value into a fade progress for the divider's
 * alpha and a collapse progress that shrinks its side margins from sideMargin toward zero.
 */
package com.oplus.aimemory.business.settings.behavior

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat.SCROLL_AXIS_VERTICAL
import com.google.android.material.appbar.AppBarLayout
import com.oplus.aimemory.business.settings.R
import kotlin.math.abs
import com.oplus.aimemory.base.R as BaseR

/**
 * 适用于以 ListView 作为布局的页面
 */
class SettingToolbarBehavior(private val context: Context, attr: AttributeSet?) :
    CoordinatorLayout.Behavior<AppBarLayout>(context, attr),
    AbsListView.OnScrollListener {

    /**
     * First VISIBLE child of scrollView, or scrollView itself when there is none; reset on every
     * scroll.
     */
    private var visibleChild: View? = null
    private var windowY = 0
    private var scrollOffset = 0
    private var lastScrollOffset = 0
    private var appBarHeight = 0
    private var fadeStart = 0
    private var collapseStart = 0
    private var collapseEnd = 0
    /**
     * Reused buffer for getLocationInWindow; index 1 holds the Y coordinate.
     */
    private val windowLocation = IntArray(2)
    private var dividerLine: View? = null
    private var fadeProgress = 0f
    private var collapseProgress = 0f

    private var dividerLayoutParams: AppBarLayout.LayoutParams? = null
    private var scrollView: View? = null
    /**
     * When true, onStartNestedScroll returns before hooking anything; init sets it false.
     */
    private var isLocked = false
    private var sideMargin = 0

    private var fadeDistance = 0
    private var collapseDistance = 0

    init {
        init(context)
    }

    private fun init(context: Context) {
        val resource = context.resources
        sideMargin = resource.getDimensionPixelOffset(BaseR.dimen._24dp)
        fadeDistance = resource.getDimensionPixelOffset(BaseR.dimen._10dp)
        collapseDistance = resource.getDimensionPixelOffset(BaseR.dimen._25dp)
        isLocked = false
    }

    @SuppressLint("RestrictedApi")
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Vertical scroll whose target fills the space under the bar, i.e. the gap above it is no
        // taller than the app bar.
        val isScrollable =
            axes and SCROLL_AXIS_VERTICAL != 0 && coordinatorLayout.height - directTargetChild.height <= child.height
        if (isLocked) {
            return false
        }
        if (isScrollable) {
            // appBarHeight stays 0 until first measured, so the divider and geometry are captured
            // once and reused afterwards.
            if (appBarHeight <= 0) {
                dividerLine = child.findViewById(R.id.divider_line)
                dividerLine?.let {
                    dividerLayoutParams = it.layoutParams as? AppBarLayout.LayoutParams
                }
                appBarHeight = child.measuredHeight
                scrollView = target
                // Suppose appBarHeight 200, fadeDistance 30, the _10dp offset 30 and
                // collapseDistance 75: fadeStart 170, collapseEnd 170, collapseStart 95.
                fadeStart = appBarHeight - fadeDistance
                collapseEnd =
                    appBarHeight - context.resources.getDimensionPixelOffset(BaseR.dimen._10dp)
                collapseStart = collapseEnd - collapseDistance
            }
            // Set on every qualifying start, replacing any earlier scroll-change listener on the
            // target.
            target.setOnScrollChangeListener { _, _, _, _, _ ->
                onListScroll()
            }
        }
        // Never accepts the nested scroll, so the bar is not offset; only the listener reacts.
        return false
    }

    private fun onListScroll() {
        visibleChild = null
        if (scrollView is ViewGroup && (scrollView as ViewGroup).childCount > 0) {
            val parent = scrollView as ViewGroup
            for (i in 0 until parent.childCount) {
                if (parent.getChildAt(i).visibility == View.VISIBLE) {
                    visibleChild = parent.getChildAt(i)
                    break
                }
            }
        }
        if (visibleChild == null) {
            visibleChild = scrollView
        }
        visibleChild?.getLocationInWindow(windowLocation)
        windowY = windowLocation[1]
        scrollOffset = 0
        // With the numbers above, windowY 185 gives offset 15, so alpha 0.5. At 210 or more the
        // offset is 0 and the divider is transparent.
        scrollOffset = if (windowY < fadeStart) {
            fadeDistance
        } else if (windowY > appBarHeight) {
            0
        } else {
            appBarHeight - windowY
        }
        lastScrollOffset = scrollOffset
        // Above fadeStart the content has scrolled past the fade band, so the divider is forced
        // fully opaque.
        if (windowY >= fadeStart) {
            fadeProgress = (abs(scrollOffset.toDouble()) / fadeDistance.toFloat()).toFloat()
            dividerLine?.alpha = fadeProgress
        } else {
            dividerLine?.alpha = 1f
        }

        // Example: windowY 132 gives offset 38 and progress about 0.51, so a sideMargin of 48
        // leaves margins of about 23. Below 95 the margins reach 0.
        scrollOffset = if (windowY < collapseStart) {
            collapseDistance
        } else if (windowY > collapseEnd) {
            0
        } else {
            collapseEnd - windowY
        }
        lastScrollOffset = scrollOffset
        collapseProgress = (abs(scrollOffset.toDouble()) / collapseDistance.toFloat()).toFloat()
        dividerLayoutParams?.setMargins(
            (sideMargin * (1 - collapseProgress)).toInt(),
            dividerLayoutParams?.topMargin ?: 0,
            (sideMargin * (1 - collapseProgress)).toInt(),
            dividerLayoutParams?.bottomMargin ?: 0
        )
        // Reassigning the params makes the view re-layout with the new margins.
        dividerLine?.layoutParams = dividerLayoutParams
    }

    override fun onScroll(
        absListView: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        // Same recomputation as the target's scroll-change listener.
        onListScroll()
    }

    /**
     * Only positions matter, so scroll state changes need no work.
     */
    override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {
    }
}
