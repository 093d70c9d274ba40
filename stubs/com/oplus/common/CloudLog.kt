// Stand-in for the vendor log library's com.oplus.common.CloudLog: prints to logcat from a level on, and hands lines to a hook.
package com.oplus.common

import android.util.Log

class CloudLog(private val level: LogLevel, private val prefix: String) {

    /** Receives each printed line at its level; returns true when it handled the line itself. */
    interface LogHook {
        fun v(tag: String, format: String, error: Throwable?, vararg obj: Any?): Boolean
        fun d(tag: String, format: String, error: Throwable?, vararg obj: Any?): Boolean
        fun i(tag: String, format: String, error: Throwable?, vararg obj: Any?): Boolean
        fun w(tag: String, format: String, error: Throwable?, vararg obj: Any?): Boolean
        fun e(tag: String, format: String, error: Throwable?, vararg obj: Any?): Boolean
    }

    private var logHook: LogHook? = null

    fun setLogHook(hook: LogHook) {
        logHook = hook
    }

    private fun print(lineLevel: LogLevel, tag: String, msg: String, throwable: Throwable? = null) {
        if (lineLevel.ordinal < level.ordinal) return
        val hook = logHook
        val handled = when (lineLevel) {
            LogLevel.LEVEL_VERBOSE -> hook?.v(tag, msg, throwable)
            LogLevel.LEVEL_DEBUG -> hook?.d(tag, msg, throwable)
            LogLevel.LEVEL_INFO -> hook?.i(tag, msg, throwable)
            LogLevel.LEVEL_WARNING -> hook?.w(tag, msg, throwable)
            else -> hook?.e(tag, msg, throwable)
        }
        if (handled == true) return
        val fullTag = "$prefix.$tag"
        when (lineLevel) {
            LogLevel.LEVEL_VERBOSE -> Log.v(fullTag, msg, throwable)
            LogLevel.LEVEL_DEBUG -> Log.d(fullTag, msg, throwable)
            LogLevel.LEVEL_INFO -> Log.i(fullTag, msg, throwable)
            LogLevel.LEVEL_WARNING -> Log.w(fullTag, msg, throwable)
            else -> Log.e(fullTag, msg, throwable)
        }
    }

    fun v(tag: String, msg: String) = print(LogLevel.LEVEL_VERBOSE, tag, msg)
    fun d(tag: String, msg: String) = print(LogLevel.LEVEL_DEBUG, tag, msg)
    fun i(tag: String, msg: String) = print(LogLevel.LEVEL_INFO, tag, msg)
    fun w(tag: String, msg: String) = print(LogLevel.LEVEL_WARNING, tag, msg)
    fun e(tag: String, msg: String, throwable: Throwable? = null) = print(LogLevel.LEVEL_ERROR, tag, msg, throwable)

    fun debug(tag: String, msg: String) = d(tag, msg)
    fun info(tag: String, msg: String) = i(tag, msg)
    fun warn(tag: String, msg: String) = w(tag, msg)
    fun error(tag: String, msg: String, throwable: Throwable? = null) = e(tag, msg, throwable)

    /** Logs msg under tag, at debug level. */
    fun log(tag: String, msg: String) = d(tag, msg)

    companion object {
        @JvmStatic
        fun h(logger: CloudLog, tag: String, msg: String) = logger.i(tag, msg)

        @JvmStatic
        fun d(logger: CloudLog, tag: String, msg: String) = logger.d(tag, msg)
    }
}
