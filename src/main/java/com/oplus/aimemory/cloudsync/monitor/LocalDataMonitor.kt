/*
 * Collects local data changes that need cloud sync and hands them to one LocalDataListener as
 * merged bit flags. initialize registers memoryListener with MemoryDataRepo on its own. start and
 * stop register and remove the attachment, search-history, collection and settings listeners, and
 * the started flag keeps repeated calls of either from doing anything. Memory database events go
 * to LocalMemoryAttachInfoRepo, and its attach-info callbacks, like the other sources, become flag
 * values. LocalDataBaseListener ORs these together and delivers them in one processFlags call once
 * 20 seconds pass without a new change.
 */
package com.oplus.aimemory.cloudsync.monitor

import com.oplus.aimemory.cloudsync.utils.CloudSyncUtils
import com.oplus.aimemory.cloudsync.utils.CollectionLocalDataRepo
import com.oplus.aimemory.cloudsync.utils.LocalMemoryAttachInfoRepo
import com.oplus.aimemory.cloudsync.utils.MemoryDataRepo
import com.oplus.aimemory.cloudsync.utils.SearchHistoryDataRepo
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.MemoryAttachInfoListener
import com.oplus.aimemory.db.repository.MemoryChangeListener
import com.oplus.aimemory.db.repository.SearchHistoryListener
import com.oplus.aimemory.db.repository.SyncCallback
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.AppSettingsHelper
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@Suppress("MaxLineLength")
object LocalDataMonitor {
    private const val TAG = "LocalDataMonitor"

    // 合并窗口大小
    private const val MERGE_WIN_SIZE_LOCAL_MS = 20000L

    private var started = false
    private var listener: LocalDataListener? = null

    @JvmStatic
    fun setListener(listener: LocalDataBaseListener) {
        AiMemoryLog.debug(TAG, "setListener: ")
        LocalDataMonitor.listener = listener
    }

    @JvmStatic
    fun start() {
        AiMemoryLog.info(TAG, "start: started=$started")
        if (started) {
            return
        }
        started = true
        LocalMemoryAttachInfoRepo.addListener(attachInfoListener)
        SearchHistoryDataRepo.addListener(searchHistoryListener)
        CollectionLocalDataRepo.addListener(collectionListener)
        AppSettingsHelper.addListener(settingsListener)
    }

    @JvmStatic
    fun stop() {
        AiMemoryLog.info(TAG, "stop: started=$started")
        if (!started) {
            return
        }
        started = false
        LocalMemoryAttachInfoRepo.removeListener(attachInfoListener)
        SearchHistoryDataRepo.removeListener(searchHistoryListener)
        CollectionLocalDataRepo.removeListener(collectionListener)
        AppSettingsHelper.removeListener(settingsListener)
    }

    /**
     * Memory 数据变化监听器
     */
    private val memoryListener =
        object : MemoryChangeListener {
            override fun getSource(): Int {
                return 1
            }

            override fun onInsertedMemory(
                memoryWithDetails: MemoryWithDetails,
                from: Int,
            ) {
                AiMemoryLog.info(TAG, "onInsertedMemory: ${memoryWithDetails.memory.memoryId}, from=$from")
                // Events with from equal to 2 are not forwarded; inserts and updates pass every
                // other origin, while the two delete callbacks below pass only from 0.
                if (from != 2) {
                    LocalMemoryAttachInfoRepo.onInsertedMemory(memoryWithDetails, from)
                }
            }

            override fun onUpdatedMemory(
                memoryId: String,
                memoryWithDetails: MemoryWithDetails?,
                from: Int,
            ) {
                AiMemoryLog.info(TAG, "onUpdatedMemory: $memoryId, from=$from")
                if (from != 2) {
                    LocalMemoryAttachInfoRepo.onUpdatedMemory(memoryId, memoryWithDetails, from)
                }
            }

            override fun onDeletedMemory(
                memoryWithDetails: MemoryWithDetails?,
                realDelete: Boolean,
                from: Int,
            ) {
                val memoryDetails = memoryWithDetails?.memory?.memoryId
                AiMemoryLog.info(TAG, "onDeletedMemory: $memoryDetails, from=$from")
                if (from == 0) {
                    LocalMemoryAttachInfoRepo.onDeletedMemory(memoryWithDetails, realDelete, from)
                }
            }

            override fun onDeletedMemoryById(
                memoryId: String,
                from: Int,
            ) {
                AiMemoryLog.info(TAG, "onRecoverMemory: $memoryId")
                if (from == 0) {
                    LocalMemoryAttachInfoRepo.onDeletedMemoryById(memoryId, from)
                }
            }
        }

    /**
     * Memory Attachment 信息变化监听器
     */
    private val attachInfoListener: MemoryAttachInfoListener =
        object : MemoryAttachInfoListener {
            override fun deleteAttachInfoByMemoryId(memoryId: String) {
                AiMemoryLog.info(TAG, "onMemoryAttachInfoChanged: $memoryId")
                // Within this object this is the only caller of onMemoryChanged; memoryListener
                // calls LocalMemoryAttachInfoRepo, not the sync listener.
                listener?.onMemoryChanged()
            }
        }

    private val searchHistoryListener = SearchHistoryListener { listener?.onSearchHistoryChanged() }

    private val collectionListener = SyncCallback { listener?.onCollectionChanged() }

    private val settingsListener =
        AppSettingsHelper.OnSettingsUpdateListener { key ->
            AiMemoryLog.debug(TAG, "onSettingsUpdate: $key")
            // Other settings keys are logged and ignored; only this key schedules a sync.
            if ("flash_memory_switch_enable" == key) {
                listener?.onAppSettingsChanged()
            }
        }

    /**
     * Kept apart from start and never undone by stop, so memory events keep flowing into
     * LocalMemoryAttachInfoRepo while the other listeners are off.
     */
    fun initialize() {
        AiMemoryLog.info(TAG, "start: init")
        // 注册 Memory 和 MemoryDetails 数据库变化监听器
        MemoryDataRepo.addListener(memoryListener)
    }

    /**
     * Each callback is raised by one listener in LocalDataMonitor: search history, collection, the
     * flash-memory setting and attachment info respectively.
     */
    interface LocalDataListener {
        /**
         * 处理搜索历史变化
         */
        fun onSearchHistoryChanged()

        /**
         * 处理收藏变化
         */
        fun onCollectionChanged()

        /**
         * 处理App设置变化
         */
        fun onAppSettingsChanged()

        /**
         * 处理记忆数据变化
         */
        fun onMemoryChanged()
    }

    abstract class LocalDataBaseListener : LocalDataListener {
        // 合并窗口内延迟执行的刷新任务，初始为占位任务
        private var flushTask: ScheduledFuture<*> =
            CloudSyncUtils.executor.schedule(Runnable { }, MERGE_WIN_SIZE_LOCAL_MS, TimeUnit.MILLISECONDS)

        // 待处理的同步标志（按位合并）
        private val pendingFlags = AtomicInteger(0)

        /**
         * 处理需要同步的标志（批量处理）
         */
        abstract fun processFlags(flags: Int)

        override fun onSearchHistoryChanged() {
            AiMemoryLog.debug(TAG, "onSearchHistoryChanged")
            // Flag values are ORed, so different sources combine; e.g. a search-history change
            // (16) and then a memory change (4) within the window flush once with 20.
            scheduleCollectedLocalDataChanged(16)
        }

        override fun onCollectionChanged() {
            AiMemoryLog.debug(TAG, "onCollectionChanged")
            scheduleCollectedLocalDataChanged(200)
        }

        override fun onAppSettingsChanged() {
            AiMemoryLog.debug(TAG, "onAppSettingsChanged")
            scheduleCollectedLocalDataChanged(32)
        }

        override fun onMemoryChanged() {
            AiMemoryLog.debug(TAG, "onMemoryChanged")
            scheduleCollectedLocalDataChanged(4)
        }

        /**
         * 刷新收集到的标志
         */
        private fun flushFlags() {
            // getAndSet(0) reads and clears in one step, so a change arriving after this point
            // starts a new batch; an empty batch is not delivered.
            val syncFlags = pendingFlags.getAndSet(0)
            AiMemoryLog.info(TAG, "processCollectedFlags: $syncFlags")
            if (syncFlags != 0) {
                processFlags(syncFlags)
            }
        }

        private fun scheduleCollectedLocalDataChanged(syncFlag: Int) {
            AiMemoryLog.verbose(TAG, "scheduleLocalDataChanged: $syncFlag")
            pendingFlags.set(pendingFlags.get() or syncFlag)
            // Each change cancels the pending flush and schedules a new one 20 s later, so changes
            // arriving less than 20 s apart keep delaying processFlags; cancel(false) lets a flush
            // that is already running finish.
            flushTask.cancel(false)
            flushTask = CloudSyncUtils.executor.schedule(Runnable { flushFlags() }, MERGE_WIN_SIZE_LOCAL_MS, TimeUnit.MILLISECONDS)
        }
    }
}
