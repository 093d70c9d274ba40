/*
 * Keeps one process-wide application context, taken from the context that DBInitializer passes at
 * startup.
 */
package com.oplus.aimemory.db

import android.annotation.SuppressLint
import android.content.Context

object DbContextHolder {
    @SuppressLint("StaticFieldLeak")
    private var appContext: Context? = null

    fun setAppContext(context: Context) {
        appContext = context.applicationContext
    }
}
