/*
 * Extension helpers that read string resources through the context held by AppContextHolder, plus
 * a logged null check. In getStringRes the receiver supplies only the log tag.
 */
package com.oplus.aimemory.ext

import androidx.annotation.StringRes
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog

/**
 * 获取资源文件的字符串
 */
fun Any.getStringRes(@StringRes resId: Int, vararg args: Any): String {
    // Any failure, such as a missing id or bad format arguments, gives "" and is logged under the
    // receiver's class name.
    return kotlin.runCatching {
        // With no args, getString(resId) returns the text unformatted, so "100%" stays intact.
        // With args, the text is formatted, and a stray % fails and gives "".
        if (args.isNotEmpty()) {
            AppContextHolder.context.getString(resId, *args)
        } else {
            AppContextHolder.context.getString(resId)
        }
    }.onFailure {
        AiMemoryLog.errorWithThrowable(this.javaClass.simpleName, "getStringRes error: ", it)
    }.getOrDefault("")
}

/**
 * 判空，日志打印
 *
 * @return 是否为空
 */
fun Any?.isNullObject(): Boolean {
    // Every null is logged, so hot paths produce one log line per call.
    if (this == null) {
        AiMemoryLog.error("NullCheck", "object is null")
        return true
    }
    return false
}

/**
 * getString, getLocalizedString and formatString all delegate to getStringRes, so they share its
 * "" on failure.
 */
fun Any.getString(@StringRes resId: Int, vararg args: Any): String = getStringRes(resId, *args)

fun Any.getLocalizedString(@StringRes resId: Int): String = getStringRes(resId)

fun Any.formatString(@StringRes resId: Int, vararg args: Any): String = getStringRes(resId, *args)
