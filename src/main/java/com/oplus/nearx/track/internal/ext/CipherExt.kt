/*
 * AES-encrypts byte arrays under a string-derived key and returns the ciphertext paired with the
 * encoded random IV; getAESWithCBCPKCS5Padding calls getAES with a fixed transformation.
 */
package com.oplus.nearx.track.internal.ext

import com.oplus.nearx.track.internal.utils.LogHelper
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Appends byte after this, so [1,2] and [3] give [1,2,3].
 */
internal fun ByteArray.byteMerger(byte: ByteArray): ByteArray {
    val result = ByteArray(this.size + byte.size)
    System.arraycopy(this, 0, result, 0, this.size)
    System.arraycopy(byte, 0, result, this.size, byte.size)
    return result
}

internal fun ByteArray.getAES(
    key: String,
    transformation: String
): Pair<ByteArray, String>? {
    val offset = 0
    val ivLength = 16

    return when {
        // Empty key or input returns an empty pair, not null; null comes only from a thrown
        // exception.
        key.isEmpty() || this.isEmpty() -> {
            return Pair(byteArrayOf(), "")
        }
        else -> {
            try {
                val cipher = Cipher.getInstance(transformation)
                val hashBytes = key.toByteArray(Charsets.UTF_8)
                // Key bytes are the key's UTF-8 bytes cut or zero-padded to 16: a 20-byte key
                // keeps its first 16, and a 5-byte one gains 11 zeros.
                val keyBytes = ByteArray(16)

                val min = Math.min(hashBytes.size, keyBytes.size)
                System.arraycopy(hashBytes, 0, keyBytes, offset, min)
                val keySpec = SecretKeySpec(keyBytes, "AES")
                val ivBytes = ByteArray(ivLength)

                // Each call draws a fresh IV, which decryption needs, so it is returned with the
                // ciphertext.
                SecureRandom().nextBytes(ivBytes)

                val iv = IvParameterSpec(ivBytes)
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv)
                val encryptedData: ByteArray = cipher.doFinal(this)
                return Pair(encryptedData, IvEncoder.encode(ivBytes))
            } catch (e: Exception) {
                LogHelper.tag().d(
                    "TrackExt",
                    "getAES， " + LogHelper.msg(e)
                )
                null
            }
        }
    }
}

internal fun ByteArray.getAESWithCBCPKCS5Padding(key: String): Pair<ByteArray, String>? =
    getAES(key, "AES/CBC/PKCS5Padding")
