/*
 * Bridges the cloud library's CloudLog hook to the tracker's LogHelper. Library messages at each
 * of the five levels go through the same logger as the tracker's own output. Each level forwards
 * the tag, format, error and argument array unchanged.
 */
package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.common.CloudLog
import com.oplus.nearx.track.internal.utils.LogHelper

/**
 * Routes CloudLog output into LogHelper. Every hook returns true.
 */
class LogDelegate : CloudLog.LogHook {
    override fun i(
        tag: String,
        format: String,
        error: Throwable?,
        vararg obj: Any?
    ): Boolean {
        LogHelper.get().i(tag, format, error, obj)
        return true
    }

    override fun w(
        tag: String,
        format: String,
        error: Throwable?,
        vararg obj: Any?
    ): Boolean {
        LogHelper.get().w(tag, format, error, obj)
        return true
    }

    override fun e(
        tag: String,
        format: String,
        error: Throwable?,
        vararg obj: Any?
    ): Boolean {
        LogHelper.get().e(tag, format, error, obj)
        return true
    }

    override fun v(
        tag: String,
        format: String,
        error: Throwable?,
        vararg obj: Any?
    ): Boolean {
        LogHelper.get().v(tag, format, error, obj)
        return true
    }

    override fun d(
        tag: String,
        format: String,
        error: Throwable?,
        vararg obj: Any?
    ): Boolean {
        // Debug level is forwarded to LogHelper.debug rather than to a method named d.
        LogHelper.get().debug(tag, format, error, obj)
        return true
    }
}
