/*
 * Encrypts and decrypts strings with AES-GCM, using a key kept in the Android Keystore under one
 * fixed alias that is created on first use. encryptBufferData lets the cipher choose the IV. It
 * then packs a 4-byte IV length, the IV and the ciphertext into one array, Base64-encodes it and
 * XORs the text. decryptBufferData undoes those steps in reverse order. The output carries no key
 * material, so decryption depends on the keystore entry under this alias still existing.
 */
package com.qualevel.statistic.util

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.qualevel.statistic.util.DigestHelper.base64Decode
import com.qualevel.statistic.util.DigestHelper.base64Encode
import com.qualevel.statistic.util.DigestHelper.convertByteArrayToString
import com.qualevel.statistic.util.DigestHelper.xorContent
import java.nio.ByteBuffer
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

object AesKeyStoreHelper {
    private const val TAG = "AesKeyStoreHelper"
    private const val ANDROID_KEY_STORE = "AndroidKeyStore"
    private const val alias = "PAY_KEYSTORE_CACHE"
    private const val DEFAULT_AUTH_TAG_LEN = 128
    private const val transformation = "AES/GCM/NoPadding"

    private fun getKey(): SecretKey {
        val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE)
        // The Android Keystore must be loaded with load(null) before any lookup, since it has no
        // file or password.
        keyStore.load(null)
        val secretKeyEntry = keyStore.getKey(alias, null)
        // A missing entry means first use: a new key is generated and stored under alias, and
        // later calls read it back instead of creating another.
        if (secretKeyEntry == null) {
            val keyGenerator =
                KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
            keyGenerator.init(
                KeyGenParameterSpec.Builder(
                    alias,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                ).setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build()
            )
            return keyGenerator.generateKey()
        }
        return secretKeyEntry as SecretKey
    }

    /**
     * 使用Android存储工具进行解密 模型：AES-GCM
     */
    fun decryptBufferData(encryptStr: String): String {
        val decData = base64Decode(xorContent(encryptStr))
        val cipher = Cipher.getInstance(transformation)
        val secretKey = getKey()
        val byteBuffer = ByteBuffer.wrap(decData)
        val ivSize = byteBuffer.getInt()
        val iv = ByteArray(ivSize)
        byteBuffer.get(iv)
        val encryptedBytes = ByteArray(byteBuffer.remaining())
        byteBuffer.get(encryptedBytes)
        // The 128-bit tag length must match the one used for encryption. doFinal verifies the tag
        // and throws if the data, IV or key differ.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(DEFAULT_AUTH_TAG_LEN, iv))
        val decryptedDataBytes = cipher.doFinal(encryptedBytes)
        return String(decryptedDataBytes)
    }

    /**
     * 使用Android存储工具进行加密操作
     * 模型：AES-GCM
     */
    fun encryptBufferData(content: String): String {
        val contentByte = content.toByteArray()
        val cipher = Cipher.getInstance(transformation)
        // No IV is passed, so the provider picks a fresh one. It is read back from cipher.iv and
        // stored alongside the data.
        cipher.init(Cipher.ENCRYPT_MODE, getKey())
        val iv = cipher.iv
        val encryptedData = cipher.doFinal(contentByte)
        val byteBuffer =
            ByteBuffer.allocate(4/*存放int类型的长度*/ + iv.size/*IV长度*/ + encryptedData.size /*加密数据长度*/)
        // Example: a 12-byte IV and 10 bytes of content give 26 bytes of ciphertext including the
        // 16-byte tag, so the buffer is 4+12+26 = 42 bytes.
        byteBuffer.putInt(iv.size)
        byteBuffer.put(iv)
        byteBuffer.put(encryptedData)
        return xorContent(base64Encode(byteBuffer.array()))
    }
}
