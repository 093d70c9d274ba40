/*
 * Relays CloudKit recovery pushes to one registered PushListener and debounces them. start
 * installs a lazily built RecoveryListener with CloudKitManager and stop clears it, while the
 * started flag makes repeated calls of either do nothing. Each push's zone is mapped to an integer
 * flag. PushListener then stores the latest request source and data type per flag and restarts a
 * 10-second timer on CloudSyncUtils.executor, so a burst of pushes ends in one onSyncRequest per
 * distinct flag once the burst goes quiet.
 */
package com.oplus.aimemory.cloudsync.monitor

import com.heytap.cloudkit.libsync.metadata.helper.CloudRecoveryRequestSource
import com.heytap.cloudkit.libsync.service.CloudDataType
import com.oplus.aimemory.cloudkit.CloudKitManager
import com.oplus.aimemory.cloudsync.utils.CloudSyncUtils
import com.oplus.aimemory.debug.AiMemoryLog
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * CloudKit 推送监听
 */
object CloudKitPushMonitor {
    private const val TAG = "CloudKitPushMonitor"

    // 合并窗口大小
    private const val MERGE_WIN_SIZE_MS = 10000L

    private var listener: PushListener? = null

    private var started = false
    private val callbackHolder: CloudKitManager.RecoveryListener by lazy {
        CloudKitManager.RecoveryListener { zone, requestSource, cloudDataType ->
            AiMemoryLog.info(TAG, "onReceivePushMessage: $zone, $requestSource, $cloudDataType")
            // Zones for which getZoneFlag returns null are logged and dropped without reaching the
            // listener.
            val zoneFlag = CloudSyncUtils.getZoneFlag(zone)
            if (zoneFlag != null) {
                // The listener is read when the push arrives, so setListener may come before or
                // after start; with no listener set the push is only logged.
                listener?.scheduleSyncRequest(zoneFlag, requestSource, cloudDataType)
            }
        }
    }

    /**
     * 设置监听器
     */
    @JvmStatic
    fun setListener(listener: PushListener) {
        AiMemoryLog.debug(TAG, "setListener: $listener")
        this.listener = listener
    }

    /**
     * 启动监听
     */
    @JvmStatic
    fun start() {
        AiMemoryLog.info(TAG, "start: started=$started")
        if (started) {
            return
        }
        started = true

        CloudKitManager.setRecoveryListener(callbackHolder)
    }

    /**
     * 停止监听
     */
    @JvmStatic
    fun stop() {
        AiMemoryLog.info(TAG, "stop: started=$started")
        if (!started) {
            return
        }
        started = false
        CloudKitManager.setRecoveryListener(null)
    }

    abstract class PushListener {
        // 初始占位任务，保证首次调度前可直接取消
        private var flushTask: ScheduledFuture<*> =
            CloudSyncUtils.executor.schedule(Runnable { }, MERGE_WIN_SIZE_MS, TimeUnit.MILLISECONDS)

        // 请求缓存：flag → 最新的请求来源和数据类型，合并操作
        private val pendingRequests = LinkedHashMap<Int, Pair<CloudRecoveryRequestSource, CloudDataType>>()

        abstract fun onSyncRequest(
            flag: Int,
            requestSource: CloudRecoveryRequestSource,
            cloudDataType: CloudDataType,
        )

        /**
         * 刷新缓存的请求
         */
        private fun flushPending() {
            // Runs on CloudSyncUtils.executor; the map is cleared only after every pending flag
            // has been passed to onSyncRequest.
            for ((key, value) in pendingRequests) {
                onSyncRequest(key, value.first, value.second)
            }
            pendingRequests.clear()
        }

        /**
         * 缓存请求，并在合并窗口结束后统一处理
         */
        fun scheduleSyncRequest(
            flag: Int,
            requestSource: CloudRecoveryRequestSource,
            cloudDataType: CloudDataType,
        ) {
            AiMemoryLog.debug(TAG, "scheduleSyncRequest: $flag, $requestSource, $cloudDataType")
            // A repeated flag overwrites its pair but keeps its first position in the
            // LinkedHashMap. For example, flags 1, 2, 1 arriving at 0 s, 3 s and 5 s give one
            // flush near 15 s, calling flag 1 with its 5 s values and then flag 2.
            pendingRequests[flag] = Pair(requestSource, cloudDataType)
            // cancel(false) lets a flush that is already running finish and drops only a pending
            // one; the placeholder scheduled at construction means there is always a task to
            // cancel.
            flushTask.cancel(false)
            flushTask =
                CloudSyncUtils.executor.schedule(
                    Runnable { flushPending() },
                    MERGE_WIN_SIZE_MS,
                    TimeUnit.MILLISECONDS,
                )
        }
    }
}
