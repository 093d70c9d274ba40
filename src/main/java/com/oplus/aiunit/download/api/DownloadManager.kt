/*
 * Starts and queries model downloads through the AI-unit service and reports the answers to
 * per-scene listeners. query registers a listener for a scene; download and query both pass the
 * service's answer to dispatch, which updates the downloading set and calls that listener. The
 * task map and the downloading set are shared across threads and touched only inside
 * synchronized(this), the same lock that the @Synchronized isDownloading takes. The service call
 * itself runs outside the lock.
 */
package com.oplus.aiunit.download.api

import android.content.Context
import android.os.Bundle
import com.oplus.aiunit.core.data.ServiceType
import com.oplus.aiunit.core.protocol.ProtocolUtils
import com.oplus.aiunit.core.protocol.common.ErrorCode
import com.oplus.aiunit.core.service.ServiceCaller
import com.oplus.aiunit.core.utils.AiLog
import com.oplus.aiunit.download.core.Command
import com.oplus.aiunit.download.core.DownloadCallback
import com.oplus.aiunit.download.core.DownloadInfo
import com.oplus.aiunit.download.core.DownloadTask

/**
 * Model downloads through the device's AI-unit service. The service answers each call with the
 * scene's download state (ai::download::key::status, see the STATUS_ values) and sizes.
 */
object DownloadManager {
    private const val TAG = "DownloadManager"
    const val STATUS_NONE = 0
    const val STATUS_DOWNLOADING = 1
    const val STATUS_PAUSED = 2
    const val STATUS_COMPLETED = 3
    const val STATUS_FAILED = 4
    const val STATUS_CANCELED = 5

    private const val KEY_SCENE_NAME = "package::scene_name"
    private const val KEY_AUTO_START = "ai::download::key::auto_start"
    private const val KEY_STATUS = "ai::download::key::status"
    private const val KEY_PATH = "ai::download::key::path"
    private const val KEY_FULL_SIZE = "ai::download::key::full_size"
    private const val KEY_OFFSET_SIZE = "ai::download::key::offset_size"

    /**
     * Holds one listener task per scene; a later query replaces the earlier one, and nothing here
     * removes entries.
     */
    private val tasks = HashMap<String, DownloadTask>()
    /**
     * Scenes last seen downloading or just requested; isDownloading reads this set.
     */
    private val downloading = HashSet<String>()

    @JvmStatic
    @Synchronized
    fun isDownloading(sceneName: String): Boolean = downloading.contains(sceneName)

    @JvmStatic
    fun isDownloadSupported(context: Context): Boolean = ProtocolUtils.getServiceType(context) != ServiceType.NONE

    @JvmStatic
    fun download(context: Context, request: DownloadRequest) {
        val bundle = ProtocolUtils.getBaseBundle(context).apply {
            putString(KEY_SCENE_NAME, request.sceneName)
            putBoolean(KEY_AUTO_START, request.isAutoStart)
            putString("ai::key::method_call", "ai::value::download")
        }
        request.noticeParams?.fillBundle(bundle)
        // Marks the scene as downloading before the call, so isDownloading is true while the call
        // is in flight; dispatch then corrects the mark from the answer.
        synchronized(this) { downloading.add(request.sceneName) }
        val result = ServiceCaller.callService(context, ProtocolUtils.getServiceType(context), request.sceneName, bundle)
        // download registers no listener, so its answer reaches a caller only if query was called
        // earlier for the same scene.
        dispatch(request.sceneName, result)
    }

    /** Registers listener for the scene and reports its current state to it. */
    @JvmStatic
    fun query(context: Context, sceneName: String, listener: DownloadCallback) {
        synchronized(this) { tasks[sceneName] = DownloadTask(sceneName, Command.QUERY, listener) }
        val bundle = ProtocolUtils.getBaseBundle(context).apply {
            putString(KEY_SCENE_NAME, sceneName)
            putString("ai::key::method_call", "ai::value::download_query")
        }
        dispatch(sceneName, ServiceCaller.callService(context, ProtocolUtils.getServiceType(context), sceneName, bundle))
    }

    private fun dispatch(sceneName: String, result: Bundle?) {
        val listener = synchronized(this) { tasks[sceneName]?.listener }
        if (result == null) {
            // A failed call clears the downloading mark and reports a communication error.
            synchronized(this) { downloading.remove(sceneName) }
            listener?.onError(ErrorCode.kErrorCommunication.value())
            return
        }
        val info = DownloadInfo().apply {
            path = result.getString(KEY_PATH, "")
            status = result.getInt(KEY_STATUS, STATUS_NONE)
            fullSize = result.getLong(KEY_FULL_SIZE, 0L)
            offsetSize = result.getLong(KEY_OFFSET_SIZE, 0L)
        }
        AiLog.info(TAG, "dispatch $sceneName $info")
        synchronized(this) {
            // Only a downloading status keeps the scene marked; paused, completed, failed,
            // canceled and unlisted statuses clear it.
            if (info.status == STATUS_DOWNLOADING) downloading.add(sceneName) else downloading.remove(sceneName)
        }
        listener ?: return
        listener.onInfo(info)
        when (info.status) {
            // The third argument tells whether some bytes were already fetched: offset 0 of 100 is
            // a fresh start, while offset 40 of 100 is a resume.
            STATUS_DOWNLOADING -> listener.onStart(info.fullSize, info.offsetSize, info.offsetSize > 0)
            STATUS_PAUSED -> listener.onPause(info.fullSize, info.offsetSize)
            STATUS_COMPLETED -> listener.onComplete()
            STATUS_FAILED -> listener.onError(result.getInt("package::error_code", ErrorCode.UNKNOWN.value()))
            STATUS_CANCELED -> listener.onCancel()
        }
    }
}
