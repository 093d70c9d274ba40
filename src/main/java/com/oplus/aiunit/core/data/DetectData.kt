/*
 * Builds a detect result either from the service's answer bundle or from a single flag.
 */
package com.oplus.aiunit.core.data

import android.os.Bundle

/**
 * Answer of the AI-unit service to a detect query (ai::value::get_detect_data).
 */
class DetectData private constructor(
    val detectName: String,
    val code: Int,
    val isDetected: Boolean,
    val isAvailable: Boolean
) {
    /**
     * Missing keys read as code 0, not detected and not available.
     */
    constructor(detectName: String, bundle: Bundle) : this(
        detectName,
        bundle.getInt("package::error_code", 0),
        bundle.getBoolean("ai::key::detect_status", false),
        bundle.getBoolean("ai::key::detect_available", false)
    )

    /**
     * The flag form sets both detected and available to the same value, with code 0.
     */
    constructor(detectName: String, detected: Boolean) : this(detectName, 0, detected, detected)

    override fun toString(): String {
        return "DetectData($detectName, $code, $isDetected, $isAvailable)"
    }
}
