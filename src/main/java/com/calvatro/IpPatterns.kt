/*
 * Holds two anchored regexes, compiled once, that match a whole string as a literal IPv4 or IPv6
 * address; @JvmStatic lets Java call the getters statically.
 */
package com.calvatro

import java.util.regex.Pattern

/**
 * Literal IPv4 / IPv6 address patterns.
 */
object IpPatterns {
    private val IPV4: Pattern = Pattern.compile(
        "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$"
    )
    private val IPV6: Pattern = Pattern.compile(
        "^(([0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}|(([0-9a-fA-F]{1,4}(:[0-9a-fA-F]{1,4})*)?)::" +
            "(([0-9a-fA-F]{1,4}(:[0-9a-fA-F]{1,4})*)?))$"
    )

    @JvmStatic
    fun ipv4Pattern(): Pattern = IPV4

    @JvmStatic
    fun ipv6Pattern(): Pattern = IPV6
}
