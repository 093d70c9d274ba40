/*
 * Wraps one lazily created MemoryDataSource and exposes the memory, attachment and screenshot
 * operations that cloud sync uses, as plain or suspend functions. Most functions forward their
 * arguments unchanged. The two calls that take a callFrom-style argument here (updateMemoryLabels
 * and deleteMemories) pass the fixed value 2. updateMemoryLabels is the only one with logic of its
 * own: a batch insert followed by label updates for the items the insert returns. repository is
 * public, so callers can also reach the data source directly.
 */
package com.oplus.aimemory.cloudsync.utils

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.bean.CloudFileInfo
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.MemoryChangeListener
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Attachment
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.debug.AiMemoryLog

object MemoryDataRepo {

    /**
     * 实际的数据仓库实例
     */
    val repository: MemoryDataSource by lazy {
        // Built on first access from AppContextHolder.context, so that context must be set before
        // any function here runs. Kotlin's default lazy is synchronized, so getInstance is called
        // once even under concurrent first use.
        MemoryRepository.getInstance(AppContextHolder.context)
    }

    /**
     * 添加监听器
     */
    fun addListener(listener: MemoryChangeListener) {
        // Registers the listener on the shared repository. This object offers no matching removal.
        repository.registerListener(listener)
    }

    /**
     * 批量插入记忆，并为带标签的记忆更新标签
     */
    fun updateMemoryLabels(memoryWithDetailList: List<MemoryWithDetails>) {
        // Inserts without replacing existing rows, then updates labels for each returned item
        // whose labels list is not empty. For example, if the insert returns A with labels [x] and
        // B with none, only A's labels are updated, using A's memoryId.
        repository.batchInsertMemoryWithDetails(
            memoryWithDetailList = memoryWithDetailList,
            replaceOnConflict = false,
            callFrom = 2
        ).let { uplodedMoemryWithDetails ->
            uplodedMoemryWithDetails.filter { fail ->
                fail.labels.isNotEmpty()
            }.forEach { failedMemoryWithDetails ->
                repository.updateMemoryLabels(
                    failedMemoryWithDetails.memory.memoryId,
                    failedMemoryWithDetails.labels,
                    2
                )
            }
        }
    }

    /**
     * 批量更新附件的云文件信息
     * params:
     * fileInfos: Map<String, CloudFileInfo>
     */
    suspend fun batchUpdateFileInfos(fileInfos: Map<String, CloudFileInfo>) {
        // Logs one line per entry with its position in iteration order, building each message in a
        // lambda. An empty map produces no log lines but still reaches the batch call below.
        fileInfos.entries.forEachIndexed { index, (attachmentId, fileInfo) ->
            AiMemoryLog.debugLazy("LocalMemoryDataRepo") {
                "batchUpdateAttachmentFileInfo: index: $index, attachmentId: $attachmentId, fileInfo: $fileInfo"
            }
        }
        // The whole map goes to the repository in a single call, keyed by attachment id.
        repository.batchUpdateAttachmentFileInfo(fileInfos)
    }

    /**
     * 更新附件的同步状态
     * params:
     * attachmentIds: List<String>,
     * synced: Boolean
     */
    suspend fun setAttachmentsSynced(
        attachmentIds: List<String>,
        synced: Boolean
    ) {
        // Sets the same synced value on every listed attachment.
        repository.batchUpdateAttachmentSynced(attachmentIds, synced)
    }

    /**
     * Writes screenshot file infos (batchUpdateMemoryScreenshotFileInfo), not the attachment ones of batchUpdateFileInfos, and
     * logs nothing.
     */
    suspend fun updateFileInfos(fileInfoMap: Map<String, CloudFileInfo>) {
        repository.batchUpdateMemoryScreenshotFileInfo(fileInfoMap)
    }

    /**
     * 更新上传结果
     */
    suspend fun setMemoriesSynced(
        memoryIds: List<String>,
        synced: Boolean
    ) {
        // Sets the screenshot sync flag for the given memory ids, not an attachment flag.
        repository.batchUpdateMemoryScreenshotSynced(memoryIds, synced)
    }

    /**
     * 删除已同步的附件
     */
    suspend fun clearSyncedAttachments() {
        repository.clearCloudSysInfo()
    }

    /**
     * 获取未同步的记忆数量
     */
    suspend fun getUnsyncedMemoryCount(): Int {
        return repository.getDeletedMemoryCount()
    }

    /**
     * 获取未同步的附件数量
     */
    suspend fun getUnsyncedAttachmentCount(): Int {
        return repository.getTotalMemoryCount()
    }

    /**
     * 删除指定的记忆
     */
    fun deleteMemories(memoryIds: List<String>, delete: Boolean) {
        // Supplies the application context itself and passes callFrom 2. The delete flag is
        // forwarded unchanged.
        repository.batchDeleteMemoryByIds(
            AppContextHolder.context,
            memoryIds,
            delete,
            2
        )
    }

    /**
     * 获取指定记忆ID的记忆详情
     */
    fun getMemoryWithDetails(memoryId: String): MemoryWithDetails? {
        // Unlike most reads here, this is not a suspend function, so it runs on whichever thread
        // calls it.
        return repository.getMemoryWithDetails(memoryId)
    }

    /**
     * 分页获取附件
     */
    suspend fun getAttachmentPage(pageSize: Int, page: Int): List<Attachment> {
        return repository.getAttachmentsByPage(pageSize, page)
    }

    /**
     * 获取指定记忆的附件
     */
    suspend fun getAttachmentsForMemories(memoryIds: List<String>): List<Attachment> {
        // This function and getAttachmentsByMemoryIds take the same argument but forward to
        // different repository methods.
        return repository.queryAttachmentsByMemoryIds(memoryIds)
    }

    /**
     * 获取指定记忆ID的附件
     */
    suspend fun getAttachmentsByMemoryIds(memoryIds: List<String>): List<Attachment> {
        return repository.getAttachmentsByMemoryIds(memoryIds)
    }

    /**
     * 分页获取记忆
     */
    suspend fun getMemoryPage(pageSize: Int, page: Int): List<Memory> {
        return repository.getMemoriesByPage(pageSize, page)
    }

    /**
     * 获取记忆批量
     */
    suspend fun getMemories(memoryIds: List<String>): List<Memory> {
        // This function and getMemoriesByIds forward to different repository methods,
        // queryMemoriesByIds and findMemoriesByIds.
        return repository.queryMemoriesByIds(memoryIds)
    }

    /**
     * 获取记忆批量
     */
    suspend fun getMemoriesByIds(memoryIds: List<String>): List<Memory> {
        return repository.findMemoriesByIds(memoryIds)
    }

}
