/*
 * Begins and ends trace sections through the wrapper Trace class, gated on
 * ApiVersionChecker.isCompatible(26, 1). Exceptions are logged and swallowed, so trace failures do
 * not reach the caller.
 */
package com.oplus.aimemory.addon.wrapper

import com.oplus.aimemory.addon.util.ApiVersionChecker
import com.oplus.aimemory.addon.util.AiLogger
import com.oplus.wrapper.os.Trace

/**
 * TraceWrapper
 */
object TraceWrapper {

    /**
     * 开启Trace功能,并且写明traceTag和methodName
     *
     * @param traceTag 打印对象名称
     * @param methodName 打印对象的方法
     */
    @JvmStatic
    fun traceBegin(traceTag: Long, methodName: String?) {
        // traceEnd uses the same version check, so on a compatible platform each traceBegin should
        // be paired with a traceEnd for the same traceTag.
        val result = runCatching {
            if (ApiVersionChecker.isCompatible(26, 1)) {
                Trace.traceBegin(traceTag, methodName)
            }
        }
        result.exceptionOrNull()?.let { e ->
            AiLogger.logError("TraceWrapper", "traceBegin, e:", e)
        }
    }

    /**
     * 结束Trace功能，关闭对应的traceTag
     *
     * @param traceTag 打印对象名称
     */
    @JvmStatic
    fun traceEnd(traceTag: Long) {
        // On an incompatible platform both methods do nothing, so begin and end stay consistently
        // skipped.
        val result = runCatching {
            if (ApiVersionChecker.isCompatible(26, 1)) {
                Trace.traceEnd(traceTag)
            }
        }
        result.exceptionOrNull()?.let { e ->
            AiLogger.logError("TraceWrapper", "traceEnd, e:", e)
        }
    }
}
