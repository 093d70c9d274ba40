/*
 * Header row with a dropdown that picks a "recent" span of 7, 30, 90 or 365 days. Each bind looks
 * up the label, rotate icon and container, shows the current label, and reconfigures a reused
 * COUIClickSelectMenu on the container. Choosing an item updates selectedIndex and the label,
 * reports the day count to the listener, and dismisses the menu. The rotate view expands and
 * collapses as the menu shows and hides. Item clicks within 500 ms of the last accepted click are
 * ignored, using a timestamp shared by all instances.
 */
package com.oplus.aimemory.business.settings.preference

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.garberex.appcompat.poplist.COUIClickSelectMenu
import com.garberex.appcompat.poplist.COUIContextMenu
import com.garberex.appcompat.poplist.PopupListItem
import com.garberex.appcompat.rotateview.COUIRotateView
import com.oplus.aimemory.business.settings.R

/**
 * 最近条目标题和下拉菜单
 */
class InformationHeaderPreference @JvmOverloads constructor(context: Context, attr: AttributeSet?=null) : Preference(context, attr) {
    private var clickSelectMenu: COUIClickSelectMenu? = null
    private var rotateView: COUIRotateView? = null
    private var container: ConstraintLayout? = null
    private var menuTextView: TextView? = null
    private var menuSelectDaysListener: OnMenuSelectDayListener? = null

    init {
        setLayoutResource(R.layout.layout_information_header)
    }

    fun setOnMenuSelectDayListener(mOnMenuSelectDay: OnMenuSelectDayListener?) {
        menuSelectDaysListener = mOnMenuSelectDay
    }

    interface OnMenuSelectDayListener {
        fun onDaySelected(selectDays: Int)
    }

    /**
     * Indexes both dayLabels and dayValues, which must stay in the same order; it starts at 0,
     * meaning 7 days.
     */
    private var selectedIndex = 0

    private val dayLabels = listOf(
        context.getString(com.oplus.aimemory.base.R.string.collect_info_seven_day),
        context.getString(com.oplus.aimemory.base.R.string.collect_info_one_month),
        context.getString(com.oplus.aimemory.base.R.string.collect_info_three_month),
        context.getString(com.oplus.aimemory.base.R.string.collect_info_one_year)
    )
    private val dayValues = listOf(7, 30, 90, 365)

    /**
     * Rebuilds the items so the checked mark follows selectedIndex, and registers them only if the
     * container view was found.
     */
    private fun buildMenuItems(context: Context) {
        val items = ArrayList<PopupListItem>()
        dayLabels.forEachIndexed { index, title ->
            items.add(
                PopupListItem.Builder().apply {
                    setTitle(title)
                    setIsEnable(true)
                    setIsChecked(index == selectedIndex)
                }.build()
            )
        }

        container?.let { view ->
            clickSelectMenu?.registerForClickSelectItems(view, items)
            clickSelectMenu?.popup?.setUseBackgroundBlur(true)
        }
    }

    companion object {
        /**
         * This lives in the companion object, so a click on any instance's menu opens the debounce
         * window for all of them.
         */
        private var lastClickTime: Long = 0
    }

    // 检查有效点击
    private fun isEffectiveClick(): Boolean {
        val effectiveClick = !checkClickInterval(500)
        Log.d("InformationHeaderPreference", "isEffectiveClick = $effectiveClick")
        return effectiveClick
    }

    // 检查距上次点击是否仍在间隔内
    private fun checkClickInterval(intervalsTime: Long): Boolean {
        val curTime = SystemClock.uptimeMillis()
        // Example: last accepted at 1000, click at 1400 gives 400 ≤ 500, so it is rejected and the
        // timestamp is kept. A click at 1600 gives 600 and is accepted, storing the new time.
        if ((curTime - lastClickTime) <= intervalsTime) {
            return true
        } else {
            lastClickTime = SystemClock.uptimeMillis()
            return false
        }
    }

    private fun setupMenu(context: Context){
        // The menu survives rebinds, and its listeners are replaced on each bind.
        if (clickSelectMenu == null) {
            clickSelectMenu = COUIClickSelectMenu(context)
        }
        buildMenuItems(context)
        clickSelectMenu?.setHelperEnabled(true)

        // Rebuilding the items on a container tap keeps the checked state current before the menu
        // opens.
        clickSelectMenu?.setOnPreciseClickListener { view, x, y ->
            // 点击容器时刷新菜单项
            if (view.id == R.id.recently_container) {
                buildMenuItems(context)
            }
        }

        clickSelectMenu?.setOnItemClickListener { parent, view, position, id ->

            if(!isEffectiveClick()){
                return@setOnItemClickListener
            }
            // The position is used directly as the index into both lists, so menu items must match
            // the order of dayLabels.
            selectedIndex = position
            menuTextView?.text = dayLabels[selectedIndex]
            menuSelectDaysListener?.onDaySelected(dayValues[position])
            clickSelectMenu?.dismiss()
        }
        clickSelectMenu?.setMenuShowStateListener(object : COUIContextMenu.MenuShowStateListener{
            override fun onDismiss() {
                rotateView?.startCollapseAnimation()
                Log.d("InformationHeaderPreference","onClick = onDismiss")
            }

            override fun onShow() {
                rotateView?.startExpandAnimation()
                Log.d("InformationHeaderPreference","onClick = onShow")
            }
        })
    }

    fun bindViews(holder: PreferenceViewHolder) {
        val itemView = getItemView(holder)
        menuTextView = itemView?.findViewById(R.id.recently_menu_tv)
        rotateView = itemView?.findViewById(R.id.recently_rotate_view)
        container = itemView?.findViewById(R.id.recently_container)
        menuTextView?.text = dayLabels[selectedIndex]

        setupMenu(context)
    }

    /**
     * Returns null only when no holder is given.
     */
    fun getItemView(holder: PreferenceViewHolder?):View?{
        if (holder != null){
            return holder.itemView
        }

        return null
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The views are rebound on every bind because the row view may be recycled.
        bindViews(holder)
    }
}
