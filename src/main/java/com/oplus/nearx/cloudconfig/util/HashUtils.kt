/*
 * Names a string by the first 4 bytes of the MD5 of its UTF-8 bytes, written as 8 lowercase hex
 * digits.
 */
package com.oplus.nearx.cloudconfig.util

import java.security.MessageDigest

object HashUtils {
    /** A short, stable name for the string: the first 8 hex digits of its MD5. */
    fun hash(value: String): String =
        MessageDigest.getInstance("MD5").digest(value.toByteArray())
            .joinToString("") { "%02x".format(it) }.substring(0, 8)
}
