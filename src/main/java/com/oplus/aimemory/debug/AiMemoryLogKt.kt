/*
 * Thin top-level wrappers over AiMemoryLog, one per level. Only the warn and error wrappers
 * forward an optional throwable.
 */
package com.oplus.aimemory.debug

fun aiMemLogD(tag: String?, msg: String) = AiMemoryLog.debugWithThrowable(tag, msg)

fun aiMemLogI(tag: String?, msg: String) = AiMemoryLog.info(tag, msg)

fun aiMemLogW(tag: String?, msg: String, tr: Throwable? = null) = AiMemoryLog.warnWithThrowable(tag, msg, tr)

fun aiMemLogE(tag: String?, msg: String, tr: Throwable? = null) = AiMemoryLog.errorWithThrowable(tag, msg, tr)

fun aiMemLogV(tag: String?, msg: String) = AiMemoryLog.verbose(tag, msg)
