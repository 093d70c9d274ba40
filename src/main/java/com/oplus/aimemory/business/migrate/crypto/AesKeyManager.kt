/*
 * Holds two AES keys in volatile fields guarded by synchronized methods. One is generated locally
 * on first request. The other, for restore, is set from a Base64 string or loaded lazily from a
 * file in the cache directory. Once set, each key is returned from memory.
 */
package com.oplus.aimemory.business.migrate.crypto

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.WorkerThread
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import java.io.File
import java.io.IOException
import java.security.NoSuchAlgorithmException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

@WorkerThread  // multi thread sync
object AesKeyManager {
    @Volatile
    private var key: SecretKey? = null
    
    @Volatile
    private var restoreKey: SecretKey? = null
    
    @RequiresApi(Build.VERSION_CODES.O)
    @Synchronized
    @Throws(NoSuchAlgorithmException::class)
    fun getSecretKey(): SecretKey? {
        AiMemoryLog.d("AESKeyManager", "@this: $this")
        // A 256-bit key is generated only while key is null; synchronization keeps concurrent
        // first callers from creating two different keys.
        return key ?: KeyGenerator.getInstance("AES")
            .let {
                it.init(256)
                key = it.generateKey()
                AiMemoryLog.d("AESKeyManager", "generateKey: $key")
                key
            }
    }
    
    @RequiresApi(Build.VERSION_CODES.O)
    @Synchronized
    @Throws(IOException::class)
    fun getRestoreSecretKey(): SecretKey? {
        AiMemoryLog.d("AESKeyManager", "getRestoreSecretKey, this: $this, restoreKey: $restoreKey")
        return restoreKey ?: run {
            // readText throws if the file is missing. An empty file leaves restoreKey null, so
            // null is returned and the file is read again on the next call.
            val fileText = File(AppContextHolder.getContext().cacheDir, "restore_aes_key").readText()
            val keyStr = fileText.takeIf { it.isNotEmpty() }
            if (keyStr != null) {
                setRestoreSecretKey(keyStr)
            }
            AiMemoryLog.d("AESKeyManager", "getRestoreSecretKey, this: $this, generate restoreKey: $restoreKey, keyStr: ${mask(fileText)}")
            restoreKey
        }
    }
    
    @RequiresApi(Build.VERSION_CODES.O)
    @Synchronized
    @Throws(IOException::class)
    fun setRestoreSecretKey(keyString: String) {
        restoreKey = stringToKey(keyString)
        AiMemoryLog.d("AESKeyManager", "setRestoreSecretKey, restoreKey.decoded size: ${restoreKey?.encoded?.size}, this: $this")
    }
}
