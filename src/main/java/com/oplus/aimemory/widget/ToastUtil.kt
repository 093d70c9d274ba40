/*
 * Shows toasts with the application context from any thread. On the main thread the toast is shown
 * at once; on any other thread it is posted to a main-looper handler. Resource variants resolve
 * the string first, and the top-level functions forward to the object.
 */
package com.oplus.aimemory.widget

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.oplus.aimemory.AppContextHolder

/**
 * Toasts of the app, shown on the main thread from any thread.
 */
object ToastUtil {

    private val mainHandler = Handler(Looper.getMainLooper())

    private fun showToast(text: CharSequence?, duration: Int) {
        // Null or empty text shows nothing.
        if (text.isNullOrEmpty()) return
        val block = { Toast.makeText(AppContextHolder.context, text, duration).show() }
        // Toasts need a thread with a looper, so posting to the main looper keeps background
        // callers from failing.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    @JvmStatic
    fun showShortToast(text: CharSequence?) = showToast(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLongToast(text: CharSequence?) = showToast(text, Toast.LENGTH_LONG)

    @JvmStatic
    fun showShortResToast(@StringRes resId: Int) = showToast(AppContextHolder.context.getString(resId), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLongResToast(@StringRes resId: Int) = showToast(AppContextHolder.context.getString(resId), Toast.LENGTH_LONG)

    @JvmStatic
    fun show(@StringRes resId: Int) = showShortResToast(resId)
}

fun showLongToast(text: CharSequence?) = ToastUtil.showLongToast(text)

fun showLongResToast(@StringRes resId: Int) = ToastUtil.showLongResToast(resId)
