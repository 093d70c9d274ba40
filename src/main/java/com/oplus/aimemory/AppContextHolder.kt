/*
 * Keeps one Context for the whole process, and all four getters return that same object.
 * setContext stores the application context, or the given one when that is null. Any read before
 * setContext has run throws UninitializedPropertyAccessException, because the field is lateinit.
 */
package com.oplus.aimemory

import android.content.Context

/**
 * Holds the application Context, set by AiMemoryApp.attachBaseContext.
 */
object AppContextHolder {

    private lateinit var holdContext: Context

    @JvmStatic
    fun setContext(context: Context) {
        holdContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context = holdContext

    @JvmStatic
    fun getAppContext(): Context = holdContext

    val context: Context
        @JvmName("context") get() = holdContext

    val appContext: Context
        @JvmName("appContext") get() = holdContext
}
