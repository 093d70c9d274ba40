/*
 * Fades a drawer's divider line in and slides it sideways as the drawer's content scrolls, using
 * the drawer's position in the window. onStartNestedScroll is used only as a hook. On the first
 * qualifying vertical scroll it records the drawer's measured height as the baseline, stores the
 * scroll target and the divider view, and derives the y thresholds from dimension resources. On
 * every qualifying start it also registers onListScroll on the target. onListScroll then maps the
 * window y of the first visible child to an alpha value and to left and right margins. Thresholds
 * depend on mResources, which init sets only when the two-argument constructor receives a non-null
 * context.
 */
package com.oplus.aimemory.business.conversation.drawer

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AbsListView.OnScrollListener
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.oplus.aimemory.business.conversation.R
import kotlin.math.abs

/**
 * 抽屉behavior
 */
class DrawerBehavior : CoordinatorLayout.Behavior<ViewGroup>,
    OnScrollListener {
    /**
     * True only when the drawer's CoordinatorLayout gravity is exactly Gravity.END. END combined
     * with other flags counts as a left drawer.
     */
    private var isRightDrawer = false
    /**
     * 记录view在窗口中的Location的y值
     */

    private var mLocationY = 0
    /**
     * 根据子view位置计算出的offset
     */
    private var mNewOffset = 0

    private var mCurrentOffset = 0

    /**
     * Fraction of mDividerAlphaChangeOffset already covered, used directly as the divider alpha.
     */
    private var mDividerAlphaRange = 0f

    /**
     * Fraction of the width band covered, from 0 to 1, which shifts the margins from one side to
     * the other.
     */
    private var mDividerWidthRange = 0f

    /**
     * Nested-scroll target captured once; onListScroll reads its first visible child, or the
     * target itself.
     */
    private var mScrollView: View? = null

    private var mDivider: View? = null

    private var mDividerParams: RelativeLayout.LayoutParams? = null

    /**
     * 左右间距
     */
    private var mMarginLeftRight = 0

    /**
     * divider透明度变化时的高度差，和透明改变对应
     */
    private var mDividerAlphaChangeOffset = 0

    /**
     * divider透明度变化结束的y坐标，和透明改变对应
     */
    private var mDividerAlphaChangeEndY = 0

    /**
     * divider宽度变化时的高度差，和宽度改变对应
     */
    private var mDividerWidthChangeOffset = 0

    /**
     * divider宽度变化开始的y坐标，和宽度改变对应
     */
    private var mDividerWidthChangeInitY = 0

    /**
     * divider宽度变化结束时的y坐标，和宽度改变对应
     */
    private var mDividerWidthChangeEndY = 0

    /**
     * 抽屉的初始测量高度
     */
    private var mListFirstChildInitY = 0

    private lateinit var mResources: Resources

    constructor() {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        if (context != null) {
            init(context)
        }
    }

    /**
     * Always returns false, so the behavior never accepts the nested scroll. It only runs the
     * one-time setup and attaches the scroll listener to the target. That listener replaces any
     * earlier one on the target each time this condition holds.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: ViewGroup,
        directTargetChild: View, target: View, axes: Int, type: Int
    ): Boolean {
        var handled = false
        if (axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0) {
            // Acts only when the drawer is at least as tall as the space left beside the direct
            // target child.
            if (coordinatorLayout.height - directTargetChild.height <=
                child.height
            ) {
                // The baseline is still unset, so setup runs here once; later starts skip it and
                // only reattach the listener.
                if (mListFirstChildInitY <= 0) {
                    mListFirstChildInitY = child.measuredHeight
                    mScrollView = target

                    /**
                     * 获取子view中的分割线
                     */
                    mDivider = child.findViewById(R.id.divider_line)
                    if (mDivider != null) {
                        mDividerParams =
                            mDivider!!.layoutParams as? RelativeLayout.LayoutParams
                    }
                    // Example: with a baseline of 600 and an alpha offset of 100, the divider
                    // reaches full opacity once the child's y is below 500.
                    mDividerAlphaChangeEndY = mListFirstChildInitY -
                            mDividerAlphaChangeOffset
                    // The width band starts a resource-defined distance above the baseline and
                    // ends mDividerWidthChangeOffset further up.
                    mDividerWidthChangeInitY = (mListFirstChildInitY -
                            mResources.getDimensionPixelOffset(R.dimen.divider_width_start_count_offset))
                    mDividerWidthChangeEndY = mDividerWidthChangeInitY -
                            mDividerWidthChangeOffset

                    /**
                     * 判断当前抽屉是否显示在右侧：
                     * gravity为8388613（Gravity.END）时，抽屉在右侧
                     */
                    val lp = child.layoutParams
                    var clp: CoordinatorLayout.LayoutParams? = null
                    if (lp is CoordinatorLayout.LayoutParams) {
                        clp = lp
                    }
                    isRightDrawer = clp != null
                            && clp.gravity == Gravity.END
                }

                /**
                 * 添加滑动监听，滑动时更新分割线
                 */
                target.setOnScrollChangeListener { _: View?, _: Int, _: Int, _: Int, _: Int -> onListScroll() }
            }
        }
        return handled
    }

    private fun init(context: Context) {
        val resources = context.resources
        mMarginLeftRight = resources.getDimensionPixelOffset(R.dimen.common_margin)
        mDividerAlphaChangeOffset = resources.getDimensionPixelOffset(R.dimen.line_alpha_range_change_offset)
        mDividerWidthChangeOffset = resources.getDimensionPixelOffset(R.dimen.divider_width_change_offset)
        mResources = resources
    }

    private var mChild: View? = null
    private val mLocation = IntArray(2)

    /**
     * 滑动时的回调
     */
    private fun onListScroll() {
        // Reset on every scroll so the search below starts fresh; with no visible child, the
        // scroll view itself is measured.
        mChild = null
        val scrollViewG = mScrollView as? ViewGroup
        if (scrollViewG != null && scrollViewG.childCount > 0) {
            val childCount = scrollViewG.childCount
            for (i in 0 until childCount) {
                if (scrollViewG.getChildAt(i).visibility == View.VISIBLE) {
                    mChild = scrollViewG.getChildAt(i)
                    break
                }
            }
        }
        if (mChild == null) {
            mChild = mScrollView
        }
        mChild?.getLocationInWindow(mLocation)
        mLocationY = mLocation[1]
        // Clamped offset: the full alpha offset above the end line, 0 below the baseline,
        // otherwise the distance moved up from the baseline.
        mNewOffset = if (mLocationY < mDividerAlphaChangeEndY) {
            // 当子view的y位置小于指定的值时，需要保持offset一直最大
            mDividerAlphaChangeOffset
        } else if (mLocationY > mListFirstChildInitY) {
            // 当子view的y位置大于初始值时，offset为0
            0
        } else {
            mListFirstChildInitY - mLocationY
        }
        mCurrentOffset = mNewOffset

        // 每次滑动，修改分割线的透明度
        if (mLocationY > mDividerAlphaChangeEndY) {
            mDividerAlphaRange = abs(mNewOffset).toFloat() / mDividerAlphaChangeOffset
            if (mDivider != null) {
                mDivider!!.alpha = mDividerAlphaRange
            }
        } else {
            if (mDivider != null) {
                mDivider!!.alpha = 1f
            }
        }

        /**
         * 计算此次滑动修改分割线的宽度
         */
        mNewOffset = if (mLocationY < mDividerWidthChangeEndY) {
            // 当子view的y位置小于指定的值时，需要保持offset一直最大
            mDividerWidthChangeOffset
        } else if (mLocationY > mDividerWidthChangeInitY) {
            // 当子view的y位置大于宽度变化开始的值时，offset为0
            0
        } else {
            // Same clamping as for alpha, but inside the width band from mDividerWidthChangeInitY
            // up to mDividerWidthChangeEndY.
            mDividerWidthChangeInitY - mLocationY
        }
        mCurrentOffset = mNewOffset

        /**
         * 每次滑动，修改分割线的长度
         */
        mDividerWidthRange = abs(mNewOffset).toFloat() / mDividerWidthChangeOffset
        // Left and right margins always add up to mMarginLeftRight before truncation, so the
        // divider shifts sideways. Example: a left drawer with margin 24 and range 0.25 gets left
        // 18 and right 6; a right drawer gets the mirror.
        val leftMargin = (if (isRightDrawer) mMarginLeftRight * mDividerWidthRange
        else mMarginLeftRight * (1 - mDividerWidthRange)).toInt()
        val rightMargin = (if (isRightDrawer) mMarginLeftRight * (1 - mDividerWidthRange)
                else mMarginLeftRight * mDividerWidthRange).toInt()
        // Top and bottom margins are kept as they are; only the horizontal margins change.
        if (mDividerParams != null) {
            mDividerParams!!.setMargins(
                leftMargin, if (mDividerParams != null)
                    mDividerParams!!.topMargin else 0,
                rightMargin, if (mDividerParams != null)
                    mDividerParams!!.bottomMargin else 0
            )
        }
        if (mDivider != null) {
            // The params are assigned again so the divider picks up the changed margins and lays
            // itself out again.
            mDivider!!.layoutParams = mDividerParams
        }
    }

    /**
     * 滑动时的回调
     */

    override fun onScroll(view: AbsListView?, firstVisibleItem: Int,
                          visibleItemCount: Int, totalItemCount: Int) {
        // A list scroll callback runs the same divider update as a view scroll change.
        onListScroll()
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

}
