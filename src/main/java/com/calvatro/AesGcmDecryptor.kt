/*
 * Decrypts AES-GCM data laid out as a 12-byte IV followed by ciphertext and a 128-bit tag. Any
 * failure after the length check surfaces as a RuntimeException.
 */
package com.calvatro

import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesGcmDecryptor {

    private val TRANSFORMATION = "AES/GCM/NoPadding"

    private fun gcmSpec(encryptedData: ByteArray, offset: Int, len: Int): AlgorithmParameterSpec {
        return GCMParameterSpec(128, encryptedData, offset, len)
    }

    fun decrypt(encryptedData: ByteArray, key: ByteArray): ByteArray {
        // 28 bytes is the 12 IV bytes plus the 16-byte tag, so shorter input throws
        // IllegalArgumentException before any cipher work and outside the wrapping catch.
        if (encryptedData.size < 28) throw IllegalArgumentException()
        try {
            val secretKey = SecretKeySpec(key, "AES")
            val spec = gcmSpec(encryptedData, 0, 12)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // Mode 2 is Cipher.DECRYPT_MODE; doFinal then checks the tag and throws on a mismatch,
            // which the catch wraps.
            cipher.init(2, secretKey, spec)
            return cipher.doFinal(encryptedData, 12, encryptedData.size - 12)
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
