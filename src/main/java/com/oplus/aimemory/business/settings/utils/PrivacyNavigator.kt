/*
 * Opens the system downloads list from any Context. openPolicy makes the same call under another
 * name.
 */
package com.oplus.aimemory.business.settings.utils

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.oplus.aimemory.debug.AiMemoryLog

/**
 * "View" action of the tip shown after a policy text was saved to Downloads: opens the system's
 * downloads list, where the saved file is.
 */
object PrivacyNavigator {
    private const val TAG = "PrivacyNavigator"

    fun open(context: Context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start the
        // activity.
        val intent = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AiMemoryLog.warn(TAG, "no downloads app: ${e.message}")
        }
    }

    fun openPolicy(context: Context) {
        open(context)
    }
}
