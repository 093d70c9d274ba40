/*
 * Copies an attachment from a content, file, http or https URL into a local file. saveUrlToFile
 * first creates the destination's missing parent directory, with up to three mkdirs attempts. It
 * then picks a copier by URI scheme: local URIs are read through the ContentResolver and web URLs
 * are fetched with OkHttp, and both stream in 1 KB chunks. The private copiers return true on
 * failure and false on success, and saveUrlToFile inverts that so its own callers get true on
 * success.
 */
package com.oplus.aimemory.utils

import android.content.Context
import android.net.Uri
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

private const val TAG = "AttachmentFileUtils"

object AttachmentFileUtils {
    /**
     * 确保附件目录存在
     */
    @JvmStatic
    fun ensureAttachmentDir(context: Context = AppContextHolder.context) {
        // The target is the app-private files directory plus "/Attachment"; the boolean returned
        // by mkdirs is not checked here.
        val path = context.filesDir.path + "/Attachment"
        val directory = File(path)
        if (!FileUtils.isDirectory(directory)) {
            directory.mkdirs()
        }
    }

    /**
     * 将url指向的资源 保存到指定路径
     * @param srcUrl 附件的url, 兼容本地url及http url
     * @param destPath 要保存到的本地路径
     */
    @JvmStatic
    fun saveUrlToFile(context: Context, srcUrl: String, destPath: String): Boolean {
        var flag = true
        // 处理不存在的路径
        val outputFile = File(destPath)
        val outputDir = outputFile.parentFile
        // Only a missing parent is created; a null parent (a bare file name) or an existing
        // directory skips the retry loop entirely.
        if (outputDir!= null && !outputDir.exists()) {
            val maxRetries = 3
            var attempt = 0
            var directoryCreated = false

            // mkdirs returns false rather than throwing when it cannot create the path, so a false
            // result and an exception each use up one of the three attempts.
            while (attempt < maxRetries) {
                try {
                    if (outputDir.mkdirs()) {
                        directoryCreated = true
                        AiMemoryLog.debugWithThrowable(
                            TAG,
                            "Directory created successfully after ${attempt + 1} retries"
                        )
                        break
                    }
                    attempt++
                    AiMemoryLog.warn(TAG, "Failed to create directory. Retrying ($attempt/$maxRetries)...")
                } catch (e: Exception) {
                    attempt++
                    AiMemoryLog.error(TAG, "Exception while creating directory (retry $attempt): ${e.message}")
                }
            }

            if (!directoryCreated) {
                AiMemoryLog.error(TAG, "Failed to create directory after $maxRetries retries")
                return false
            }
        }
        // 获取文件类型并判断是否为有效 URL
        val uri = Uri.parse(srcUrl)
        // The scheme is matched case-sensitively as parsed; a string without a scheme, such as a
        // plain path, has a null scheme and goes to the unsupported branch.
        when (uri.scheme) {
            "content", "file" -> flag = saveLocalUrl(context, uri, outputFile, srcUrl, destPath)
            "http", "https" -> flag = saveHttpUrl(srcUrl, outputFile, destPath)
            else -> {
                // 对于不支持的 scheme 返回错误
                AiMemoryLog.error(TAG, "Unsupported URL scheme: ${uri.scheme}")
                return false
            }
        }
        // Example: a successful download makes saveHttpUrl return false, so this returns true; a
        // 404 makes it return true, so this returns false.
        return !flag
    }

    // save http url data
    private fun saveHttpUrl(srcUrl: String, outputFile: File, destPath: String): Boolean {
        // A new client is built on every call, and execute runs the request synchronously, so the
        // calling thread blocks until the body is written.
        val client = OkHttpClient()
        val request =
            Request.Builder()
                .url(srcUrl)
                .build()
        // 使用 OkHttp 下载文件
        try {
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    response.body?.byteStream()?.use { input ->
                        FileOutputStream(outputFile).use { output ->
                            val buffer = ByteArray(1024)
                            var length: Int
                            // read returns -1 at end of stream, which ends the loop; each pass
                            // writes only the bytes actually read.
                            while ((input.read(buffer).also { length = it }) > 0) {
                                output.write(buffer, 0, length)
                            }
                        }
                    }
                    AiMemoryLog.info(
                        TAG,
                        "saveHttpUrl, srcUrl=$srcUrl, destPath=$destPath, copy successful"
                    )
                } else {
                    // 下载失败
                    AiMemoryLog.warn(
                        TAG,
                        "saveHttpUrl, failed to connect to URL: $srcUrl, response code: ${response.code}"
                    )
                    // A non-2xx status counts as failure, and the output file is never opened for
                    // it.
                    return true
                }
            }

        } catch (e: IOException) {
            // Connection and write errors land here, and so does an output file that cannot be
            // opened, since FileOutputStream throws FileNotFoundException, which is an
            // IOException.
            AiMemoryLog.error(TAG, "saveHttpUrl error=${e.message}")
            return true
        }
        return false
    }

    // save local content (xxx://yyy) data
    private fun saveLocalUrl(
        context: Context,
        uri: Uri,
        outputFile: File,
        srcUrl: String,
        destPath: String
    ): Boolean {
        try {
            // openInputStream serves both content and file URIs, and use closes both streams even
            // when the copy throws.
            context.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(outputFile).use { output ->
                    val buffer = ByteArray(1024)
                    var length: Int
                    while ((input.read(buffer).also { length = it }) > 0) {
                        output.write(buffer, 0, length)
                    }
                }
            }
            AiMemoryLog.info(
                TAG,
                "saveLocalUrl, srcUrl=$srcUrl, destPath=$destPath, copy successful"
            )
        } catch (e: IOException) {
            // Only IOException, including FileNotFoundException for a source that cannot be
            // opened, maps to failure; other exceptions, such as a SecurityException from the
            // resolver, propagate out of saveUrlToFile.
            AiMemoryLog.error(TAG, "saveLocalUrl error=${e.message}")
            return true
        }
        return false
    }
}
