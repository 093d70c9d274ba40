package com.oplus.nearx.track.internal.utils

import com.calvatro.IpPatterns

fun isIpAddressIgnoringSpaces(ip: String?): Boolean {
    return ip != null && IpPatterns.ipv4Pattern().matcher(Regex("\\s").replace(ip, "")).matches()
}

fun isIpAddress(ipAddr: String?):Boolean{
    return ipAddr!=null && IpPatterns.ipv4Pattern().matcher(ipAddr).matches()
}

/**
 * Parses dotted IPv4 including shorthand forms with fewer than four parts, where the last part
 * fills all remaining bytes; returns null on any other character or an out-of-range part.
 */
fun ipv4ToBytes(src: String): ByteArray? {
    val dst = ByteArray(IPV4_ADDRESS_BYTES)
    val srcLength = src.length // the length of the string to parse
    // At most 15 characters keeps the running value far below Long overflow.
    if (srcLength == 0 || srcLength > IPV4_ADDRESS_MAX_LENGTH) {
        return null
    }
    var currentValue: Long = 0 // current parsed 8-bit value (or "octet")
    var i = 0
    var byteIndex = 0
    while (i < srcLength) {
        val c = src[i]
        // An empty part, as in "1..2", stores 0 for that byte.
        if (c == IPV4_OCTET_SEPARATOR) {
            // entering new octet
            if (currentValue < 0 || currentValue > 0xff) {
                return null
            }
            if (byteIndex == 3) {
                // If we've seen 3 previous dots this must be the end of the string
                return null
            }
            dst[byteIndex++] = currentValue.toByte()
            currentValue = 0
        } else {
            val decimalValue = Character.digit(c, 10)
            if (decimalValue < 0) {
                // unknown character
                return null
            }
            currentValue *= 10
            currentValue += decimalValue
        }
        ++i
    }
    // The last part must fit the bytes left: below 2^32 with no dots, below 2^24 after one dot.
    if (currentValue < 0 || currentValue >= 1L shl 8 * (4 - byteIndex)) {
        return null
    }
    when (byteIndex) {
        0 -> {
            dst[0] = (currentValue shr 24 and 0xffL).toByte()
            dst[1] = (currentValue shr 16 and 0xffL).toByte()
            dst[2] = (currentValue shr 8 and 0xffL).toByte()
            dst[3] = (currentValue and 0xffL).toByte()
        }
        1 -> {
            dst[1] = (currentValue shr 16 and 0xffL).toByte()
            dst[2] = (currentValue shr 8 and 0xffL).toByte()
            dst[3] = (currentValue and 0xffL).toByte()
        }
        2 -> {
            dst[2] = (currentValue shr 8 and 0xffL).toByte()
            dst[3] = (currentValue and 0xffL).toByte()
        }
        3 -> {
            dst[3] = (currentValue and 0xffL).toByte()
        }
    }
    return dst
}

private const val IPV4_ADDRESS_BYTES = 4

/**
 * IPv4 address string values will include up to 3 separator characters (.) and 4 sets of 1-3 digit numbers.
 */
private const val IPV4_ADDRESS_MAX_LENGTH = 15

/**
 * The character that separates IPv4 octets in their string formats.
 */
private const val IPV4_OCTET_SEPARATOR = '.'
