/*
 * Gives callers string encrypt and decrypt methods that delegate to AesKeyStoreHelper and do not
 * throw. Empty input yields an empty string, and so does any exception, which is logged first.
 */
package com.qualevel.statistic.util

import com.qualevel.statistic.StatisticLog
import java.security.SecureRandom

object SecurityKeysHelper {

    private val aes by lazy { DigestHelper.base64Encode(generateRandom16byte(), 10) }
    private val iV by lazy { generateRandom16byte() }


    @JvmStatic
    fun decrypt(encryptText: String): String {
        // Reading aes forces its lazy value, which draws 16 bytes from SecureRandom on first use.
        if (aes.isEmpty()) return ""
        if (encryptText.isEmpty()) return ""
        return try {
            AesKeyStoreHelper.decryptBufferData(encryptText)
        } catch (e: Exception) {
            StatisticLog.ERROR(e.message)
            ""
        }
    }

    @JvmStatic
    fun encrypt(content: String): String {
        if (aes.isEmpty()) return ""
        if (content.isEmpty()) return ""
        return try {
            AesKeyStoreHelper.encryptBufferData(content)
        } catch (e: Exception) {
            StatisticLog.ERROR(e.message)
            ""
        }
    }

    private fun generateRandom16byte(): ByteArray {
        val key = ByteArray(16)
        SecureRandom().nextBytes(key)
        return key
    }

}
