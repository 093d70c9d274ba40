/*
 * Wraps AES in CTR mode without padding, using a key string and an IV that the caller passes in.
 * Two formats exist. The plain pair returns Base64 of the raw ciphertext. The ByteBuffer pair
 * packs the IV length, IV, key length, key bytes and ciphertext into one array, Base64-encodes it,
 * and then XORs the text through DigestHelper.xorContent. Decrypting the buffer form reads the key
 * and IV back from the data, so it takes no key argument. Empty input gives empty output, and an
 * empty key raises SecretKeyNullPointException.
 */
package com.qualevel.statistic.util

import android.text.TextUtils
import androidx.annotation.Keep
import com.qualevel.statistic.util.DigestHelper.base64Decode
import com.qualevel.statistic.util.DigestHelper.base64Encode
import com.qualevel.statistic.util.DigestHelper.convertByteArrayToString
import com.qualevel.statistic.util.DigestHelper.xorContent
import java.nio.ByteBuffer
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 加解密辅助类，方便各模块使用
 */
@Keep
object AesHelper {
    private const val AES_ALGORITHM = "AES"
    /**
     * CTR makes AES a stream cipher, so the ciphertext is exactly as long as the plaintext bytes
     * and no padding is needed. The key's byte length must be a valid AES size (16, 24 or 32), or
     * cipher.init throws.
     */
    private const val AES_ENCRYPT_MODE = "AES/CTR/Nopadding"


    /*******************************************************************自己指定密钥、IV *********************************************************************************/

    /**
     * 解密
     *
     * @param encryptBytes 加密后字节流
     * @return 解密后字符串
     */
    private fun aesDecryptByBytesWithByBuffer(encryptBytes: ByteArray): String {
        // Empty input returns at once, before any ByteBuffer read could underflow.
        if (encryptBytes.isEmpty()) {
            return ""
        }
        val byteBuffer = ByteBuffer.wrap(encryptBytes)
        //解析IV
        val ivSize = byteBuffer.getInt()
        val iv = ByteArray(ivSize)
        byteBuffer.get(iv)
        //解析AES密钥
        val keyBytesSize = byteBuffer.getInt()
        val keyBytes = ByteArray(keyBytesSize)
        byteBuffer.get(keyBytes)
        //解析加密数据
        val encryptData = ByteArray(byteBuffer.remaining())
        byteBuffer.get(encryptData)
        //解密
        val cipher = Cipher.getInstance(AES_ENCRYPT_MODE)
        val ivParameterSpec = IvParameterSpec(iv)
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(keyBytes, AES_ALGORITHM),
            ivParameterSpec
        )
        val decryptBytes = cipher.doFinal(encryptData)
        return String(decryptBytes)
    }


    /**
     * 解密
     *
     * @param encryptBytes 加密后字节流
     * @param decryptKey   解密密钥
     * @param iv           IV
     * @return 解密后明文
     */
    private fun aesDecryptByBytesWithPassKey(
        encryptBytes: ByteArray,
        decryptKey: String,
        iv: ByteArray
    ): String {
        if (encryptBytes.isEmpty()) {
            return ""
        }
        // The key is checked only after the empty-data shortcut, so empty data with an empty key
        // still returns an empty string.
        if (TextUtils.isEmpty(decryptKey)) {
            throw SecretKeyNullPointException("Secret Key is null")
        }

        val cipher = Cipher.getInstance(AES_ENCRYPT_MODE)
        // This must be the same IV used for encryption, and AES in CTR mode requires it to be 16
        // bytes or cipher.init throws.
        val ivParameterSpec = IvParameterSpec(iv)
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(decryptKey.toByteArray(), AES_ALGORITHM),
            ivParameterSpec
        )

        val decryptBytes = cipher.doFinal(encryptBytes)

        return String(decryptBytes)
    }

    /**
     * 解密(自己指定密钥，IV)
     *
     * @param encryptStr 加密后字符
     * @return 解密后字符串
     */
    @JvmStatic
    fun aesDecryptWithPassKey(encryptStr: String, decryptKey: String, iv: ByteArray): String {
        // The input is plain NO_WRAP Base64, matching aesEncryptWithPassKey, with no XOR step.
        return aesDecryptByBytesWithPassKey(base64Decode(encryptStr), decryptKey, iv)
    }

    /**
     * 解密(ByteBuffer)
     * @param encryptStr 加密后字符
     * @return 解密后字符串
     */
    @JvmStatic
    fun aesDecryptWithPassKeyByBuffer(encryptStr: String): String {
        // The XOR is removed first because it was applied last when encrypting, so this reverses
        // aesEncryptWithPassKeyByBuffer step by step.
        return aesDecryptByBytesWithByBuffer(base64Decode(xorContent(encryptStr)))
    }

    /**
     * 加密
     *
     * @param content    明文
     * @param encryptKey 密钥
     * @param iv         IV
     * @return 加密字节流
     */
    private fun aesEncryptToBytesWithPassKey(
        content: String,
        encryptKey: String,
        iv: ByteArray
    ): ByteArray {
        if (content.isEmpty()) {
            return ByteArray(0)
        }
        if (encryptKey.isEmpty()) {
            throw SecretKeyNullPointException("Secret Key is null")
        }
        val cipher = Cipher.getInstance(AES_ENCRYPT_MODE)
        val keySpec = SecretKeySpec(encryptKey.toByteArray(), AES_ALGORITHM)
        val ivParameterSpec = IvParameterSpec(iv)
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec)
        val bytes = content.toByteArray()
        return cipher.doFinal(bytes)
    }


    /***
     * 加密(ByteBuffer)
     * @param content 明文
     * @param encryptKey  最终加密字符串的加密密钥
     * @param iv  最终加密字符串的加密偏移量
     */
    private fun aesEncryptToBytesWithPassKeyByBuffer(
        content: String,
        encryptKey: String,
        iv: ByteArray
    ): ByteArray {
        if (content.isEmpty()) {
            return ByteArray(0)
        }
        if (encryptKey.isEmpty()) {
            throw SecretKeyNullPointException("Secret Key is null")
        }
        //生成AES密钥
        val bytes = encryptKey.toByteArray()
        val keySpec = SecretKeySpec(bytes, AES_ALGORITHM)

        //生成AES加密数据
        val ivParameterSpec = IvParameterSpec(iv)
        val cipher = Cipher.getInstance(AES_ENCRYPT_MODE)
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec)
        val encryptBytes = cipher.doFinal(content.toByteArray())

        //构造byte数组
        val byteBuffer =
            ByteBuffer.allocate(8/*存放int类型的长度*/ + bytes.size + iv.size/*AES密钥长度+IV长度*/ + encryptBytes.size /*加密数据长度*/)
        // The allocation matches the writes exactly. For example, a 16-byte IV, a 16-byte key and
        // 5 bytes of plaintext give 4+16+4+16+5 = 45 bytes, so array() returns a full array with
        // no slack.
        byteBuffer.putInt(iv.size)
        byteBuffer.put(iv)
        byteBuffer.putInt(bytes.size)
        byteBuffer.put(bytes)
        byteBuffer.put(encryptBytes)

        return byteBuffer.array()
    }

    /**
     * 加密(自己指定密钥，IV)
     *
     * @param content 明文
     * @return 加密字符串
     */
    @JvmStatic
    fun aesEncryptWithPassKey(content: String, encryptKey: String, iv: ByteArray): String {
        // Empty content gives an empty array, which Base64-encodes to an empty string.
        return base64Encode(aesEncryptToBytesWithPassKey(content, encryptKey, iv))
    }

    /**
     * 加密(ByteBuffer)
     * @param content 明文
     * @return 加密字符串
     */
    @JvmStatic
    fun aesEncryptWithPassKeyByBuffer(content: String, encryptKey: String, iv: ByteArray): String {
        // The XOR is applied last, to the Base64 text, and aesDecryptWithPassKeyByBuffer removes
        // it before decoding.
        return xorContent(
            base64Encode(
                aesEncryptToBytesWithPassKeyByBuffer(
                    content,
                    encryptKey,
                    iv
                )
            )
        )
    }

    /**
     * 密钥为空异常
     */
    @Keep
    class SecretKeyNullPointException : RuntimeException {
        constructor() : super()
        constructor(message: String) : super(message)
    }

}
