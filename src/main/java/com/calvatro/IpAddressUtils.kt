/*
 * Checks IPv4 and IPv6 text against patterns from IpPatterns and parses IPv4 text into four bytes.
 * isIpAddress tries IPv6 first, then IPv4. Null input yields false.
 */
@file:JvmName("IpAddressUtils")

package com.calvatro

import java.util.regex.Pattern

fun isIpv6Address(ip: String?): Boolean {
    if (ip == null) return false
    // Every whitespace character is removed before the IPv6 match; IPv4 text is matched exactly as
    // given.
    val inet6 = IpPatterns.ipv6Pattern().matcher(ip.replace("\\s".toRegex(), ""))
    return inet6.matches()
}

fun isIpAddress(ip: String?): Boolean {
    return isIpv6Address(ip) || isIpv4Address(ip)
}

fun isIpv4Address(ipAddr: String?): Boolean {
    if (ipAddr == null) return false
    val inet4address: Pattern = IpPatterns.ipv4Pattern()
    val inet4 = inet4address.matcher(ipAddr)
    return inet4.matches()
}


/**
 * @param src Ipv4字符串
 * @return byte数组长度为4，每位元素代表Ipv4的一段。 注:若src为空或错误，返回null
 */
fun parseIpv4Bytes(src: String): ByteArray? {
    val addrBytes: ByteArray
    var currByte = 0
    var ipTemp = 0L
    val byteCount = 4
    var i = 0
    addrBytes = ByteArray(byteCount)
    val length = src.length
    // Fifteen is the length of the longest dotted form, 255.255.255.255. It also keeps ipTemp, at
    // most 15 digits, well inside a Long.
    if (length == 0 || length > 15) {
        return null
    }

    for (index in 0 until length) {
        when (val ch = src[index]) {
            '.' -> {
                // Every segment before a dot must fit in one byte, so "256.1" returns null.
                if (ipTemp < 0 || ipTemp > 255) {
                    return null
                }
                // A fourth dot would start a fifth segment, which four bytes cannot hold.
                if (currByte == 3) {
                    return null
                }
                addrBytes[currByte++] = (ipTemp and 0xFF).toByte()
                ipTemp = 0
            }
            else -> {
                var `val` = Character.digit(ch, 10)
                if (`val` < 0) {
                    return null
                }
                ipTemp = ipTemp * 10 + `val`
            }
        }
    }
    // the last segment fills all bytes that are still left
    if (ipTemp < 0 || ipTemp >= 1L shl (8 * (byteCount - currByte))) {
        return null
    }
    when {
        // The last value is spread over the bytes still left. "10.1" gives 10,0,0,1, and
        // "167772161" with no dot also gives 10,0,0,1.
        currByte == 0 -> {
            addrBytes[i + 0] = (ipTemp shr (byteCount - 1) * 8).toByte()
            addrBytes[i + 1] = (ipTemp shr (byteCount - 2) * 8).toByte()
            addrBytes[i + 2] = (ipTemp shr (byteCount - 3) * 8).toByte()
            addrBytes[i + 3] = ipTemp.toByte()
        }
        currByte == 1 -> {
            addrBytes[i + 1] = (ipTemp shr (byteCount - 2) * 8).toByte()
            addrBytes[i + 2] = (ipTemp shr (byteCount - 3) * 8).toByte()
            addrBytes[i + 3] = ipTemp.toByte()
        }
        currByte == 2 -> {
            addrBytes[i + 2] = (ipTemp shr (byteCount - 3) * 8).toByte()
            addrBytes[i + 3] = ipTemp.toByte()
        }
        currByte == 3 -> {
            addrBytes[i + 3] = ipTemp.toByte()
        }
    }
    return addrBytes
}
