/*
 * Runs streams through a KMS engine cipher; the KMS is built lazily on first use from the context,
 * the environment flag and the public key. Both cipher methods copy the engine's output into
 * memory in 4096-byte chunks. They differ in the first argument passed to newEngineTransCipher:
 * cipherToString decodes the output as UTF-8 text, while cipherToBytes returns the raw bytes.
 * stringToStream turns text into an input stream for these methods.
 */
package com.oplus.aimemory.kmsclient

import android.content.Context
import com.lorvirel.crypto.entity.ConfigureEntity
import com.lorvirel.crypto.enums.EnvironmentType
import com.lorvirel.crypto.scheme.ServiceBasedKMS
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

class KmsCipherClient(
    private val context: Context, isDevEnv: Boolean, private val publicKey: String
) {

    /**
     * isDevEnv picks DEVELOP or PRODUCT; the entity is built only when kms is first used.
     */
    private val kms: ServiceBasedKMS by lazy {
        return@lazy ServiceBasedKMS(
            ConfigureEntity.newBuilder().setContext(context).setEnvironment(
                if (isDevEnv) EnvironmentType.DEVELOP else EnvironmentType.PRODUCT
            ).setPublicKey(publicKey).build()
        )
    }

    @Throws(IOException::class)
    fun cipherToString(inputStream: InputStream): String {
        val engineTransCipher = kms.newEngineTransCipher(2, null, inputStream, false)
        val buffer = ByteArray(4096)
        var bytesRead: Int
        ByteArrayOutputStream().use { output ->
            while (engineTransCipher.read(buffer).also { bytesRead = it } != -1) {
                output.write(buffer, 0, bytesRead)
            }
            output.flush()
            // The whole result is held in memory before it is decoded.
            return output.toString(Charsets.UTF_8)
        }
    }

    @Throws(IOException::class)
    fun cipherToBytes(inputStream: InputStream): ByteArray {
        val engineTransCipher = kms.newEngineTransCipher(1, null, inputStream, false)
        val buffer = ByteArray(4096)
        var bytesRead: Int
        ByteArrayOutputStream().use { output ->
            while (engineTransCipher.read(buffer).also { bytesRead = it } != -1) {
                output.write(buffer, 0, bytesRead)
            }
            output.flush()
            return output.toByteArray()
        }
    }

    companion object {
        fun stringToStream(string: String): InputStream {
            // Kotlin's toByteArray encodes as UTF-8 by default.
            return ByteArrayInputStream(string.toByteArray())
        }
    }

}
