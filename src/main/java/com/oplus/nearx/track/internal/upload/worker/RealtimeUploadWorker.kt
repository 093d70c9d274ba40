/*
 * Queues the real-time uploads of one appId on a private handler thread. Every public method only
 * posts a task, so callers return at once, and the tasks run one at a time in posting order, each
 * handing its work to the dispatcher.
 */
package com.oplus.nearx.track.internal.upload.worker

import android.os.Handler
import android.os.HandlerThread
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.upload.UploadDispatcher
import com.oplus.nearx.track.internal.utils.LogHelper

/**
 * Runs the real-time uploads of one appId on their own thread, apart from the timed and hashed
 * ones of TrackUploadWorker, so that a long batch upload does not hold them back.
 */
class RealtimeUploadWorker(private val appId: Long, private val dispatcher: UploadDispatcher) {

    /**
     * Created on the first post: the thread starts then, once per worker, and is named with the
     * appId.
     */
    private val handler: Handler by lazy {
        val thread = HandlerThread("com.oplus.nearx.track.internal.upload.RealtimeUploadWorker.$appId")
        thread.start()
        Handler(thread.looper)
    }

    /** Uploads the stored real-time events of the data type. */
    fun uploadRealtimeEvents(dataType: Int) {
        post { dispatcher.flush(UploadType.REALTIME.value(), dataType) }
    }

    /** Uploads one real-time event at once, without storing it. */
    fun saveRealtimeTrackBean(trackBean: TrackBean) {
        post { dispatcher.uploadWithTrackBean(trackBean) }
    }

    /** Uploads the stored real-time events of both data types. */
    fun startUpload() {
        // BIZ is queued before TECH, so BIZ events flush first.
        uploadRealtimeEvents(DataType.BIZ.value())
        uploadRealtimeEvents(DataType.TECH.value())
    }

    private fun post(task: () -> Unit) {
        handler.post {
            try {
                // Only a RuntimeException is caught and logged, so one failed upload does not stop
                // the tasks queued after it.
                task()
            } catch (e: RuntimeException) {
                LogHelper.getLogger().warn("RealtimeUploadWorker", "appId[$appId] upload failed", e)
            }
        }
    }
}
