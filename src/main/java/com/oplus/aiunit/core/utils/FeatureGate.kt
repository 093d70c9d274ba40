/*
 * Enabled requires both the supported and available checks to pass; each one returns true.
 */
package com.oplus.aiunit.core.utils

object FeatureGate {

    // 提供开关控制，默认支持
    @JvmStatic
    fun isSupported(): Boolean =
        true

    @JvmStatic
    fun isAvailable(): Boolean =
        true

    @JvmStatic
    fun isEnabled(): Boolean = isSupported() && isAvailable()
}
