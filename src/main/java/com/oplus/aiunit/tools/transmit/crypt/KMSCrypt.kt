/*
 * Encrypts an input stream with a service-based KMS engine and writes the ciphertext to a new file
 * in a given cache directory. The KMS scheme is configured once, on first use, from the context,
 * environment flag and public key given to the constructor. encrypt wraps the stream in a
 * transforming cipher, checks that the directory exists, creates a uniquely named file, copies the
 * cipher's output into it and returns that file to the caller.
 */
package com.oplus.aiunit.tools.transmit.crypt

import android.content.Context
import com.lorvirel.crypto.entity.ConfigureEntity
import com.lorvirel.crypto.enums.EnvironmentType
import com.lorvirel.crypto.scheme.ServiceBasedKMS
import com.oplus.aiunit.tools.transmit.crypt.CryptConstants.ENCRYPT_MODE
import com.oplus.aiunit.tools.transmit.util.error
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.UUID

class KMSCrypt(context: Context, isDevEnv: Boolean, publicKey: String) {

    /**
     * Built on first use, so constructing a KMSCrypt does no KMS setup; isDevEnv selects the
     * DEVELOP or PRODUCT environment.
     */
    private val serviceBasedKMS by lazy {
        val kmsConfig = ConfigureEntity.newBuilder()
            .setContext(context)
            .setEnvironment(if (isDevEnv) EnvironmentType.DEVELOP else EnvironmentType.PRODUCT)
            .setPublicKey(publicKey)
            .build()
        return@lazy ServiceBasedKMS(kmsConfig)
    }

    fun encrypt(context: Context, inputStream: InputStream, kmsEncryptCacheDir: File): File {
        // Reading from transCipher yields the encrypted bytes of inputStream until it returns -1.
        val transCipher = serviceBasedKMS.newEngineTransCipher(ENCRYPT_MODE, null, inputStream, false)

        // check cache dir
        var kmsEncryptCacheDirFile = kmsEncryptCacheDir
        // The directory is not created here, so a missing directory fails the call with a logged
        // exception.
        if (kmsEncryptCacheDirFile.exists().not()) {
            val message = "KMSCrypt.encrypt() create cache dir ${kmsEncryptCacheDirFile.path} failed"
            val exception = Exception(message)
            error(message, exception)
            throw exception
        }

        // create cache file
        val cacheFile = File(
            kmsEncryptCacheDirFile,
            "encrypt_${System.currentTimeMillis()}_" + UUID.randomUUID().toString()
        )
        if (cacheFile.createNewFile().not()) {
            val message = "KMSCrypt.encrypt() create cache file ${kmsEncryptCacheDir.path} failed"
            val exception = Exception(message)
            error(message, exception)
            throw exception
        }

        // read from input stream, and encrypt into output stream
        val outputStream = FileOutputStream(cacheFile, true)
        val buffer = ByteArray(4096)
        do {
            val count = transCipher.read(buffer)
            // -1 ends the copy; any other count, including a short final chunk, is written as is.
            if (count == -1) break
            outputStream.write(buffer, 0, count)
        } while (true)
        outputStream.close()
        // return file
        return cacheFile
    }
}
