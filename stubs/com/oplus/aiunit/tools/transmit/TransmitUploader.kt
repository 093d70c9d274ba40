// Stand-in for the AI-unit transmit uploader (KMS-encrypted object-storage upload; the storage service is not on this machine): keeps each upload in the app's cache.
package com.oplus.aiunit.tools.transmit

import android.content.Context
import com.oplus.aiunit.tools.transmit.config.UploadConfig
import com.oplus.aiunit.tools.transmit.task.upload.UploadResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import java.io.InputStream
import java.util.UUID

object TransmitUploader {

    /**
     * Reads [input] now (the caller closes it afterwards), stores it as an object of [UploadConfig.bucketName]
     * and reports the result through [callback] on [scope].
     */
    fun upload(
        context: Context,
        input: InputStream,
        config: UploadConfig,
        scope: CoroutineScope,
        callback: (UploadResult) -> Unit
    ): Job {
        val objId = "${config.pluginName}/${UUID.randomUUID()}" +
            if (config.fileSuffix.isNotEmpty()) ".${config.fileSuffix}" else ""
        val result = try {
            val target = File(File(context.cacheDir, "transmit/${config.bucketName}"), objId)
            target.parentFile?.mkdirs()
            target.outputStream().use { input.copyTo(it) }
            UploadResult(true, 0, 0, objId, config.bucketName, 0)
        } catch (e: Exception) {
            UploadResult(false, 0, 0, objId, config.bucketName, -1, e.message ?: "upload failed")
        }
        return scope.launch { callback(result) }
    }
}
