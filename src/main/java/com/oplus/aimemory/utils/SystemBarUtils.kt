/*
 * Controls an activity's status and navigation bars with the deprecated View system-UI flags,
 * which the file-level suppression covers. setSystemUiMode and setTransparentStatusBar both end in
 * setSystemUiFlags, which replaces the decor view's whole flag set, so flags from an earlier call
 * are dropped unless passed again.
 */
package com.oplus.aimemory.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager

@Suppress("DEPRECATION")
object SystemBarUtils {

    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    @JvmStatic
    fun getNavigationBarHeight(activity: Activity): Int {
        val resources: Resources = activity.resources
        // The height is the framework's own navigation_bar_height dimension, found by name in the
        // android package and returned in pixels.
        val resourceId: Int = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    @JvmStatic
    fun setSystemUiMode(activity: Activity, mode: Int) {
        // Every mode hides both bars and lays content out behind them; mode 1 adds IMMERSIVE, so
        // bars revealed by a swipe stay until hidden again, mode 2 adds IMMERSIVE_STICKY, so they
        // show briefly and hide by themselves, and other values add neither.
        val flags = when (mode) {
            1 -> View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE or
                        View.SYSTEM_UI_FLAG_FULLSCREEN

            2 -> View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN

            else -> View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
        }
        setSystemUiFlags(activity, flags)
    }

    @JvmStatic
    fun setTransparentStatusBar(activity: Activity, windowFlags: Int, systemUIFlags: Int) {
        val window = activity.window
        // The layout flags let content draw under both bars, so the transparent colour set next
        // shows the content beneath.
        setSystemUiFlags(
            activity,
            systemUIFlags or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        )
        window.statusBarColor = Color.TRANSPARENT
    }

    @JvmStatic
    fun setSystemUiFlags(activity: Activity, flag: Int) {
        val window = activity.window
        val decorView = window.decorView
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // FLAG_LAYOUT_NO_LIMITS is cleared first so the window stays within screen bounds while
        // the given flags decide bar visibility.
        decorView.systemUiVisibility = flag
    }

    @JvmStatic
    fun clearSystemBarsAppearance(activity: Activity) {
        val controller: WindowInsetsController? = activity.window.insetsController

        if (controller != null) {
            // Clearing APPEARANCE_LIGHT_STATUS_BARS gives light status bar icons; the call is
            // skipped when the window has no insets controller.
            controller.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }
    }

    @JvmStatic
    fun setFullScreen(activity: Activity) {
        val windowFlag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        val systemUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setTransparentStatusBar(activity, windowFlag, systemUIFlag)
    }
}
