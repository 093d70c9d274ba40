/*
 * Downloads an image with Glide into its cache, copies the file into a per-memory folder under the
 * public Pictures directory and asks the media scanner to index it. fetchAndSave starts the Glide
 * request, and its listener hands the downloaded file to the private saveImage, which copies it on
 * an IO coroutine and reports through onSuccess or onField. The public suspend saveImage does the
 * same copy under a caller-chosen file name and returns the new file. Directory paths and the scan
 * listener are created lazily once and shared by both save paths.
 */
package com.oplus.aimemory.base

import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.SignUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ImageLoader {

    private const val TAG = "ImageLoader"

    private val picturesDir: File by lazy { createPicturesDir() }

    /**
     * Resolving this also resolves picturesDir, so the first use of either save path fixes both
     * paths for the life of the process.
     */
    private val aiMemoryDir: File by lazy { createAiMemoryDir() }

    /**
     * One listener serves every scan request, and it only logs the outcome.
     */
    private val scanListener: MediaScannerConnection.OnScanCompletedListener by lazy { createScanListener() }

    /**
     * Loads an image from [imageUrl] with Glide using [fragment], saves it to the external storage
     * and invokes [onSuccess] when the save succeeds or [onField] when loading or saving fails.
     */
    @JvmStatic
    fun fetchAndSave(
        fragment: Fragment,
        memoryId: String,
        imageUrl: String,
        onSuccess: (File) -> Unit = {},
        onField: (String?) -> Unit = {}
    ) {
        downloadImage(fragment, memoryId, imageUrl, onSuccess, onField)
    }

    /**
     * Writes to <Pictures>/AIMemory/<memoryId>/<fileName>, replacing any file of that name,
     * because FileOutputStream truncates it. An IOException from creating the folder or copying
     * reaches the caller, since nothing here catches it.
     */
    suspend fun saveImage(sourceFile: File, memoryId: String, fileName: String): File =
        withContext(Dispatchers.IO) {
            val targetPath = File(aiMemoryDir, memoryId)
            targetPath.ensureDirectory()
            val targetFile = File(targetPath, fileName)
            sourceFile.copyFile(targetFile)
            AiMemoryLog.info(TAG, "saveImage: save success $targetFile")
            MediaScannerConnection.scanFile(
                AppContextHolder.context,
                arrayOf(targetFile.path),
                null,
                scanListener
            )
            targetFile
        }

    private fun createAiMemoryDir(): File = File(picturesDir, "AIMemory")
    private fun createPicturesDir(): File = Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_PICTURES
    )

    private fun downloadImage(
        fragment: Fragment,
        memoryId: String,
        imageUrl: String,
        onSuccess: (File) -> Unit,
        onField: (String?) -> Unit
    ) {
        AiMemoryLog.info(TAG, "downloadImage: $memoryId, $imageUrl")
        // Tying the request to the fragment makes Glide follow its lifecycle, and downloadOnly
        // yields the cached File instead of a decoded image.
        Glide.with(fragment)
            .downloadOnly()
            .load(imageUrl)
            .listener(object : RequestListener<File> {

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<File>,
                    isFirstResource: Boolean
                ): Boolean {
                    AiMemoryLog.info(TAG, "downloadImage: Failed ${e?.message}")
                    onField.invoke(e?.message)
                    // Returning false does not consume the event, so Glide still goes on with its
                    // normal failure handling.
                    return false
                }

                override fun onResourceReady(
                    resource: File,
                    model: Any,
                    target: Target<File>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    AiMemoryLog.info(TAG, "downloadImage: Success $resource")
                    // The URL is passed on so that the private saveImage can derive the file name
                    // from it with fileNameFor.
                    saveImage(resource, memoryId, imageUrl, onSuccess, onField)
                    return false
                }
            })
            .submit()
    }

    /**
     * An existing path returns early. Otherwise mkdirs also creates missing parents, and a false
     * result becomes an IOException, which the private saveImage turns into an onField call.
     */
    private fun File.ensureDirectory() {
        if (exists()) {
            return
        }
        if (!mkdirs()) {
            throw IOException("Failed to create directory: $absolutePath")
        }
    }

    private fun saveImage(
        sourceFile: File,
        memoryId: String,
        imageUrl: String,
        onSuccess: (File) -> Unit,
        onField: (String?) -> Unit
    ) {
        AiMemoryLog.info(TAG, "saveImage: $memoryId, $imageUrl")
        // The copy runs off the caller's thread, and both callbacks are invoked on this IO thread,
        // so callers must switch threads before touching views.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val targetPath = File(aiMemoryDir, memoryId)
                AiMemoryLog.info(TAG, "saveImage: targetPath=$targetPath")
                targetPath.ensureDirectory()
                val targetFile = File(targetPath, imageUrl.fileNameFor())
                AiMemoryLog.info(TAG, "saveImage: targetFile=$targetFile")
                sourceFile.copyFile(targetFile)
                AiMemoryLog.info(TAG, "saveImage: save success $targetFile")
                MediaScannerConnection.scanFile(
                    AppContextHolder.context,
                    arrayOf(targetFile.path),
                    null,
                    scanListener
                )
                onSuccess.invoke(targetFile)
            } catch (exception: IOException) {
                onField.invoke(exception.message)
            }
        }
    }

    // Uses the URL's last path segment with a timestamp prefix, else a hash of the URL.
    private fun String.fileNameFor(): String {
        val nameFromUrl = Uri.parse(this).lastPathSegment
        return when {
            !nameFromUrl.isNullOrBlank() -> "${System.currentTimeMillis()}_${nameFromUrl}"
            else -> SignUtil.md5Hex(this) ?: this.hashCode().toString()
        }
    }

    private fun File.copyFile(targetFile: File) {
        AiMemoryLog.info(TAG, "copyFile: \r\nfrom $this \r\nto $targetFile")
        // Both streams are closed by use even when a read or write throws. Data moves in 1024-byte
        // chunks until read returns -1 at end of stream.
        FileInputStream(this).use { input ->
            FileOutputStream(targetFile).use { output ->
                val buffer = ByteArray(1024)
                var read: Int
                while (input.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }
            }
        }
    }

    private fun createScanListener(): MediaScannerConnection.OnScanCompletedListener {
        return MediaScannerConnection.OnScanCompletedListener { path, uri ->
            uri?.let {
                AiMemoryLog.info(TAG, "file scanned successfully: $path ")
            } ?: run {
                AiMemoryLog.error(TAG, "Failed to scan file: $path ")
            }
        }
    }
}
