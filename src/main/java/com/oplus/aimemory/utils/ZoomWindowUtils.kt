/*
 * Wraps the OplusZoomWindowManager calls that check whether a package supports zoom mode and start
 * an intent in a zoom window, for the current user with this app as caller.
 */
package com.oplus.aimemory.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.wrapper.os.UserHandle
import com.oplus.zoomwindow.OplusZoomWindowManager

object ZoomWindowUtils {
    @JvmStatic
    fun isZoomModeSupported(context: Context, pkg: String): Boolean {
        return runCatching {
            OplusZoomWindowManager.getInstance().isSupportZoomMode(pkg, UserHandle.myUserId(), context.packageName, null)
        }
            .onFailure {
                // Any throwable is logged and read as not supported.
                AiMemoryLog.error(TAG, "isSupportZoomMode failed: ${it.message}")
            }
            .getOrDefault(false)
    }

    @JvmStatic
    fun launchInZoomWindow(context: Context, intent: Intent) {
        runCatching {
            val options = Bundle().apply {
                putInt("extra_window_mode", 100)
            }
            // The flag is added to the caller's intent itself, so it stays set for the fallback
            // start below.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            OplusZoomWindowManager.getInstance().startZoomWindow(
                intent,
                options,
                UserHandle.myUserId(),
                context.packageName
            )
        }.onFailure {
            AiMemoryLog.error(TAG, "startZoomWindow failed: ${it.message}")
            // If the zoom-window start throws, the same intent is started as a normal activity; an
            // exception from this fallback reaches the caller.
            context.startActivity(intent)
        }
    }
    private const val TAG = "ZoomWindowUtils"
}
