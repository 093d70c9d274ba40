/*
 * ProtocolUtils checks AIUNIT before OCRSERVICE; NONE stands for neither app being installed.
 */
package com.oplus.aiunit.core.data

/**
 * The device app that answers AI-unit calls, by package.
 */
enum class ServiceType(val pkgName: String) {
    NONE(""),
    AIUNIT("com.oplus.aiunit"),
    OCRSERVICE("com.oplus.ocrservice")
}
