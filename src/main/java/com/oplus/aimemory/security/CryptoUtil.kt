/*
 * Encrypts and decrypts strings and streams with a caller-supplied key and CipherAlgorithm. All
 * methods share one layout: when the algorithm uses an IV, the 16-byte IV comes first and the
 * cipher bytes follow. String methods carry that layout as Base64 text, and stream methods write
 * or read the IV directly on the stream. GCM always gets a GCMParameterSpec with a 128-bit tag,
 * and other IV modes get an IvParameterSpec when one is passed. Each call builds its own Cipher,
 * so calls share no state. Decryption must use the same CipherAlgorithm as encryption, because
 * nothing in the output records the mode.
 */
package com.oplus.aimemory.security

import com.oplus.aimemory.debug.AiMemoryLog
import java.io.InputStream
import java.io.OutputStream
import java.security.SecureRandom
import java.security.spec.AlgorithmParameterSpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec

/**
 * Every method logs failures: string methods swallow them and return null, and stream methods
 * rethrow them.
 */
object CryptoUtil {

    @JvmStatic
    fun decryptString(
        key: SecretKey, ciphertext: String, cipherAlgorithm: CipherAlgorithm,
    ): String? {
        try {
            val cipherData = Base64.getDecoder().decode(ciphertext)
            val cipher = Cipher.getInstance(cipherAlgorithm.getTransformation())
            var ciphertextOffset = 0
            if (cipherAlgorithm.usesIv()) {
                // Fewer than 16 bytes cannot hold the IV. Exactly 16 bytes passes this check,
                // leaving nothing after the IV.
                if (cipherData.size < 16) {
                    AiMemoryLog.error("CryptoUtil", "AES.decrypt string: cipherData size < IV length")
                    return null
                }

                val spec: AlgorithmParameterSpec = if (cipherAlgorithm is AesParam && cipherAlgorithm.blockMode == "GCM") {
                    // 128 is the tag length in bits. The IV is bytes 0 to 15 of the decoded data,
                    // the same bytes encryptString prepends.
                    GCMParameterSpec(128, cipherData, 0, 16)
                } else {
                    IvParameterSpec(cipherData, 0, 16)
                }

                cipher.init(Cipher.DECRYPT_MODE, key, spec)
                // Skipping the IV means doFinal sees only cipher bytes. For 48 decoded bytes, it
                // decrypts bytes 16 to 47, which is 32 bytes.
                ciphertextOffset = 16
            } else {
                cipher.init(Cipher.DECRYPT_MODE, key)
            }

            val plaintextBytes = cipher.doFinal(
                cipherData, ciphertextOffset, cipherData.size - ciphertextOffset
            )
            return String(plaintextBytes, Charsets.UTF_8)
        } catch (e: Throwable) {
            AiMemoryLog.error("CryptoUtil",
                "AES.decrypt string: ${e.message ?: "decrypt string failed"}")
        }
        return null
    }

    @JvmStatic
    fun encryptString(
        key: SecretKey,
        plaintext: String,
        cipherAlgorithm: CipherAlgorithm,
    ): String? {
        try {
            val cipher = Cipher.getInstance(cipherAlgorithm.getTransformation())

            // Only GCM gets an explicit random 16-byte IV. CBC and CTR are initialised without
            // one, so the provider generates the IV and cipher.iv reads it back below.
            if (cipherAlgorithm is AesParam && cipherAlgorithm.blockMode == "GCM") {
                val iv = ByteArray(16)
                SecureRandom().nextBytes(iv)
                cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, key)
            }

            val cipherFullBytes = cipher.doFinal(plaintext.toByteArray(Charsets.UTF_8))
            val cipherEndBytes = if (cipherAlgorithm.usesIv()) {
                // Prepending the IV used by this encryption gives the layout decryptString
                // expects. For a 5-byte plaintext under CBC/PKCS7Padding, that is 16 IV bytes plus
                // 16 cipher bytes: 32 bytes, or 44 Base64 characters.
                cipher.iv + cipherFullBytes
            } else cipherFullBytes
            return Base64.getEncoder().encodeToString(cipherEndBytes)
        } catch (e: Throwable) {
            AiMemoryLog.error("CryptoUtil",
                "AES.encrypt string: ${e.message ?: "encrypt string failed"}")
        }
        return null
    }

    @JvmStatic
    fun decryptStream(
        key: SecretKey,
        ciphertext: InputStream,
        plaintext: OutputStream,
        cipherAlgorithm: CipherAlgorithm,
    ) {
        try {
            val cipher = Cipher.getInstance(cipherAlgorithm.getTransformation())

            if (cipherAlgorithm.usesIv()) {
                val iv = ByteArray(16)
                // The IV must arrive in one read of exactly 16 bytes. Otherwise the method logs
                // and returns without writing anything and without throwing.
                if (ciphertext.read(iv) != 16) {
                    AiMemoryLog.error("CryptoUtil",
                        "AES.decrypt stream: cipherData size < IV length, failed")
                    return
                }

                val spec: AlgorithmParameterSpec = if (cipherAlgorithm is AesParam && cipherAlgorithm.blockMode == "GCM") {
                    GCMParameterSpec(128, iv, 0, 16)
                } else {
                    IvParameterSpec(iv, 0, 16)
                }

                cipher.init(Cipher.DECRYPT_MODE, key, spec)
            } else {
                cipher.init(Cipher.DECRYPT_MODE, key)
            }

            val buffer = ByteArray(1024)
            // Wrapping the ciphertext source in CipherInputStream decrypts bytes as they are
            // pulled in chunks of up to 1024. The final block is processed once the source is
            // exhausted.
            val input = CipherInputStream(ciphertext, cipher)
            var length = input.read(buffer)
            while (length != -1) {
                plaintext.write(buffer, 0, length)
                length = input.read(buffer)
            }
            // Neither stream is closed here; the caller keeps ownership of both.
            plaintext.flush()
        } catch (e: Throwable) {
            AiMemoryLog.error("CryptoUtil", "decrypt stream: ${e.message ?: "decrypt stream error"}")
            throw e
        }
    }

    @JvmStatic
    fun encryptStream(
        key: SecretKey,
        plaintext: InputStream,
        ciphertext: OutputStream,
        cipherAlgorithm: CipherAlgorithm,
    ) {
        try {
            val cipher = Cipher.getInstance(cipherAlgorithm.getTransformation())

            if (cipherAlgorithm.usesIv()) {
                val iv = ByteArray(16)
                // A fresh random IV is made per call. It is written to the output before any
                // cipher bytes, so decryptStream can read it back first.
                SecureRandom().nextBytes(iv)

                val spec: AlgorithmParameterSpec = if (cipherAlgorithm is AesParam && cipherAlgorithm.blockMode == "GCM") {
                    GCMParameterSpec(128, iv, 0, 16)
                } else {
                    IvParameterSpec(iv, 0, 16)
                }

                ciphertext.write(iv)
                cipher.init(Cipher.ENCRYPT_MODE, key, spec)
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, key)
            }

            // Encryption also reads through CipherInputStream, pulling plaintext and receiving
            // ciphertext in chunks of up to 1024 bytes.
            val output = CipherInputStream(plaintext, cipher)
            val buffer = ByteArray(1024)
            var length = output.read(buffer)
            while (length != -1) {
                ciphertext.write(buffer, 0, length)
                length = output.read(buffer)
            }
            ciphertext.flush()
            // Closing the CipherInputStream also closes the plaintext stream passed in; the
            // ciphertext stream stays open.
            output.close()
        } catch (e: Throwable) {
           AiMemoryLog.error("CryptoUtil","AES.encrypt stream: ${e.message ?: "encrypt stream failed"}")
           throw e
        }
    }
}
