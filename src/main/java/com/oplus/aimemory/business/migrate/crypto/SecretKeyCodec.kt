/*
 * Converts AES keys to and from Base64 text, so a key produced by keyToString is rebuilt unchanged
 * by stringToKey.
 */
@file:JvmName("SecretKeyCodec")

package com.oplus.aimemory.business.migrate.crypto

import android.os.Build
import androidx.annotation.RequiresApi
import com.oplus.aimemory.debug.AiMemoryLog
import java.io.IOException
import java.util.Base64
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * encode to base64 String
 */
@RequiresApi(Build.VERSION_CODES.O)
@Throws(IOException::class)
fun keyToString(secretKey: SecretKey): String {
    AiMemoryLog.d("secretKeyToString", "byteArray size: ${secretKey.encoded.size}")
    return Base64.getEncoder().encodeToString(secretKey.encoded)
}

@RequiresApi(Build.VERSION_CODES.O)
@Throws(IOException::class)
fun stringToKey(secretKeyString: String): SecretKey {
    
    // Invalid Base64 throws IllegalArgumentException; the decoded length sets the key size, e.g. a
    // padded 44-character string gives 32 bytes.
    val byteArray = Base64.getDecoder().decode(secretKeyString)
    AiMemoryLog.d("stringToSecretKey", "byteArray size: ${byteArray.size}")
    return SecretKeySpec(byteArray, "AES")
}
