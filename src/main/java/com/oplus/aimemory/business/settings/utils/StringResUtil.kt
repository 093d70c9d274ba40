/*
 * Resolves a string resource id to text through the application context, either as an Int
 * extension or through an object method that delegates to it.
 */
package com.oplus.aimemory.business.settings.utils

import androidx.annotation.StringRes
import com.oplus.aimemory.AppContextHolder

fun @receiver:StringRes Int.getStringById(): String {
    return AppContextHolder.context.resources.getString(this)
}

/** Callers name the lookup as StringResUtil.getStringById(res). */
object StringResUtil {
    fun getStringById(@StringRes resId: Int): String = resId.getStringById()
}
