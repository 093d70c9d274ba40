/*
 * Builds info-level log lines that end in an id and hands them to AcLogUtil. The three appending
 * methods do the same thing: each appends the id to the caller's builder in place, so the builder
 * keeps the id afterwards, then logs its text under tag.
 */
package com.calnotec

import com.platform.usercenter.common.util.AcLogUtil

/**
 * Log lines of the account clients that end with a trace id or app id.
 */
object AcLogger {
    @JvmStatic
    fun logWithTrace(message: StringBuilder, id: String, tag: String) {
        AcLogUtil.i(tag, message.append(id).toString())
    }

    @JvmStatic
    fun logWithTraceId(message: StringBuilder, traceId: String, tag: String) {
        AcLogUtil.i(tag, message.append(traceId).toString())
    }

    @JvmStatic
    fun log(message: StringBuilder, traceId: String, tag: String) {
        AcLogUtil.i(tag, message.append(traceId).toString())
    }

    @JvmStatic
    fun i(tag: String, message: String) {
        AcLogUtil.i(tag, message)
    }
}

/** Starts a log line. */
fun String.log(): StringBuilder = StringBuilder(this)
