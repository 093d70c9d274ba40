package com.oplus.nearx.track.internal.utils

import java.util.regex.Pattern

/**
 * Dotted IPv4 address patterns.
 */
object IpPatterns {
    private val ipv4 = Pattern.compile(
        "^((25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)$"
    )

    fun ipAddress(): Pattern = ipv4

    fun spaceFreeIp(): Pattern = ipv4
}
