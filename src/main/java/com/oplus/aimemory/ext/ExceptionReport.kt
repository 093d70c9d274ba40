/*
 * Reports unexpected errors: when DebugSwitches.throwException is on, they are rethrown as
 * RuntimeException; otherwise they are only logged under EXCEPTION and execution continues.
 */
package com.oplus.aimemory.ext

import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches

/**
 * 运行时发生未预期错误时调用，向日志输出当前错误并触发 debug 模式下未捕获异常上抛
 *
 * @param message 错误描述
 */
fun reportError(message: String) {
    if (DebugSwitches.throwException) {
        throw RuntimeException(message)
    } else {
        AiMemoryLog.error("EXCEPTION", message)
    }
}

/**
 * 运行时捕获异常时调用，向日志输出异常信息并触发 debug 模式下未捕获异常上抛
 *
 * @param exception 异常内容
 */
fun reportThrowable(exception: Throwable) {
    if (DebugSwitches.throwException) {
        // The original throwable becomes the cause, keeping its stack trace.
        throw RuntimeException(exception)
    } else {
        AiMemoryLog.error("EXCEPTION", exception.toString())
    }
}
