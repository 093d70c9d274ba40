/*
 * Holds a popup menu entry as resource ids plus an action, turning them into an icon and text only
 * when given a Context.
 */
package com.oplus.aimemory.base.entity

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
/**
 * 菜单项：名称资源、可选的图标资源以及对应的动作
 */
data class PopupMenuItem(private val nameRes: Int, private val iconRes: Int?, val action: () -> Unit) {
    fun loadIcon(context: Context): Drawable? {
        // Returns null when the entry has no icon resource.
        return iconRes?.let { AppCompatResources.getDrawable(context, it) }
    }

    fun loadName(context: Context): String {
        return context.getString(nameRes)
    }

    override fun toString(): String {
        // Prints the raw resource ids, not the resolved text.
        return "AMenuItem(nameRes=$nameRes, iconRes=$iconRes, action=$action)"
    }
}
