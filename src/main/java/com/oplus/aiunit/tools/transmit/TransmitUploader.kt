// Stand-in for the aiunit transmit SDK's object-storage uploader (OCS/S3 server): keeps the uploaded stream in a local dir.
package com.oplus.aiunit.tools.transmit

import android.content.Context
import com.oplus.aiunit.tools.transmit.config.UploadConfig
import com.oplus.aiunit.tools.transmit.task.upload.UploadResult
import java.io.File
import java.io.InputStream
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object TransmitUploader {

    /**
     * Copies [inputStream] to `<filesDir>/transmit/<bucketName>/<objId>` and reports the stored object through
     * [onResult]. The stream is read before this returns, so the caller may close it afterwards.
     */
    fun upload(
        context: Context,
        inputStream: InputStream,
        uploadConfig: UploadConfig,
        scope: CoroutineScope,
        onResult: (UploadResult) -> Unit
    ): Job {
        val suffix = if (uploadConfig.fileSuffix.isEmpty()) "" else "." + uploadConfig.fileSuffix
        val objId = uploadConfig.pluginName + "/" + UUID.randomUUID().toString() + suffix
        val result = try {
            val target = File(File(File(context.filesDir, "transmit"), uploadConfig.bucketName), objId)
            target.parentFile?.mkdirs()
            target.outputStream().use { inputStream.copyTo(it) }
            uploadConfig.onProcessChange(1f)
            UploadResult(true, 0, 0, objId, uploadConfig.bucketName, 0)
        } catch (e: Exception) {
            UploadResult(false, 0, 0, "", uploadConfig.bucketName, TransmitErrorCode.uploadFailed, e.message ?: "")
        }
        return scope.launch {
            onResult(result)
        }
    }
}
