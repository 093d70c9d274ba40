/*
 * Collects small text helpers: Base64 that defaults to NO_WRAP, a byte-wise XOR over a string's
 * bytes, lowercase hex hashing, and a reader that turns bytes back into a string for xorContent.
 */
package com.qualevel.statistic.util

import android.util.Base64
import com.qualevel.statistic.StatisticLog
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.security.MessageDigest

object DigestHelper {

    @JvmStatic
    @JvmOverloads
    fun base64Decode(input: String, flag: Int = Base64.NO_WRAP): ByteArray {
        return Base64.decode(input, flag)
    }

    @JvmStatic
    @JvmOverloads
    fun base64Encode(input: ByteArray, flag: Int = Base64.NO_WRAP): String {
        return Base64.encodeToString(input, flag)
    }

    /**
     * xor 偏移加解密 方式一
     * @param content 被加解密字符串
     * @param key 加解密
     * @return 加解密后的字符串
     */
    @JvmStatic
    @JvmOverloads
    fun xorContent(content: String, key: Int = 8): String {
        // Only the low 8 bits of key are used. XORing with the same key twice restores each byte,
        // so a single call both applies and removes the mask.
        val keyByte = key.toByte()
        val contentByte = content.toByteArray()
        val contentLength = contentByte.size
        var i = 0
        while (i < contentLength) {
            contentByte[i] = (contentByte[i].toInt() xor keyByte.toInt()).toByte()
            i++
        }
        return convertByteArrayToString(contentByte)
    }

    private fun hashString(type: String, input: String): String {
        try {
            val bytes = MessageDigest.getInstance(type).digest(input.toByteArray())
            // Each digest byte becomes two lowercase hex digits, so an MD5 result is 32 characters
            // long.
            return bytes.fold("", { str, byte ->
                str + String.format("%02x", byte)
            })
        } catch (e: Exception) {
            // Any failure is logged, and the method then falls through to return an empty string.
            StatisticLog.ERROR(e.message)
        }
        return ""
    }

    @JvmStatic
    fun md5(input: String) = hashString("MD5", input)


    fun convertByteArrayToString(byteArray: ByteArray): String {
        val dataReader =
            BufferedReader(InputStreamReader(ByteArrayInputStream(byteArray)))
        val sb = StringBuilder()
        try {
            // readLine drops line terminators, so any CR or LF bytes in the input do not appear in
            // the result.
            var line = dataReader.readLine()
            while (line != null) {
                sb.append(line)
                line = dataReader.readLine()
            }
        } finally {
            dataReader.close()
        }
        return sb.toString()
    }

}
