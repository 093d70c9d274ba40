package com.oplus.aimemory.foundation.aibase

import android.content.Context
import android.net.Uri
import com.oplus.aimemory.debug.AiMemoryLog
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * Opens the image and attachment files that are handed to the cloud: a content:// or file:// uri, or a
 * plain path. Files already stored in object storage are named by an s3:// uri (see OCSResult.toS3Uri).
 */
object ImageFileLoader {

    private const val TAG = "ImageFileLoader"
    private const val S3_SCHEME = "s3://"

    fun isS3Path(path: String?): Boolean = path?.startsWith(S3_SCHEME) == true

    /** Returns null when the file can't be opened. */
    fun openFileStream(context: Context, path: String): InputStream? {
        return try {
            if (path.startsWith("content://") || path.startsWith("file://")) {
                context.contentResolver.openInputStream(Uri.parse(path))
            } else {
                val file = File(path)
                // A missing path or a directory gives null without a log entry; only thrown errors
                // are logged. The caller closes the returned stream.
                if (file.isFile) FileInputStream(file) else null
            }
        } catch (e: Exception) {
            AiMemoryLog.errorWithThrowable(TAG, "openFileStream $path error", e)
            null
        }
    }
}
