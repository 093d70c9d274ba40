/*
 * Serves cloud sync as a single access point to the per-memory attach records kept by
 * MemoryAttachInfoRepository, and listens for memory changes so those records stay current. Most
 * methods pass straight through to the repository, some after a debug log. Removal by id also
 * deletes the memories through MemoryDataRepo. updateOnBackupSucceed and three of the four change
 * callbacks start their work on AppCoroutineScope with Dispatchers.IO and return before it
 * finishes, so a caller cannot count on the records being written when the call returns.
 */
package com.oplus.aimemory.cloudsync.utils

import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.db.bean.CloudFileInfo
import com.oplus.aimemory.db.bean.CloudSysInfo
import com.oplus.aimemory.db.bean.MemoryWithAttachInfo
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.MemoryAttachInfoListener
import com.oplus.aimemory.db.repository.MemoryChangeListener
import com.oplus.aimemory.db.repository.impl.MemoryAttachInfoRepository
import com.oplus.aimemory.db.table.MemoryAttachInfo
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.MemoryCacheUtil
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

object LocalMemoryAttachInfoRepo : MemoryChangeListener {
    private const val TAG = "LocalMemoryAttachInfoRepo"

    fun addListener(listener: MemoryAttachInfoListener) {
        MemoryAttachInfoRepository.addListener(listener)
    }

    fun removeListener(listener: MemoryAttachInfoListener) {
        MemoryAttachInfoRepository.removeListener(listener)
    }

    suspend fun batchAddMemoryAttachInfos(dataList: List<MemoryAttachInfo>) {
        AiMemoryLog.debug(TAG, "batchAddMemoryAttachInfos: ")
        MemoryAttachInfoRepository.batchAddMemoryAttachInfos(dataList)
    }

    suspend fun batchRemoveMemoryAttachInfos(dataList: List<MemoryAttachInfo>) {
        AiMemoryLog.debug(TAG, "batchRemoveMemoryAttachInfos: ")
        // Only the memoryId of each record is used; every other field of the passed records is
        // ignored, and removal proceeds by id alone.
        val list = dataList.map { it.memoryId }
        batchRemoveMemoryAttachInfoByIds(list)
    }

    suspend fun batchRemoveMemoryAttachInfoByIds(memoryIds: List<String>) {
        AiMemoryLog.debug(TAG, "batchRemoveMemoryAttachInfoByIds: ")
        // Both deletes run in one Dispatchers.IO context, attach rows first and then the memories
        // themselves with localSync set.
        withContext(Dispatchers.IO) {
            AiMemoryLog.debug(TAG, "batchRemoveMemoryAttachInfoByIds: delete MemoryAttachInfo")
            MemoryAttachInfoRepository.batchRemoveMemoryAttachInfos(memoryIds)
            AiMemoryLog.debug(TAG, "batchRemoveMemoryAttachInfoByIds: delete MemoryWithDetail")
            MemoryDataRepo.deleteMemories(memoryIds, delete = true)
        }
    }

    suspend fun batchUpdateMemoryAttachInfo(dataList: List<MemoryAttachInfo>) {
        AiMemoryLog.debug(TAG, "batchUpdateMemoryAttachInfo: ")
        MemoryAttachInfoRepository.batchUpdateMemoryAttachInfo(dataList)
    }

    suspend fun updateAttachInfoChanged(memoryIds: List<String>, downloaded: Boolean) {
        AiMemoryLog.debug(TAG, "updateAttachInfoChanged: downloaded=$downloaded @ $memoryIds")
        MemoryAttachInfoRepository.updateMemoryAttachInfoDownloaded(
            memoryIds,
            downloaded
        )
    }

    suspend fun updateCloudSysInfos(cloudSysInfos: Map<String, CloudSysInfo>) {
        MemoryAttachInfoRepository.setupCloudSysInfo(cloudSysInfos)
    }

    suspend fun updateCloudFileInfos(attachInfos: Map<String, CloudFileInfo>) {
        MemoryAttachInfoRepository.batchUpdateContentAttachInfo(attachInfos)
    }

    /**
     * Not suspending: the caller gets control back at once while the lookup, removal and update
     * run later on the IO dispatcher. Each key of cloudInfos is a memoryId and each value is the
     * cloud version to store.
     */
    fun updateOnBackupSucceed(cloudInfos: Map<String, Long>) {
        AppCoroutineScope.launch(Dispatchers.IO) {
            val memoryAttachInfos =
                MemoryAttachInfoRepository.getMemoryAttachInfosByIds(cloudInfos.keys.toList())
            // entries whose deleted state is 2 are removed, the rest are updated
            val (deleteDirtyList, remindResult) = memoryAttachInfos.mapIndexedNotNull { index, data ->
                AiMemoryLog.debug(TAG, "updateOnBackupSucceed: $index==>$data")
                // A record whose memoryId has no entry in cloudInfos yields null, so
                // mapIndexedNotNull drops it and it is neither removed nor updated.
                val version = cloudInfos[data.memoryId]
                version?.let {
                    AiMemoryLog.debugLazy(TAG) {
                        "updateOnBackupSucceed: $index==>$version for ${data.memoryId}"
                    }
                    // The copy runs deleted through CloudSyncUtils.mapDataStatus before the
                    // partition below, so the partition tests the mapped status, not the stored
                    // one.
                    data.copy(
                        sysVersion = version,
                        deleted = CloudSyncUtils.mapDataStatus(data.deleted),
                        sysUpdateTime = System.currentTimeMillis(),
                        isCloudSynced = true,
                    )
                }
            }.partition { it.deleted == 2 }

            // Removal runs before the update. Either list may be empty, for instance when no
            // fetched record maps to a deleted status of 2.
            MemoryAttachInfoRepository.batchRemoveMemoryAttachInfos(deleteDirtyList.map { it.memoryId })
            MemoryAttachInfoRepository.batchUpdateMemoryAttachInfo(remindResult)
        }
    }

    suspend fun getDirtyMemoryIds(): List<String> {
        AiMemoryLog.debug(TAG, "getDirtyMemoryIds: ")
        return MemoryAttachInfoRepository.getDirtyMemoryIds()
    }

    suspend fun getDeletedDirtyMemoryIds(): List<String> {
        AiMemoryLog.debug(TAG, "getDeletedDirtyMemoryIds: ")
        return MemoryAttachInfoRepository.getDeletedDirtyMemoryIds()
    }

    suspend fun getMemoryWithAttachInfosByIds(memoryIds: List<String>): List<MemoryWithAttachInfo> {
        return MemoryAttachInfoRepository.getDirtyMemoryWithAttachInfo(memoryIds)
    }

    suspend fun getMetaDataCount(): Int {
        AiMemoryLog.debug(TAG, "getMetaDataCount: ")
        return MemoryAttachInfoRepository.countDirtyMemories()
    }

    suspend fun getAllMemoryIds(): List<String> {
        // Returns only the ids the repository reports as not synced, not every memory id.
        return MemoryAttachInfoRepository.getNotSyncedMemoryIds()
    }

    suspend fun getMemoryAttachInfosByIds(memoryIds: List<String>): List<MemoryAttachInfo> {
        // Uses the repository's deleted-dirty lookup for these ids, so the result is narrower than
        // the method name suggests.
        return MemoryAttachInfoRepository.getDeletedDirtyMemoryWithAttachInfo(memoryIds)
    }

    suspend fun getMemoryWithAttachInfosByIdsBatch(memoryIds: List<String>): List<MemoryWithAttachInfo> {
        return MemoryAttachInfoRepository.getNotUploadedMemoryWithAttachInfoByIds(memoryIds)
    }

    suspend fun clearCloudSysInfo() {
        // The repository's cloud info is reset first and the cache is cleared after it.
        MemoryAttachInfoRepository.resetAllCloudInfo()
        MemoryCacheUtil.clearCache()
    }

    suspend fun getMemoryWithAttachInfoListByIds(memoryIds: List<String>): List<MemoryWithAttachInfo> {
        return MemoryAttachInfoRepository.getMemoryWithAttachInfos(memoryIds)
    }

    suspend fun getMemoryAttachInfoCount(): Int {
        AiMemoryLog.debug(TAG, "getMemoryAttachInfoCount: ")
        return MemoryAttachInfoRepository.countNotUploaded()
    }

    suspend fun getMemoryAttachInfosPage(
        pageSize: Int,
        page: Int
    ): List<MemoryAttachInfo> {
        // page is zero-based and becomes a row offset: with pageSize 50 and page 2, the query
        // starts at offset 100.
        return MemoryAttachInfoRepository.getNotDownloadMemoryAttachInfo(pageSize, page * pageSize)

    }

    suspend fun getAttachInfosByIds(memoryIds: List<String>): List<MemoryAttachInfo> {
        return MemoryAttachInfoRepository.getNotDownloadMemoryAttachInfoByIds(memoryIds)
    }

    override fun onInsertedMemory(memoryWithDetails: MemoryWithDetails, from: Int) {
        AiMemoryLog.debug(TAG, "onInsertedMemory: ${memoryWithDetails.memory.memoryId}")
        // Returns at once; the attach record for the inserted memory is added later on the IO
        // dispatcher.
        AppCoroutineScope.launch(Dispatchers.IO) {
            MemoryAttachInfoRepository.addMemoryWithDetails(memoryWithDetails, from)
        }
    }

    override fun onUpdatedMemory(
        memoryId: String,
        memoryWithDetails: MemoryWithDetails?,
        from: Int
    ) {
        AiMemoryLog.debug(TAG, "onUpdatedMemory: $memoryId")
        AppCoroutineScope.launch(Dispatchers.IO) {
            // Prefers the details passed in and falls back to loading them by memoryId. If neither
            // path yields a memory, nothing is updated.
            val memory = memoryWithDetails?.memory
                ?: MemoryDataRepo.getMemoryWithDetails(memoryId)?.memory
            memory?.apply {
                // synced is true only when from is 2. With from 1, for example, the record is
                // marked not synced, and from is also passed on as callFrom.
                MemoryAttachInfoRepository.updateCloudSynced(
                    memoryId = memory.memoryId,
                    synced = (from == 2),
                    callFrom = from
                )
            }
        }
    }

    override fun onDeletedMemory(
        memoryWithDetails: MemoryWithDetails?,
        realDelete: Boolean,
        from: Int
    ) {
        AiMemoryLog.debugLazy(TAG) {
            "onDeletedMemory: ${memoryWithDetails?.memory?.memoryId}, realDelete=$realDelete"
        }
        // With null details the callback only logs; the repository is not touched.
        if (memoryWithDetails == null) return
        AppCoroutineScope.launch(Dispatchers.IO) {
            // A real delete upserts the whole record from the details; otherwise only the content
            // file info for that memoryId is reset.
            if (realDelete) {
                MemoryAttachInfoRepository.upsertMemoryWithDetails(memoryWithDetails, from)
            } else {
                MemoryAttachInfoRepository.resetContentFileInfo(
                    memoryWithDetails.memory.memoryId,
                    from
                )
            }
        }
    }

    override fun onDeletedMemoryById(memoryId: String, from: Int) {
        AiMemoryLog.debug(TAG, "onRecoverMemory: $memoryId")
        // Unlike the other callbacks, this runs directly on the caller's thread with no coroutine
        // launch.
        MemoryAttachInfoRepository.markMemoryDeleted(memoryId, from)
    }

    override fun getSource(): Int {
        // Reports a fixed source value of 1 to the listener mechanism.
        return 1
    }
}
