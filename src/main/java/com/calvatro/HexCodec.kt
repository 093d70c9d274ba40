/*
 * Converts bytes to UTF-8 text, and parses a hex string two characters per byte, with the high
 * digit first.
 */
package com.calvatro

object HexCodec {
    @JvmStatic
    fun toUtf8String(by: ByteArray): String = String(by, charset("utf-8"))

    @JvmStatic
    fun hexToBytes(src: String): ByteArray? {
        if (src.length < 1) {
            return null
        }
        val byteArray = ByteArray(src.length / 2)
        for (i in 0 until src.length/2) {
            // Each character is parsed on its own, and a non-hex character makes toInt(16) throw
            // NumberFormatException.
            val high = src.substring(i * 2, i * 2 + 1).toInt(16)
            val low = src.substring(i * 2 + 1, i * 2 + 2).toInt(16)
            byteArray[i] = (high * 16 + low).toByte()
        }
        return byteArray
    }
}
