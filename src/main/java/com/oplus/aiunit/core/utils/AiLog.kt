/*
 * Writes to Android's log with every tag prefixed, so the SDK's lines can be filtered together.
 */
package com.oplus.aiunit.core.utils

import android.util.Log

/**
 * Log of the AI-unit SDK.
 */
object AiLog {
    /**
     * Example: the tag ProtocolUtils is logged as AIUnit.ProtocolUtils.
     */
    private const val PREFIX = "AIUnit."

    @JvmStatic
    fun debug(tag: String, msg: String) {
        Log.d(PREFIX + tag, msg)
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(PREFIX + tag, msg)
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        Log.w(PREFIX + tag, msg)
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        Log.e(PREFIX + tag, msg)
    }
}
