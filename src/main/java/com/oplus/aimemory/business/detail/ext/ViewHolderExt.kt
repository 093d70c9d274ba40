/*
 * Lets a ViewHolder read context, resources and theme straight from its itemView, and load
 * strings, dimensions and drawables with short calls.
 */
package com.oplus.aimemory.business.detail.ext

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.res.ResourcesCompat

val RecyclerView.ViewHolder.context: Context get() = itemView.context
val RecyclerView.ViewHolder.resources: Resources get() = context.resources
val RecyclerView.ViewHolder.theme: Resources.Theme get() = context.theme

/**
 * formatArgs is spread into Resources.getString. With no arguments, this returns the plain string.
 */
fun RecyclerView.ViewHolder.getString(@StringRes id: Int, vararg formatArgs: Any): String {
    return resources.getString(id, *formatArgs)
}

/**
 * Returns the dimension converted to pixels as a Float.
 */
fun RecyclerView.ViewHolder.getDimension(@DimenRes id: Int): Float {
    return resources.getDimension(id)
}

fun RecyclerView.ViewHolder.getDrawable(@DrawableRes id: Int): Drawable? {
    // Passes the holder's theme so that theme attributes in the drawable resolve. The result is
    // nullable, as ResourcesCompat declares it.
    return ResourcesCompat.getDrawable(resources, id, theme)
}
