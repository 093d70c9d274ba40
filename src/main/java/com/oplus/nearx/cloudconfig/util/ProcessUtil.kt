/*
 * Returns the package name of the given context, unchanged.
 */
package com.oplus.nearx.cloudconfig.util

import android.content.Context

object ProcessUtil {
    fun getPackageName(context: Context): String? = context.packageName
}
