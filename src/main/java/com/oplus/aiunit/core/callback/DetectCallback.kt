/*
 * Declares the hooks of a detection's lifecycle: its start, errors keyed by detection name, and
 * availability or failure reported against an AIConfig.
 */
package com.oplus.aiunit.core.callback

import com.oplus.aiunit.core.data.AIConfig

interface DetectCallback {
    fun onDetectStart(detectName: String)

    fun onDetectError(detectName: String, err: Int, msg: String)

    fun onAvailable(config: AIConfig)

    fun onUnavailable(config: AIConfig)

    fun onStart()

    fun onDetectFailed(config: AIConfig, err: Int, msg: String)
}
