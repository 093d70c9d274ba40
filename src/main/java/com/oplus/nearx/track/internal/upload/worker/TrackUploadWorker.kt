/*
 * Runs upload and config-update work for one appId in order on its own background looper thread.
 * The post methods queue a message at once and the schedule methods queue it after a delay. Both
 * go through lock-guarded helpers, which drop a message when one with the same code is already
 * pending, except for bean inserts. WorkerHandler reads each message code and calls the
 * UploadDispatcher (a timed or hashed flush, a single-bean upload or a flush of everything) or the
 * remote config's setProduct. arg1 always carries the appId, and arg2 carries the data type or,
 * for config updates, the product version.
 */
package com.oplus.nearx.track.internal.upload.worker

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.upload.UploadDispatcher
import com.oplus.nearx.track.internal.utils.LogHelper

/**
 * Every instance starts its own thread, so work for different appIds runs on separate threads.
 */
class TrackUploadWorker(private val appId: Long, trackUploadManager: UploadDispatcher) {

    /**
     * Runs on the worker thread and takes one message at a time in queue order, so flushes and
     * inserts for this worker never overlap.
     */
    private class WorkerHandler(looper: Looper, private val trackUploadManager: UploadDispatcher) :
            Handler(looper) {

        override fun handleMessage(msg: Message) {
            try {
                // The senders store appId.toInt() in arg1, so it is widened back to a Long here.
                val appId = msg.arg1.toLong()
                val dataType = msg.arg2
                LogHelper.getLogger().debug(TAG, "appId[$appId] do upload messageId=[${msg.what}]")
                when (msg.what) {
                    // An immediate code and its delayed code trigger the same flush. They are kept
                    // apart so that a pending delayed flush does not cause an immediate request to
                    // be dropped as a duplicate.
                    MSG_WHAT_TIMING_UPLOAD_BIZ,
                    MSG_WHAT_TIMING_UPLOAD_BIZ_DELAY,
                    MSG_WHAT_TIMING_UPLOAD_EVENT,
                    MSG_WHAT_TIMING_UPLOAD_EVENT_DELAY -> {
                        trackUploadManager.flush(UploadType.TIMING.value(), dataType)
                    }
                    MSG_WHAT_HASH_UPLOAD_BIZ,
                    MSG_WHAT_HASH_UPLOAD_BIZ_DELAY,
                    MSG_WHAT_HASH_UPLOAD_EVENT,
                    MSG_WHAT_HASH_UPLOAD_EVENT_DELAY -> {
                        trackUploadManager.flush(UploadType.HASH.value(), dataType)
                    }
                    MSG_WHAT_UPDATE_CFG_WITH_DELAY_BIZ,
                    MSG_WHAT_UPDATE_CFG_WITH_DELAY_EVENT -> {
                        // For these codes, obj holds the product id and arg2 holds its version
                        // rather than a data type, as set by scheduleNotifyUpdate.
                        val productId: String = msg.obj as String
                        val version: Int = msg.arg2
                        LogHelper.getLogger().debug(TAG, "do delay notifyUpdate($productId, $version)")
                        TrackApi.getInstance(appId).getRemoteConfig().setProduct(productId, version) // 延时升级
                    }
                    MSG_WHAT_INSERT_BEAN -> {
                        val trackBean = msg.obj as TrackBean
                        trackUploadManager.uploadWithTrackBean(trackBean)
                    }
                    MSG_WHAT_FLUSH_ALL -> {
                        trackUploadManager.flushAll()
                    }
                    else -> {
                        LogHelper.getLogger().warn(TAG, "Unexpected message received by TrackData worker: $msg")
                    }
                }
            } catch (e: RuntimeException) {
                // Catching RuntimeException keeps one failed task from ending the looper thread,
                // so later queued messages still run.
                LogHelper.getLogger().warn(TAG, "Worker throw an unhandled exception", e)
            }
        }
    }

    // Guards posting of messages to the handler
    private val lock = Any()

    private val handler: Handler

    init {
        // Reading looper after start waits until the new thread has prepared it, so the handler is
        // bound to this worker's thread.
        val thread = HandlerThread("com.oplus.nearx.track.internal.upload.TrackUploadManager.Worker.$appId", Thread.NORM_PRIORITY)
        thread.start()
        handler = WorkerHandler(thread.looper, trackUploadManager)
    }

    /** 插入TrackBean入口  */
    fun postTrackBean(trackBean: TrackBean) {
        val msg = Message.obtain().apply {
            what = MSG_WHAT_INSERT_BEAN
            obj = trackBean
            arg1 = appId.toInt()
        }
        sendImmediately(msg)
    }

    fun scheduleTimingUpload(uploadIntervalTime: Long, dataType: Int) {
        val msg = Message.obtain().apply {
            // Only the BIZ data type selects the BIZ code, and any other value falls to the EVENT
            // code. For example, a BIZ dataType gives MSG_WHAT_TIMING_UPLOAD_BIZ_DELAY.
            what = if (dataType == DataType.BIZ.value()) {
                MSG_WHAT_TIMING_UPLOAD_BIZ_DELAY
            } else {
                MSG_WHAT_TIMING_UPLOAD_EVENT_DELAY
            }
            arg1 = appId.toInt()
            arg2 = dataType
        }
        // If a delayed timing message with this code is still pending, this call is dropped, so
        // repeated calls do not push the timer back.
        sendDelayed(msg, uploadIntervalTime)
    }

    /**
     * 数据上传入口
     */
    fun postTimingUpload(dataType: Int) {
        val msg = Message.obtain().apply {
            what = if (dataType == DataType.BIZ.value()) {
                MSG_WHAT_TIMING_UPLOAD_BIZ
            } else {
                MSG_WHAT_TIMING_UPLOAD_EVENT
            }
            arg1 = appId.toInt()
            arg2 = dataType
        }
        sendImmediately(msg)
    }

    fun scheduleHashUpload(uploadIntervalTime: Long, dataType: Int) {
        val msg: Message = Message.obtain().apply {
            what = if (dataType == DataType.BIZ.value()) {
                MSG_WHAT_HASH_UPLOAD_BIZ_DELAY
            } else {
                MSG_WHAT_HASH_UPLOAD_EVENT_DELAY
            }
            arg1 = appId.toInt()
            arg2 = dataType
        }
        sendDelayed(msg, uploadIntervalTime)
    }

    /**
     * 数据上传入口
     */
    fun postHashUpload(dataType: Int) {
        val msg = Message.obtain().apply {
            what = if (dataType == DataType.BIZ.value()) {
                MSG_WHAT_HASH_UPLOAD_BIZ
            } else {
                MSG_WHAT_HASH_UPLOAD_EVENT
            }
            arg1 = appId.toInt()
            arg2 = dataType
        }
        sendImmediately(msg)
    }

    /**
     * messageId is used as given. The handler acts only on the two config-update codes, and any
     * other id reaches its else branch and is just logged.
     */
    fun scheduleNotifyUpdate(messageId: Int,
                             delayIntervalTime: Long,
                             productId: String,
                             productIdVersion: Int) {
        val msg: Message = Message.obtain().apply {
            what = messageId
            arg1 = appId.toInt()
            arg2 = productIdVersion
            obj = productId
        }
        sendDelayed(msg, delayIntervalTime)
    }

    fun postFlush() {
        val msg: Message = Message.obtain().apply {
            what = MSG_WHAT_FLUSH_ALL
            arg1 = appId.toInt()
        }
        sendImmediately(msg)
    }

    private fun sendImmediately(msg: Message) {
        // Holding the lock makes the pending check and the send one step, so two callers cannot
        // both pass the check and queue duplicates.
        synchronized(lock) {
            if (handler == null) {
                LogHelper.getLogger().warn(TAG, "Dead worker dropping a message: " + msg.what)
            } else {
                // Bean inserts are always queued because each one carries its own bean. Any other
                // code is skipped while the same code is queued. For example, two
                // postTimingUpload(BIZ) calls made before the worker runs give one flush.
                if (msg.what == MSG_WHAT_INSERT_BEAN || !handler.hasMessages(msg.what)) {
                    LogHelper.getLogger().debug(TAG,
                            "appId=[" + appId + "] send immediately messageId=[" + msg.what + "]---current thread[" + Thread.currentThread() + "]")
                    handler.sendMessage(msg)
                }
            }
        }
    }

    private fun sendDelayed(msg: Message, delay: Long) {
        synchronized(lock) {
            if (handler == null) {
                LogHelper.getLogger().warn(TAG, "Dead worker dropping a message: " + msg.what)
            } else {
                // Dedup here is by code alone, so a second schedule with a different delay is
                // dropped and the first delay stands.
                if (!handler.hasMessages(msg.what)) {
                    LogHelper.getLogger().debug(
                            TAG,
                            "appId=[" + appId + "] delay " + delay + "ms send messageId=["
                                    + msg.what + "]---current thread[" + Thread.currentThread() + "]"
                    )
                    handler.sendMessageDelayed(msg, delay)
                } else {
                    LogHelper.getLogger().warn(
                            TAG, "appId=[" + appId + "] mHandler has Messages what: "
                            + msg.what
                    )
                }
            }
        }
    }

    /**
     * Message codes: each kind and data type has an immediate code and a delayed code. The dedup
     * checks compare these values, so each code must stay distinct.
     */
    companion object {
        private const val TAG = "Worker"

        private const val MSG_WHAT_TIMING_UPLOAD_BIZ = 100
        private const val MSG_WHAT_TIMING_UPLOAD_BIZ_DELAY = 101
        private const val MSG_WHAT_TIMING_UPLOAD_EVENT = 110
        private const val MSG_WHAT_TIMING_UPLOAD_EVENT_DELAY = 111
        private const val MSG_WHAT_HASH_UPLOAD_BIZ = 300
        private const val MSG_WHAT_HASH_UPLOAD_BIZ_DELAY = 301
        private const val MSG_WHAT_HASH_UPLOAD_EVENT = 310
        private const val MSG_WHAT_HASH_UPLOAD_EVENT_DELAY = 311
        private const val MSG_WHAT_UPDATE_CFG_WITH_DELAY_BIZ = 50351
        private const val MSG_WHAT_UPDATE_CFG_WITH_DELAY_EVENT = 1281
        private const val MSG_WHAT_FLUSH_ALL = 400
        private const val MSG_WHAT_INSERT_BEAN = 10
    }
}
