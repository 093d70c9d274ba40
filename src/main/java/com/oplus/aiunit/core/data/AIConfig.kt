package com.oplus.aiunit.core.data

/**
 * The detect a [com.oplus.aiunit.core.callback.DetectCallback] reports on.
 */
data class AIConfig(val detectName: String = "")
