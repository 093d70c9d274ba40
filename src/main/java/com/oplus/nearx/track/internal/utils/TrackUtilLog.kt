/*
 * Routes utility-class lines through LogHelper's logger as "subTag: msg", so warn(TAG, "Db",
 * "closed") logs "Db: closed" under "Track.Track"; debug does the same as d, and toLog prints
 * "null" for a missing message.
 */
package com.oplus.nearx.track.internal.utils

/**
 * Log tag of the SDK's utility classes.
 */
internal const val TAG = "Track"

/**
 * Utility classes' log: a line under the log tag, naming the class it comes from.
 */
internal object Logger {
    fun d(tag: String, subTag: String, msg: String) = LogHelper.getLogger().d(tag, "$subTag: $msg")
    fun debug(tag: String, subTag: String, msg: String) = LogHelper.getLogger().d(tag, "$subTag: $msg")
    fun info(tag: String, subTag: String, msg: String) = LogHelper.getLogger().i(tag, "$subTag: $msg")
    fun warn(tag: String, subTag: String, msg: String) = LogHelper.getLogger().w(tag, "$subTag: $msg")
}

/**
 * A throwable as one log line: its class and message.
 */
internal fun Throwable.toLog(): String = "${javaClass.simpleName}: $message"
