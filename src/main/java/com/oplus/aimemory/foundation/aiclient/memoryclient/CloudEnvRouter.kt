/*
 * Builds service URLs from a stored host setting and reports whether the debug environment index
 * selects a test environment; it reads shared settings on every call and keeps no state of its
 * own.
 */
package com.oplus.aimemory.foundation.aiclient.memoryclient

import android.content.Context
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.storage.SpHelper

/**
 * Where the AI model service is reached: its base URL comes from the setting [KEY_HOST], the environment
 * from the debug menu's AI client environment (0 = release; any other = a test environment that sends plain
 * JSON instead of KMS-encrypted bodies).
 */
object CloudEnvRouter {

    private const val TAG = "CloudEnvRouter"

    /** Base URL of the AI model service, e.g. http://127.0.0.1:port */
    const val KEY_HOST = "debug.aimemory.aiclient.host"

    private const val METHOD_PREFIX = "method_request_"

    /**
     * Lets Java callers reach the object through a static getter.
     */
    @JvmStatic
    val instance: CloudEnvRouter
        get() = this

    fun isTestEnvironment(): Boolean = DebugSwitches.envIndex != 0

    /**
     * first: the URL of [method] ("" when no method or no host is set), second: the base URL.
     */
    fun buildUrl(context: Context? = null, method: String? = null, isBreeno: Boolean = false): Pair<String, String> {
        val host = SpHelper.getString(KEY_HOST, "")?.trimEnd('/') ?: ""
        if (host.isEmpty() || method.isNullOrEmpty()) {
            if (method != null) {
                AiMemoryLog.warn(TAG, "buildUrl: no host for $method")
            }
            return Pair("", host)
        }
        val path = method.removePrefix(METHOD_PREFIX)
        val url = if (isBreeno) "$host/breeno/$path" else "$host/memory/$path"
        return Pair(url, host)
    }
}
