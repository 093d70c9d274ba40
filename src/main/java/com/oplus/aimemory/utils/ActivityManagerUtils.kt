/*
 * Kills the calling app's own process after logging its package name.
 */
package com.oplus.aimemory.utils

import android.content.Context
import android.os.Process
import com.oplus.aimemory.debug.AiMemoryLog

/**
 * Process control of the app.
 */
object ActivityManagerUtils {

    /** Ends the app's own process. */
    @JvmStatic
    fun forceStopProcess(context: Context) {
        AiMemoryLog.info("ActivityManagerUtils", "forceStopProcess: ${context.packageName}")
        // The process is killed by its own pid, so code after this call should not be counted on
        // to run.
        Process.killProcess(Process.myPid())
    }
}
