/*
 * Exception provider that claims a crash only when its stack trace text names the track package.
 */
package com.oplus.nearx.track.internal.autoevent

import com.oplus.nearx.track.ExceptionProvider
import com.oplus.nearx.track.internal.utils.LogHelper
import com.oplus.nearx.visulization_assist.ScreenProperties

/**
 * Handles only exceptions whose stack trace passes through the track SDK.
 */
internal class CrashFilterSdk : ExceptionProvider {
    override fun shouldHandle(t: Thread, e: Throwable): Boolean {
        // A plain substring test, so any frame or message containing the package prefix matches.
        return LogHelper.getStackTraceString(e).contains("com.oplus.nearx.track")
    }

    override fun getVisualization(): ScreenProperties? = null

    override fun getModuleVersion(): String {
        return  "3.4.20"
    }
}
