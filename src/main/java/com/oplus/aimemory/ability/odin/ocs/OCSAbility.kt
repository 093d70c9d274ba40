/*
 * Uploads a batch of local image files or in-memory bitmaps to object storage, and reports either
 * one combined result or a failure to an OCSCallback. handleRequest registers the OCSRequest in
 * pendingRequests and picks file or bitmap mode from the type of the first chunk. It then launches
 * one IO coroutine per chunk. Each coroutine hands a stream to TransmitUploader, whose callback
 * stores an OCSResult in the request's shared results map; the callback that brings the map up to
 * chunks.size delivers onResult. Failures reported by the uploader pass through the request's
 * finished flag, so only the first of them reaches onError.
 */
package com.oplus.aimemory.ability.odin.ocs

import kotlinx.coroutines.Dispatchers
import android.content.Context
import android.graphics.Bitmap
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.foundation.aibase.ImageFileLoader
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.utils.getOcsExportBucket
import com.oplus.aiunit.tools.transmit.TransmitErrorCode
import com.oplus.aiunit.tools.transmit.TransmitUploader
import com.oplus.aiunit.tools.transmit.config.UploadConfig
import com.oplus.aiunit.tools.transmit.task.upload.UploadResult
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OCSAbility(val context: Context, private val callback: OCSCallback) {
    /**
     * Requests in flight, keyed by requestId. handleRequest adds entries, and upload callbacks
     * remove them once the request completes or its first uploader failure is reported.
     */
    private val pendingRequests: ConcurrentHashMap<String, OCSRequest> = ConcurrentHashMap()

    companion object {
        private const val TAG = "OCSAbility"
    }

    /**
     * Re-encodes the bitmap as JPEG at the given quality (0 to 100) and wraps the bytes, so the
     * whole compressed image is held in memory. Callers pass 95.
     */
    private fun bitmapToInputStream(bitmap: Bitmap, quality: Int): InputStream {
        val outputStream = ByteArrayOutputStream()
        AiMemoryLog.info(TAG, "bitmapToInputStream quality = $quality")
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
        return ByteArrayInputStream(outputStream.toByteArray())
    }

    /**
     * Returns the text after the last dot of the name, or an empty string when there is none. For
     * example, "/a/b.jpg" gives "jpg" and "photo" gives "".
     */
    private fun detectFileType(filePath: String): String {
        return File(filePath).extension
    }

    /**
     * Launches an IO coroutine and returns before the upload starts. fileName serves both as the
     * results key and as the source of the file suffix.
     */
    private fun uploadBitmap(ocsRequest: OCSRequest, bitmap: Bitmap, fileName: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // On success, the bucket and object id are stored under fileName. The request
            // completes when results holds as many entries as chunks, so file names must be
            // distinct within a request.
            val uploadResultCallback: (UploadResult) -> Unit = { uploadResult ->
                if (uploadResult.success) {
                    AiMemoryLog.verbose(TAG, "uploadResult: $uploadResult")

                    ocsRequest.results[fileName] = OCSResult(uploadResult.bucketName, uploadResult.objId)

                    if (ocsRequest.results.size == ocsRequest.chunks.size) {
                        callback.onResult(ocsRequest.results)
                        pendingRequests.remove(ocsRequest.requestId)
                    }
                } else {
                    // The code and message are rewritten in order. The code becomes 1001 whenever
                    // the network is not validated at callback time, a timeout code replaces the
                    // message, and any network error then replaces it again. Example: a timeout
                    // reported while offline yields code 1001 and "uploadTask network unavailable:
                    // " followed by the uploader's own message.
                    var errorCode = uploadResult.code
                    var errorMsg = uploadResult.errMsg
                    AiMemoryLog.error(TAG, "code = $errorCode msg = $errorMsg")

                    // 1001 marks an unavailable network
                    errorCode = if (!NetworkUtil.isNetworkValidated()) {
                        1001
                    } else {
                        errorCode
                    }
                    val isNetworkError =
                        errorCode == 1001 || errorCode == TransmitErrorCode.networkUnavailable
                                || errorCode == TransmitErrorCode.networkDisconnected
                    if (uploadResult.code == TransmitErrorCode.timeout) {
                        errorMsg = "uploadTask timeout."
                    }
                    errorMsg = if (isNetworkError) {
                        "uploadTask network unavailable: ${uploadResult.errMsg}"
                    } else {
                        errorMsg
                    }

                    // compareAndSet lets only the first failing chunk remove the entry and call
                    // onError, and later failures are dropped. Once the flag is set, uploadFiles
                    // and uploadBitmaps stop launching further chunks.
                    if (ocsRequest.finished.compareAndSet(false, true)) {
                        pendingRequests.remove(ocsRequest.requestId)
                        callback.onError(errorCode, errorMsg)
                    }
                }
            }

            try {
                AiMemoryLog.debug(TAG, "executeUploadJob() fileName = $fileName")
                val startTime = System.currentTimeMillis()
                // A name with no extension is uploaded with the suffix png.
                val type = detectFileType(fileName).let {
                    if (it.isEmpty()) "png" else it
                }

                // Overseas builds read the bucket from getOcsExportBucket; otherwise the fixed
                // bucket name is used.
                val bucket = if (DebugSwitches.overseasArea) {
                    getOcsExportBucket(context)
                } else {
                    "ai-resource-memory"
                }

                // The upload runs in its own new IO scope, and its outcome arrives only through
                // uploadResultCallback.
                val uploaderCallback = TransmitUploader.upload(context, bitmapToInputStream(bitmap, 95), UploadConfig(
                        env = "PROD", bucketName = bucket, pluginName = TAG,
                        fileSuffix = type), CoroutineScope(Dispatchers.IO), uploadResultCallback)
            } catch (e: Throwable) {
                // A throw while preparing or starting the upload reports code 1004 directly,
                // without checking the finished flag.
                AiMemoryLog.error(TAG, "uploadBitmap $fileName error")
                callback.onError(1004, "open $fileName error")
            }
        }
    }

    /**
     * Follows the same flow as uploadBitmap, but streams the file at filePath unchanged with no
     * re-encoding. filePath is the results key.
     */
    private fun uploadFile(ocsRequest: OCSRequest, filePath: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // A null stream skips the use block and leads to the 1004 report below.
                val inputStream = ImageFileLoader.openFileStream(context, filePath)

                // use closes the stream when the block ends, which is right after
                // TransmitUploader.upload returns.
                val uploadTask = inputStream?.use {
                    AiMemoryLog.debug(TAG, "executeUploadJob() fileName = $filePath")
                    val currentTime = System.currentTimeMillis()

                    val uploadResultCallback: (UploadResult) -> Unit = { uploadResult ->
                        if (uploadResult.success) {
                            AiMemoryLog.verbose(TAG, "uploadResult: $uploadResult")
                            // Measured from inside use, just after the stream opened, up to the
                            // uploader's success callback.
                            val costTime = System.currentTimeMillis() - currentTime
                            AiMemoryLog.info(TAG, "executeUploadJob() cost time: $costTime")

                            ocsRequest.results[filePath] = OCSResult(uploadResult.bucketName, uploadResult.objId)

                            if (ocsRequest.results.size == ocsRequest.chunks.size) {
                                callback.onResult(ocsRequest.results)
                                pendingRequests.remove(ocsRequest.requestId)
                            }
                        } else {
                            // The code and message are rewritten here exactly as in uploadBitmap.
                            var errorCode = uploadResult.code
                            var errorMsg = uploadResult.errMsg
                            AiMemoryLog.error(TAG, "code = $errorCode msg = $errorMsg")

                            // 1001 marks an unavailable network
                            errorCode = if (!NetworkUtil.isNetworkValidated()) {
                                1001
                            } else {
                                errorCode
                            }
                            val isNetworkError =
                                errorCode == 1001 || errorCode == TransmitErrorCode.networkUnavailable
                                        || errorCode == TransmitErrorCode.networkDisconnected
                            if (uploadResult.code == TransmitErrorCode.timeout) {
                                errorMsg = "uploadTask timeout."
                            }
                            errorMsg = if (isNetworkError) {
                                "uploadTask network unavailable: ${uploadResult.errMsg}"
                            } else {
                                errorMsg
                            }

                            if (ocsRequest.finished.compareAndSet(false, true)) {
                                pendingRequests.remove(ocsRequest.requestId)
                                callback.onError(errorCode, errorMsg)
                            }
                        }
                    }

                    val type = detectFileType(filePath).let {
                        if (it.isEmpty()) "png" else it
                    }

                    val bucket =
                        if (!DebugSwitches.overseasArea) {
                            "ai-resource-memory"
                        } else {
                            getOcsExportBucket(context)
                        }

                    TransmitUploader.upload(context, it, UploadConfig(
                            env = "PROD", bucketName = bucket, pluginName = TAG,
                            fileSuffix = type), CoroutineScope(Dispatchers.IO), uploadResultCallback)
                }

                // This is null when openFileStream gave no stream, or if upload itself returned
                // null.
                if (uploadTask == null) {
                    AiMemoryLog.error(TAG, "open $filePath error")
                    callback.onError(1004, "open $filePath error")
                }
            } catch (e: Throwable) {
                // Any throw in this coroutine, including one from openFileStream, reports code
                // 1008 without checking the finished flag.
                AiMemoryLog.errorWithThrowable(TAG, "ocs process $filePath error", e)
                callback.onError(1008, "process $filePath error")
            }
        }
    }

    /**
     * Launches one upload per path in list order. Each launch returns at once, so the finished
     * check only skips paths whose turn comes after a failure has already been reported.
     */
    private fun uploadFiles(ocsRequest: OCSRequest, filePaths: List<String>) {
        AiMemoryLog.debug(TAG, "filePaths:$filePaths")
        var i = 0
        while (i < filePaths.size && !ocsRequest.finished.get()) {
            uploadFile(ocsRequest, filePaths[i])
            i += 1
        }
    }

    /**
     * Bitmap counterpart of uploadFiles. Each pair is (file name, bitmap), and the name gives both
     * the results key and the suffix.
     */
    private fun uploadBitmaps(ocsRequest: OCSRequest, bitmaps: List<Pair<String, Bitmap>>) {
        var i = 0
        while (i < bitmaps.size && !ocsRequest.finished.get()) {
            uploadBitmap(ocsRequest, bitmaps[i].second, bitmaps[i].first)
            i += 1
        }
    }

    /**
     * Synchronized, so concurrent calls register and dispatch one request at a time while their
     * uploads still run in parallel. Returns Unit once uploads are dispatched, and null when
     * nothing was started.
     */
    @Synchronized
    fun handleRequest(params: Any?): Any? {
        if (params == null) {
            AiMemoryLog.error("IAbility", "params is null")
        } else if (params is OCSRequest) {
            // Registered before any upload is launched, so a callback's remove always comes after
            // this put. A repeated requestId replaces the earlier entry.
            pendingRequests[params.requestId] = params
            val chunks = params.chunks
            // Only the first chunk is inspected, and the whole list is then cast to the matching
            // type.
            if (chunks.isNotEmpty() && chunks[0] is String) {
                @Suppress("UNCHECKED_CAST")
                uploadFiles(params, params.chunks as List<String>)
                return Unit
            }

            if (chunks.isNotEmpty() && chunks[0] is Pair<*, *>) {
                @Suppress("UNCHECKED_CAST")
                uploadBitmaps(params, params.chunks as List<Pair<String, Bitmap>>)
                return Unit
            }

            // Reached when chunks is empty, or when the first chunk is neither a String nor a
            // Pair.
            AiMemoryLog.error(TAG, "params is null or type error: $params")
            callback.onError(1006, "type error:${params.javaClass}")
            return null
        } else {
            AiMemoryLog.warn(
                "IAbility",
                "params is not match ,expected: ${OCSRequest::class.java.name} actual:${params.javaClass}"
            )
        }

        return null
    }
}
