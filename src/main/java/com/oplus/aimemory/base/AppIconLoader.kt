/*
 * Resolves an app icon bitmap for a package and hands it to a callback, falling back to a bundled
 * default drawable. loadAppIcon first checks the per-package config gate. When the gate is closed,
 * the default icon is delivered at once. Otherwise AppInfoUtils fetches the bitmap, either by its
 * normal path or from system and disk, and the completion handlers swap a null result for the
 * default. The callback can still get null if the default drawable cannot be loaded.
 */
package com.oplus.aimemory.base

import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.info.AppInfoUtils
import com.oplus.aimemory.update.aigc.AIGCConfig
import com.oplus.aimemory.update.appicon.AppIconConfig

object AppIconLoader {
    @JvmStatic
    fun loadAppIcon(
        sourcePkg: String?,
        fromSystemAndDisk: Boolean = false,
        onResult: (android.graphics.Bitmap?) -> Unit
    ) {
        AiMemoryLog.debugWithThrowable(
            "AppUtils",
            "sourcePkg=$sourcePkg, fromSystemAndDisk=$fromSystemAndDisk"
        )
        // This uses the default code "appIcon2", so it asks AppIconConfig.isAllowed, and a null
        // package name is passed on as is.
        if (!isIconConfigEnabled(sourcePkg)) {
            onResult(getDefaultIcon())
        } else {
            if (!fromSystemAndDisk) {
                AppInfoUtils.getBitmap(sourcePkg) { onIconLoaded(onResult, it) }
            } else {
                AppInfoUtils.getBitmapFromSystemAndDisk(sourcePkg) { onSystemIconLoaded(onResult, it) }
            }
        }
    }

    private fun onIconLoaded(
        onResult: (android.graphics.Bitmap?) -> Unit,
        bitmap: android.graphics.Bitmap?,
    ) {
        onResult(bitmap ?: getDefaultIcon())
    }

    private fun onSystemIconLoaded(
        onResult: (android.graphics.Bitmap?) -> Unit,
        bitmap: android.graphics.Bitmap?,
    ) {
        onResult(bitmap ?: getDefaultIcon())
    }

    @JvmStatic
    fun getDefaultIcon(): android.graphics.Bitmap? {
        val drawable = ContextCompat.getDrawable(AppContextHolder.getContext(), R.drawable.default_app_icon)
        if (drawable == null) {
            return null
        }
        // toBitmap sizes the bitmap from the drawable's intrinsic width and height.
        return drawable.toBitmap()
    }

    @JvmStatic
    fun isIconConfigEnabled(packageName: String?, configCode: String = "appIcon2"): Boolean {
        // Any unknown code counts as allowed: for example, "other" returns true without checking
        // any config.
        return when (configCode) {
            "appIcon2" -> {
                AppIconConfig.isAllowed(packageName)
            }

            "aigc" -> {
                AIGCConfig.isPackageVisible(packageName)
            }

            else -> true
        }
    }
}
