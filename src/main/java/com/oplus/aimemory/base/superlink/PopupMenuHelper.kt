/*
 * Builds COUIPopupListWindow popups from menu data without showing them; the caller shows the
 * window. createMenuWindow runs each PopupMenuItem's own action, while createTripleMenuWindow maps
 * Triples of action, title resource and optional icon resource to list items and reports the
 * chosen action through a single callback. Both dismiss the window after a click.
 */
package com.oplus.aimemory.base.superlink

import android.content.Context
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.garberex.appcompat.poplist.PopupListItem
import androidx.appcompat.content.res.AppCompatResources
import com.oplus.aimemory.base.entity.PopupMenuItem

object PopupMenuHelper {
    fun createMenuWindow(
        context: Context,
        menus: List<PopupMenuItem>
    ): COUIPopupListWindow {

        val popupListWindow = COUIPopupListWindow(context)
        popupListWindow.setDismissTouchOutside(true)

        popupListWindow.itemList = menus.map {
            PopupListItem.Builder()
                .setTitle(it.loadName(context))
                .setIcon(it.loadIcon(context))
                .build()
        }
        // itemList was built from menus in the same order, so position indexes menus directly, and
        // getOrNull ignores an out-of-range position.
        popupListWindow.setOnItemClickListener { parent, view, position, id ->
            val item = menus.getOrNull(position)
            item?.action?.invoke()
            popupListWindow.dismiss()
        }

        return popupListWindow
    }

    /**
     * Window with action callback to return the clicked action, uses Triple<T, Int, Int?> (string and drawable res ids) for menu items
     */
    fun <T> createTripleMenuWindow(
        context: Context,
        menuItemData: List<Triple<T, Int, Int?>>, // Action, text res id, icon res id
        onItemClick: (T?) -> Unit
    ): COUIPopupListWindow {
        val item = menuItemData
        val list = item.map {
            PopupListItem.Builder().apply {
                reset()
                setTitle(context.getString(it.second))
                // A null icon resource leaves the item without an icon.
                if (it.third != null)
                    setIcon(AppCompatResources.getDrawable(context, it.third!!))
            }.build()
        }
        val popupListWindow = COUIPopupListWindow(context)
        popupListWindow.setDismissTouchOutside(true)
        popupListWindow.itemList = list
        // Clicked positions map back to the action in the same Triple list the items were built
        // from.
        popupListWindow.setOnItemClickListener { parent, view, position, id ->
            onItemClick.invoke(item[position].first)
            popupListWindow.dismiss()
        }
        // Null tells the caller the window closed, for example through a touch outside, which
        // setDismissTouchOutside(true) enables.
        popupListWindow.setOnDismissListener {
            onItemClick.invoke(null)
        }

        return popupListWindow
    }
}
