/*
 * Reads the status bar height and switches an activity window to edge-to-edge drawing with a
 * transparent status bar. The height comes from the platform dimension resource, or zero if that
 * resource is missing. The immersive method sets the layout flags first, then the bar colors. It
 * then rereads the flags and adds or clears the light-bar flags by night mode.
 */
package com.oplus.aimemory.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.darkmode.COUIDarkModeUtil

object StatusBarUtils {

  @SuppressLint("InternalInsetResource")
  @JvmStatic
  fun getStatusBarHeight(context: Context): Int {
    val resourceId = context.resources.getIdentifier(
      "status_bar_height",
      "dimen",
      "android"
    )
    // getIdentifier returns 0 for an unknown name, so any non-positive id falls back to a height
    // of zero.
    return if (resourceId > 0) {
      context.resources.getDimensionPixelSize(resourceId)
    } else 0
  }

  @JvmStatic
  fun applyImmersiveStatusBar(mActivity: Activity) {

    val window = mActivity.window
    val decorView = mActivity.window.decorView

    val systemUiFlags =
      (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

    decorView.systemUiVisibility = systemUiFlags

    window.statusBarColor = Color.TRANSPARENT

    window.navigationBarColor = COUIContextUtil.getAttrColor(
      mActivity, android.R.attr.navigationBarColor)

    var flags = decorView.systemUiVisibility
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

    // Dark mode adaptation
    flags = if (COUIDarkModeUtil.isNightMode(mActivity)) {
      // Night mode clears both light-bar flags so the bar icons draw light on dark backgrounds.
      flags and
          (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
    } else {
      flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
          View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    }

    decorView.systemUiVisibility = flags
  }

}
