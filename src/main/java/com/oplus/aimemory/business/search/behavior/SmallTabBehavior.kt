/*
 * Fades in and widens a divider line under an AppBarLayout as a list scrolls up beneath it. When a
 * nested scroll starts, onStartNestedScroll derives Y thresholds from the app bar height and the
 * pixel offsets read in init, finds the divider by id, and hooks the scroll target's scroll-change
 * listener. Each scroll event then runs onListScroll, which reads the window Y of the target's
 * first visible child and maps it to the divider's alpha and its side margins. The fields keep
 * these thresholds and the last computed values between calls.
 */
package com.oplus.aimemory.business.search.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.AbsListView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.oplus.aimemory.business.search.R
import com.oplus.aimemory.debug.AiMemoryLog

class SmallTabBehavior(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<AppBarLayout>(context, attrs),
    AbsListView.OnScrollListener {

    private var scrollTarget: View? = null // 滑动的view
    private var scrollChild: View ? = null // 滑动的view的子项
    //view是alpha不断变化
    private var dividerView: View ? = null
    private var dividerLayoutParams: MarginLayoutParams ? = null
    private var appBarHeight = 0 //appBar的高度
    private var dividerAlphaChangeEndY = 0 //dividerLine透明度变化的结束位置


    //viewWidth是随着间距增大和减小
    private var dividerWidthChangeInitY = 0 //dividerLine宽度变化的初始位置
    private var dividerWidthChangeEndY = 0  //dividerLine宽度变化的结束位置
    private var currentOffset = 0
    private var marginFraction = 0f
    private var dividerAlpha = 0f
    private val listLocation = IntArray(2)
    private val appBarLocation = IntArray(2)

    private var alphaRangeOffset = 0 //alpha 变化距离 px
    private var dividerWidthOffset = 0 //分割线变化距离 px
    private var commonMargin = 0 //分割线Margin

    init {
        val resources = context.resources
        //透明度变化范围、分割线宽度变化范围及分割线边距
        alphaRangeOffset = resources.getDimensionPixelOffset(R.dimen.line_alpha_range_change_offset)
        dividerWidthOffset = resources.getDimensionPixelOffset(R.dimen.divider_width_change_offset)
        commonMargin = resources.getDimensionPixelOffset(R.dimen.common_margin)
    }

    //计算分割线变化区间并监听目标view的滑动
    override fun onStartNestedScroll(parent: CoordinatorLayout,
        appBarLayout: AppBarLayout, directTargetChild: View,
        target: View, axes: Int, type: Int): Boolean {
        appBarHeight = appBarLayout.measuredHeight
        // The thresholds step upward: alpha fades over the band from appBarHeight -
        // alphaRangeOffset up to appBarHeight, then width grows over the next dividerWidthOffset
        // pixels above that; height 200 with offsets 40 and 30 gives 160, 160 and 130.
        dividerAlphaChangeEndY = appBarHeight - alphaRangeOffset
        dividerWidthChangeInitY = dividerAlphaChangeEndY
        dividerWidthChangeEndY = dividerWidthChangeInitY - dividerWidthOffset
        AiMemoryLog.debug(TAG, "listFirstChildInitY= " + appBarHeight + " dividerAlphaChangeEndY= " + dividerAlphaChangeEndY
                + " dividerWidthChangeInitY= " + dividerWidthChangeInitY + " dividerWidthChangeEndY= " + dividerWidthChangeEndY)
        dividerView = parent.findViewById(R.id.divider_line)
        if (dividerView != null) {
            val param = dividerView!!.layoutParams
            // Margin changes need MarginLayoutParams, and any other param type leaves
            // dividerLayoutParams null so the margins are left unchanged.
            dividerLayoutParams = if (param is MarginLayoutParams) param else null
        }
        appBarLayout.getLocationInWindow(appBarLocation)
        scrollTarget = target
        // This replaces any earlier scroll-change listener on the target, so every later scroll
        // position change reruns onListScroll.
        scrollTarget?.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            onListScroll()
        }
        // Returning false means the behavior does not accept the nested scroll, so this call only
        // sets up the state and the listener.
        return false
    }


    /**
     * Picks the first VISIBLE child of the scroll target and falls back to the target itself when
     * it is not a ViewGroup or has no visible child; it runs on every scroll event, so it follows
     * whichever child is first visible at that moment.
     */
    private fun findScrollChild() {
        scrollChild = null
        if (scrollTarget is ViewGroup && (scrollTarget as ViewGroup).childCount > 0) {
            for (i in 0  until (scrollTarget as ViewGroup).childCount) {
                if ((scrollTarget as ViewGroup).getChildAt(i).visibility == View.VISIBLE) {
                    scrollChild = (scrollTarget as ViewGroup).getChildAt(i)
                    AiMemoryLog.info(TAG, "getChild child= $scrollChild")
                    break
                }
            }
        }
        if (scrollChild == null) {
            AiMemoryLog.info(TAG, "getChild scrollView= $scrollTarget")
            scrollChild = scrollTarget
        }
    }


    //位置偏移的时候会触发
    private fun onListScroll() {
        // With no divider, found under the parent when a nested scroll starts, there is nothing to
        // update.
        if (dividerView == null) {
            return
        }
        findScrollChild()
        if (scrollChild != null) {//获取列表的可见区域的位置
            scrollChild!!.getLocationInWindow(listLocation)
        }
        val y = listLocation[1]
        val newOffset = when {
            y < dividerAlphaChangeEndY -> alphaRangeOffset
            y > appBarHeight -> 0
            else -> appBarHeight - y
        }
        currentOffset = newOffset
        val location2Y = appBarLocation[1] //appBarLayout到顶部的距离
        AiMemoryLog.debug(TAG, "onListScroll y= " + y + " newOffset= " + newOffset +
            "  appBarLayoutHeight= " + appBarHeight + "  location2Y= " + location2Y)
        // alpha 渐变
        //新的View到顶部的距离大于dividerAlphaChangeEndY时，透明度开始改变
        if (y > dividerAlphaChangeEndY) {
            //真实滑动的距离 ，不使用y位置距离，位置距离会改变
            dividerAlpha = Math.abs(currentOffset).toFloat() / alphaRangeOffset
            // Above the alpha end line, alpha is offset / alphaRangeOffset, so y=180 gives 20/40 =
            // 0.5 and y past appBarHeight gives 0; at or below the end line the divider is fully
            // opaque.
            dividerView?.alpha = dividerAlpha
            AiMemoryLog.debug(TAG, "onListScroll alpha= $dividerAlpha")
        } else {
            dividerView?.alpha = 1f
            AiMemoryLog.debug(TAG, "onListScroll alpha=1")
        }

        //margin 变化
        val diff = when {
            // The width phase starts where the alpha phase ends, and diff is how far y lies above
            // dividerWidthChangeInitY, clamped to 0..dividerWidthOffset; with init 160 and end
            // 130, y=150 gives 10 and y=100 gives 30.
            y < dividerWidthChangeEndY -> dividerWidthOffset
            y > dividerWidthChangeInitY -> 0
            else -> dividerWidthChangeInitY - y
        }
        AiMemoryLog.info(TAG, "onListScroll alpha= $dividerAlpha")
        //宽度差值
        currentOffset = diff
        // Below the width start line the divider keeps commonMargin on both sides.
        if (y > dividerWidthChangeInitY) {
            marginFraction = 0f
            if (dividerLayoutParams != null) {
                dividerLayoutParams?.setMargins(commonMargin, dividerLayoutParams!!.topMargin,
                    commonMargin, dividerLayoutParams!!.bottomMargin)
            }
            // Reassigning layoutParams makes the view request a new layout, which applies the
            // changed margins.
            dividerView?.layoutParams = dividerLayoutParams
        } else {
            //差值距离和最大差值距离的百分比
            marginFraction = Math.abs(diff).toFloat() / dividerWidthOffset
            // Side margins shrink linearly from commonMargin to 0 as the fraction goes from 0 to
            // 1; diff 10 of 30 with commonMargin 24 gives (24 * 2/3).toInt() = 16 px on each side.
            if (dividerLayoutParams != null) {
                dividerLayoutParams?.setMargins((commonMargin * (1 - marginFraction)).toInt(), dividerLayoutParams!!.topMargin,
                    (commonMargin * (1 - marginFraction)).toInt(), dividerLayoutParams!!.bottomMargin)
            }
            dividerView?.layoutParams = dividerLayoutParams
        }
    }

    /**
     * AbsListView scroll callbacks run the same update as the scroll-change listener.
     */
    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        onListScroll()
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

    }
    companion object {
        private const val TAG = "SmallTabBehavior"
    }
}
