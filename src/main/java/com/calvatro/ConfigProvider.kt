/*
 * Exposes app credentials, SDK version, debug flag, host and a tapGlsb supplier setter.
 */
package com.calvatro

interface ConfigProvider {
    val appId: String

    val appKey: String?

    val sdkVersion: String

    val isDebug: Boolean

    val host: String

    fun setTapGlsb(tapGlsb: () -> String)
}
