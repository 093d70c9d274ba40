/*
 * Wraps TraceWrapper begin and end calls so that any Exception they throw is logged under "GTrace"
 * rather than propagated. The IfEnabled variants use tag 2 and re-read DebugSwitches.assertPanic
 * and traceEnabled on every call, so each begin should be paired with its matching end.
 */
package com.oplus.aimemory.debug

import com.oplus.aimemory.addon.wrapper.TraceWrapper

/** system trace.*/
object TraceHelper {
    @JvmStatic
    fun traceBegin(traceTag: Long, msg: String?) {
        try {
            TraceWrapper.traceBegin(traceTag, msg)
        } catch (e: Exception) {
            AiMemoryLog.errorWithThrowable("GTrace", "traceBegin, e:", e)
        }
    }

    @JvmStatic
    fun traceBeginIfEnabled(msg: String?) {
        if (DebugSwitches.assertPanic || DebugSwitches.traceEnabled) {
            traceBegin(2L, msg)
        }
    }

    @JvmStatic
    fun traceEndIfEnabled() {
        if (DebugSwitches.assertPanic || DebugSwitches.traceEnabled) {
            traceEnd(2L)
        }
    }

    @JvmStatic
    fun traceEnd(traceTag: Long) {
        try {
            TraceWrapper.traceEnd(traceTag)
        } catch (e: Exception) {
            AiMemoryLog.errorWithThrowable("GTrace", "traceEnd, e:", e)
        }
    }
}
