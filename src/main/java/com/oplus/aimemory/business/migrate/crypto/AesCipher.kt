/*
 * Forwards string and stream encryption and decryption to CryptoUtil, always passing one shared
 * AesParam that names GCM mode with no padding, so callers choose only the key and the data.
 */
package com.oplus.aimemory.business.migrate.crypto

import com.oplus.aimemory.security.AesParam
import com.oplus.aimemory.security.CryptoUtil
import javax.crypto.SecretKey
import java.io.InputStream
import java.io.OutputStream

object AesCipher {
    /**
     * All four methods read this single parameter object, so changing it changes the mode for
     * every operation.
     */
    private var cipher = AesParam("GCM", "NoPadding")
    
    @JvmStatic
    fun decryptString(secretKey: SecretKey, ciphertext: String): String? {
        return CryptoUtil.decryptString(secretKey, ciphertext, cipher)
    }
    
    @JvmStatic
    fun decryptStream(secretKey: SecretKey, ciphertext: InputStream, plaintext: OutputStream) {
        CryptoUtil.decryptStream(secretKey, ciphertext, plaintext, cipher)
    }
    
    @JvmStatic
    fun encryptString(secretKey: SecretKey, plaintext: String): String? {
        return CryptoUtil.encryptString(secretKey, plaintext, cipher)
    }
    
    @JvmStatic
    fun encryptStream(secretKey: SecretKey, plaintext: InputStream, ciphertext: OutputStream) {
        CryptoUtil.encryptStream(secretKey, plaintext, ciphertext, cipher)
    }
}
