/*
 * Switches all of a bottom navigation bar's menu items on or off in place, and shows or hides a
 * bottom bar view. The shorter functions and the extension forms all go through
 * setMenuItemsEnabled, so its loop is the one place the enabled state is written.
 */
package com.oplus.aimemory.base

import android.view.View
import com.garberex.appcompat.bottomnavigation.COUINavigationView

/** Enables or disables every item of a bottom navigation bar's menu. */
fun setMenuItemsEnabled(bottomBar: COUINavigationView, enabled: Boolean) {
    val menu = bottomBar.menu
    for (i in 0 until menu.size()) {
        menu.getItem(i).isEnabled = enabled
    }
}

fun disableMenuItems(bottomBar: COUINavigationView) = setMenuItemsEnabled(bottomBar, false)

fun enableMenuItems(bottomBar: COUINavigationView) = setMenuItemsEnabled(bottomBar, true)

fun COUINavigationView.disableAllItems() = setMenuItemsEnabled(this, false)

fun COUINavigationView.enableAllItems() = setMenuItemsEnabled(this, true)

/**
 * Shows or hides a screen's bottom action bar.
 */
object BottomBarUtils {

    @JvmStatic
    fun show(bottomBar: View) {
        bottomBar.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(bottomBar: View) {
        // GONE rather than INVISIBLE, so the hidden bar gives its space back to the layout.
        bottomBar.visibility = View.GONE
    }
}
