/*
 * Hashes strings into lowercase hex digests: SHA-256 as 64 characters and MD5 as 32, with null
 * returned if hashing fails.
 */
package com.oplus.aimemory.utils

import android.annotation.SuppressLint
import com.oplus.aimemory.debug.AiMemoryLog
import java.security.MessageDigest

private const val TAG = "SignUtil"

object SignUtil {

    /**
     * 使用SHA256算法生成签名
     *
     * @param input 待签名内容
     * @return 签名字符串
     */
    @JvmStatic
    fun sha256Hex(input: String): String? {
        return try {
            MessageDigest.getInstance("SHA-256").digest(input.toByteArray())
                .joinToString("") { it ->
                    val value = (it.toInt()).and(0xff)
                    val hex = Integer.toHexString(value)
                    if (hex.length == 1) {
                        return@joinToString "0$hex"
                    } else {
                        return@joinToString hex
                    }
                }
        } catch (ex: Throwable) {
            AiMemoryLog.error(TAG, "sign exception = ${ex.message}")
            null
        }
    }

    @SuppressLint("UnsafeHashAlgorithmDetector")
    @JvmStatic
    fun md5Hex(content: String): String? {
        return try {
            val md5 = MessageDigest.getInstance("MD5")
            // 计算MD5摘要
            val digest = md5.digest(content.toByteArray())
            // 将字节数组转换为十六进制字符串
            return digest.joinToString("") { byteToHex(it) }
        } catch (ex: Throwable) {
            AiMemoryLog.error(TAG, "getContentMD5 exception = ${ex.message}")
            null
        }
    }

    /** 将字节转换为两位十六进制字符,保持位数 */
    private fun byteToHex(byte: Byte): String {
        // %02x prints a Byte in unsigned two-digit form, so -1 gives "ff" and 5 gives "05".
        return String.format("%02x", byte)
    }
}
