/*
 * Writes Android log lines whose tag combines a fixed prefix and the caller's module name, for
 * example AiM-S-X for module X. Debug output appears only after setLogkitEnabled(true), while
 * warnings and errors are always written.
 */
package com.oplus.aimemory.addon.util

import android.util.Log

object AiLogger {
    private const val TAG: String = "AiM-S"

    private var debugEnabled: Boolean = false

    fun setLogkitEnabled(logkitOn: Boolean) {
        debugEnabled = logkitOn
    }

    fun logDebug(module: String, message: String, throwable: Throwable? = null) {
        // While debug logging is off, the throwable is not even formatted.
        if (!debugEnabled) return
        val stack = formatThrowable(throwable)
        Log.d("$TAG-$module", "$message$stack")
    }

    fun logWarning(module: String, message: String, throwable: Throwable? = null) {
        val stack = formatThrowable(throwable)
        Log.w("$TAG-$module", "$message$stack")
    }

    @JvmStatic
    fun logError(module: String, message: String, throwable: Throwable? = null) {
        val stack = formatThrowable(throwable)
        Log.e("$TAG-$module", "$message$stack")
    }

    /**
     * 格式化异常信息
     */
    private fun formatThrowable(throwable: Throwable?): String {
        // Adds the exception message and its first stack frame directly after the log message.
        // With no throwable it adds nothing.
        return if (throwable != null) {
            "${throwable.message} ${throwable.stackTrace.getOrNull(0)}"
        } else ""
    }
}
