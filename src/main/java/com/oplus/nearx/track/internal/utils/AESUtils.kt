/*
 * Encrypts and decrypts strings with AES in CTR mode without padding, using a 16-byte AES-128 key
 * built from the UTF-8 bytes of a text key. Encryption puts a 16-byte IV in front of the
 * ciphertext and Base64-encodes the result. Decryption undoes that layout, or reads a raw Base64
 * ciphertext whose IV is the derived key itself. Every method catches its own errors, logs them at
 * debug level and returns null. An empty source or key is returned unchanged instead of being
 * processed.
 */
package com.oplus.nearx.track.internal.utils

import android.util.Base64
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-CTR 加解密
 */
object AESUtils {

    private val utf8Charset: Charset = Charsets.UTF_8

    /**
     * ISO-8859-1 maps each char from 0 to 255 to one byte and back, so cipher bytes carried in a
     * String keep their values in decryptWithISO8859.
     */
    private val iso8859Charset: Charset = Charsets.ISO_8859_1

    /**
     * 解密，Base64 方式结果为空时改用 ISO8859 方式，不抛异常。
     */
    fun decryptWithFallback(source: String, key: String, encryptType: Int): String? {
        val result = decryptWithBase64(source, key, encryptType)
        // A null result from an exception and an empty plaintext both trigger the second attempt.
        // The ISO-8859-1 path ignores encryptType and always uses the key bytes as IV.
        return if (result.isNullOrEmpty()) decryptWithISO8859(source, key) else result
    }

    /**
     * 解密，失败返回null，不抛异常
     */
    fun decryptWithBase64(source: String?, key: String, encryptType: Int): String? {
        // Only encryptType 1 splits off a leading IV. Any other value treats the whole decoded
        // payload as ciphertext, with the key bytes as IV.
        val includeIv = encryptType == 1
        if (source.isNullOrEmpty() || key.isEmpty()) {
            return source
        }
        return runCatching {
            val keyBytes = key.toByteArray(utf8Charset)
            // The key bytes are cut or zero-padded to exactly 16. A 20-byte key keeps its first 16
            // bytes, and a 5-byte key gets 11 trailing zeros, so the key length is always valid
            // for AES-128.
            val keyWithIv = ByteArray(16)
            val copyLength = minOf(keyBytes.size, 16)
            for (i in 0 until copyLength) {
                keyWithIv[i] = keyBytes[i]
            }
            val encryptedBytes = Base64.decode(source, Base64.NO_WRAP)
            val secretKeySpec = SecretKeySpec(keyWithIv, "AES")
            // With includeIv, a payload shorter than 16 bytes makes copyOfRange throw, and
            // runCatching turns that into null.
            val iv = if (includeIv) encryptedBytes.copyOfRange(0, 16) else keyWithIv
            val ivParameterSpec = IvParameterSpec(iv)
            val encryptedData = if (includeIv) {
                encryptedBytes.copyOfRange(16, encryptedBytes.size)
            } else {
                encryptedBytes
            }
            val cipher = Cipher.getInstance("AES/CTR/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec)
            val decryptedBytes = cipher.doFinal(encryptedData)
            String(decryptedBytes, utf8Charset)
        }.onFailure { throwable ->
            Logger.debug(
                TAG, "AESUtils", "decryptWithBase64: error=${throwable.toLog()}"
            )
        }.getOrNull()
    }

    /**
     * 解密
     */
    fun decryptWithISO8859(source: String, key: String): String? {
        if (source.isEmpty() || key.isEmpty()) {
            return source
        }
        return runCatching {
            val encryptedBytes = source.toByteArray(iso8859Charset)
            val cipher = Cipher.getInstance("AES/CTR/NoPadding")
            val keyBytes = key.toByteArray(utf8Charset)
            val keyWithIv = ByteArray(16)
            val copyLength = minOf(keyBytes.size, 16)
            for (i in 0 until copyLength) {
                keyWithIv[i] = keyBytes[i]
            }
            cipher.init(
                Cipher.DECRYPT_MODE, SecretKeySpec(keyWithIv, "AES"), IvParameterSpec(keyWithIv)
            )
            val plainBytes = cipher.doFinal(encryptedBytes)
            String(plainBytes, iso8859Charset)
        }.onFailure {
            Logger.debug(
                TAG, "AESUtils", "decryptWithISO8859: error=${it.toLog()}"
            )
        }.getOrNull()
    }

    /**
     * 加密，带随机IV
     */
    fun encryptWithRandomIv(source: String, key: String): String? {
        val iv = generateRandomIv()
        return encryptWithBase64(source, key, iv)
    }

    /**
     * 加密，IV 与密文拼接后做 Base64 编码
     */
    fun encryptWithBase64(source: String, key: String, iv: ByteArray): String? {
        if (source.isEmpty() || key.isEmpty()) {
            return source
        }
        return runCatching {
            val keyBytes = key.toByteArray(utf8Charset)
            val keyWithIv = ByteArray(16)
            val copyLength = minOf(keyBytes.size, 16)
            for (i in 0 until copyLength) {
                keyWithIv[i] = keyBytes[i]
            }
            val secretKeySpec = SecretKeySpec(keyWithIv, "AES")
            val ivParameterSpec = IvParameterSpec(iv)
            val cipher = Cipher.getInstance("AES/CTR/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec)
            // CTR adds no padding, so the ciphertext is as long as the UTF-8 source. The output is
            // iv.size plus that length: for "hello" it is 16 + 5 = 21 bytes before Base64.
            val encryptedBytes = cipher.doFinal(source.toByteArray(utf8Charset))
            val resultBytes = ByteBuffer.allocate(iv.size + encryptedBytes.size)
            resultBytes.put(iv)
            resultBytes.put(encryptedBytes)
            Base64.encodeToString(resultBytes.array(), Base64.NO_WRAP)
        }.onFailure {
            Logger.debug(
                TAG, "AESUtils", "encryptWithBase64: error=${it.toLog()}"
            )
        }.getOrNull()
    }

    /**
     * A new SecureRandom fills 16 bytes on each call, one AES block, which is the IV length CTR
     * mode needs.
     */
    fun generateRandomIv(): ByteArray {
        return ByteArray(16).also {
            SecureRandom().nextBytes(it)
        }
    }
}
