/*
 * Wraps the memory attach-info table behind a single shared object and serves the cloud-sync flow:
 * it lists dirty or not-yet-downloaded rows, merges cloud system and file info back into rows, and
 * writes per-memory state changes. Each write method follows the same pattern: load the row, build
 * a modified copy, then insert, update or save it. When callFrom is 0, the write methods then
 * notify the registered listeners. Some suspend functions move to Dispatchers.IO, while others and
 * every non-suspend method call the dao on the caller's thread.
 */
package com.oplus.aimemory.db.repository.impl

import android.net.Uri
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.MemoryDatabase
import com.oplus.aimemory.db.bean.CloudFileInfo
import com.oplus.aimemory.db.bean.CloudSysInfo
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.dao.MemoryAttachInfoDao
import com.oplus.aimemory.db.repository.MemoryAttachInfoListener
import com.oplus.aimemory.db.table.MemoryAttachInfo
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.CollectFileUtils
import com.oplus.aimemory.utils.MemoryCacheUtil
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MemoryAttachInfoRepository {
    /**
     * Resolved once, when the object is first accessed, so the application context must already be
     * set by then.
     */
    private val database = MemoryDatabase.getInstance(AppContextHolder.getContext())
    private val dao: MemoryAttachInfoDao
        get() = database.memoryAttachInfoDao
    /**
     * forEach walks a snapshot of this list, so a listener may add or remove listeners during a
     * notification without breaking the loop.
     */
    private val listeners = CopyOnWriteArrayList<MemoryAttachInfoListener>()

    suspend fun getDirtyMemoryIds() = withContext(Dispatchers.IO) {
        dao.getMemoryIdsWithAttach()
    }

    /**
     * A row keeps its screenshot file info only when both screenshotUri and screenshotFileInfo are
     * non-null; otherwise the info is set to null. In the kept info, an empty attachId is replaced
     * by a random UUID, and so is the text "null" in any case, so "NULL" becomes a fresh UUID.
     */
    suspend fun getDirtyMemoryWithAttachInfo(memoryIds: List<String>) = withContext(Dispatchers.IO) {
        dao.getMemoriesWithAttachInfo(memoryIds).map {
            val contentFileInfo = it.memoryAttachInfo.screenshotFileInfo
            // The fallback UUID is built before the uri check, so it is also generated for rows
            // whose screenshot info ends up null.
            val attachId = contentFileInfo?.attachId?.takeIf { id -> id.isNotEmpty() && !id.equals("null", ignoreCase = true) }
                ?: UUID.randomUUID().toString()
            val uri = it.screenshotUri
            it.copy(

                memoryAttachInfo = it.memoryAttachInfo.copy(
                    screenshotFileInfo = if (uri != null && contentFileInfo != null) {
                        contentFileInfo.copy(attachId = attachId)
                    } else {
                        null
                    },
                )
            )
        }
    }

    /**
     * limitCount and offset are passed to the dao unchanged, so the caller advances offset to page
     * through the results.
     */
    suspend fun getNotDownloadMemoryAttachInfo(limitCount: Int, offset: Int): List<MemoryAttachInfo> {
        return withContext(Dispatchers.IO) {
            dao.getAttachInfosPage(
                limitCount = limitCount,
                offset = offset,
            )
        }
    }

    suspend fun getNotDownloadMemoryAttachInfoByIds(memoryIds: List<String>) = withContext(Dispatchers.IO) {
        dao.loadAttachInfoList(memoryIds)
    }

    suspend fun getNotUploadedMemoryWithAttachInfoByIds(memoryIds: List<String>) = withContext(Dispatchers.IO) {
        dao.loadMemoriesWithAttachInfo(memoryIds)
    }

    /**
     * 检查是否有附件信息需要同步；
     */
    suspend fun hasUnsyncedMemories(): Boolean {
        AiMemoryLog.d("MemoryAttachInfoRepo", "hasUnsyncedMemories: ")
        return withContext(Dispatchers.IO) {
            dao.hasAttachInfo()
        }
    }

    /**
     * This call does not switch dispatcher, so it runs wherever the caller's coroutine runs.
     */
    suspend fun getNotSyncedMemoryIds() = 
        dao.getDistinctMemoryIds()

    suspend fun getMemoryAttachInfosByIds(memoryIds: List<String>): List<MemoryAttachInfo> =
        dao.getAttachInfosByIds(memoryIds)

    /**
     * 回忆获取同步以后，缓存附件相关信息
     */
    suspend fun setupCloudSysInfo(cloudSysInfos: Map<String, CloudSysInfo>) {
        // Only the four sys fields are overwritten. Rows with no matching map entry, and map keys
        // with no row, produce nothing, and the collected copies are saved in one call.
        val data: MutableList<MemoryAttachInfo> = mutableListOf()
        dao.getAttachInfosByIds(cloudSysInfos.keys.toList()).forEachIndexed { index, e ->
            AiMemoryLog.d("MemoryAttachInfoRepo","setupCloudSysInfo: $index==>$e")
            cloudSysInfos[e.memoryId]?.let {
                data += e.copy(
                   sysVersion =  it.sysVersion,
                   sysProtocolVersion =  it.sysProtocolVersion,
                   sysStatus =  it.sysStatus,
                   sysUpdateTime =  it.sysUpdateTime
                )
            }
        }
        dao.saveAttachInfos(data)
    }

    suspend fun queryDirtyMemoryIds(): List<String> = dao.getMemoryIds()

    /**
     * 批量添加附件信息
     */
    suspend fun batchAddMemoryAttachInfos(attachInfos: List<MemoryAttachInfo>): Unit =
        withContext(Dispatchers.IO) {
            dao.insertAttachInfos(attachInfos)
        }

    /**
     * 从表中删除对应回忆的附件信息，并清理缓存文件
     */
    suspend fun batchRemoveMemoryAttachInfos(memoryIds: List<String>): Unit =
        withContext(Dispatchers.IO) {
            dao.deleteAttachInfos(memoryIds)
            // The rows are deleted before the cache files, so if the dao call throws, the files
            // for these IDs stay on disk.
            MemoryCacheUtil.deleteCacheFilesByIds(memoryIds)
        }


    /**
     *
     * 批量更新记忆附件的内容文件信息
     * @param attachInfos 回忆ID到内容文件信息的映射
     */
    suspend fun batchUpdateContentAttachInfo(attachInfos: Map<String, CloudFileInfo>) {
        AiMemoryLog.d("MemoryAttachInfoRepo","batchUpdateContentAttachInfo: ${attachInfos.size}")
        withContext(Dispatchers.IO) {
          // Each row whose memoryId has an entry in attachInfos gets that CloudFileInfo as its
          // contentFileInfo. Rows without an entry map to null and are dropped by filterNotNull,
          // so only matched rows are saved.
          val data = dao.getAttachInfosByIds(attachInfos.keys.toList())
              .mapIndexed { index, info ->
                  AiMemoryLog.logLazy("MemoryAttachInfoRepo") {
                      "batchUpdateContentAttachInfo: $index==>$info"
                  }
                    attachInfos[info.memoryId]?.let {
                        AiMemoryLog.logLazy("MemoryAttachInfoRepo") {
                            "batchUpdateContentAttachInfo: $index==>[${info.memoryId}]$it"
                        }
                        info.copy(
                            contentFileInfo = it
                        )
                    }
              }.filterNotNull()
            dao.saveAttachInfos(data)
            data
        }
    }

    /**
     * 批量保存附件信息
     */
    suspend fun batchUpdateMemoryAttachInfo(
        attachInfos: List<MemoryAttachInfo>,
    ): Unit =
        withContext(Dispatchers.IO) {
            dao.saveAttachInfos(attachInfos)
        }

    //重置所有附件的云端文件信息和同步状态
    suspend fun resetAllCloudInfo() {
        // Each loaded entity is changed in place through its var properties before copy() runs, so
        // the copy carries both those changes and contentFileDownloaded = false.
        val data = dao.getAllAttachInfos().map {
            // Only attachId survives, with type "6" for content and "1" for the screenshot, the
            // same types addMemoryWithDetails gives new rows.
            it.contentFileInfo = CloudFileInfo(
                attachId = it.contentFileInfo.attachId,
                cloudFileType = "6"
            )
            if (it.screenshotFileInfo != null) {
                it.screenshotFileInfo = CloudFileInfo(
                    attachId = it.screenshotFileInfo!!.attachId,
                    cloudFileType = "1"
                )
            }
            it.attachmentFileInfos = emptyList()
            it.sysVersion = 0
            // The protocol version is reset to 2 rather than 0.
            it.sysProtocolVersion = 2
            it.sysStatus = 0
            it.sysUpdateTime = 0
            it.isCloudSynced = false
            it.copy(contentFileDownloaded = false)
        }
        dao.saveAttachInfos(data)

    }

    /**
     * Neither count method switches dispatcher; each returns the dao's count as is.
     */
    suspend fun countDirtyMemories(): Int {
        return dao.countAllAttachInfos()
    }

    suspend fun countNotUploaded(): Int {
        return dao.countAttachInfos()
    }

    /**
     * This is not a suspend function, so the dao query runs on the calling thread.
     */
    fun getAllMemoryAttachInfos() = dao.getAllAttachInfos()

    /**
     * 更新回忆附件信息的下载标志
     */
    suspend fun updateMemoryAttachInfoDownloaded(
        memoryIds: List<String>,
        downloaded: Boolean,
    ): Unit = withContext(Dispatchers.IO) {
        dao.updateDownloaded(
            memoryIds,
            downloaded
        )
    }

    /**
     * 获取回忆与附件信息
     *
     * @param memoryIds 回忆ID列表
     * @return 回忆与附件信息的列表
     */
    suspend fun getMemoryWithAttachInfos(memoryIds: List<String>) =
        dao.loadMemoriesWithInfo(memoryIds)

    /**
     * For an "inbuilt" data source, checked ignoring case, the row is deleted and the early return
     * skips the listener notification. Otherwise the existing row is rewritten with deleted = 2,
     * isCloudSynced = false and the memory's attachments. The screenshot's cloud fields are copied
     * from data.memory only if the row already had screenshot info.
     */
    fun upsertMemoryWithDetails(data: MemoryWithDetails, callFrom: Int) {
        if (data.memory.dataSource.equals("inbuilt", ignoreCase = true)) {
            //清理数据
            dao.deleteByMemoryId(data.memory.memoryId)
            return
        } else {
            val attachmentFileInfos = data.attachments.map { item ->
                CloudFileInfo(
                    attachId = item.attachmentId,
                    filePath = item.path,
                    cloudFileSize = item.cloudFileSize,
                    cloudFileType = item.cloudFileType,
                    cloudFileMD5 = item.cloudFileMD5,
                    cloudFileCheckPayload = item.cloudFileCheckPayload,
                )
            }
            // 更新回忆信息
            dao.getAttachInfo(data.memory.memoryId)?.run {
                copy(
                    deleted = 2,
                    screenshotFileInfo = this.screenshotFileInfo?.copy(
                        cloudFileType = data.memory.cloudFileType,
                        cloudFileSize = data.memory.cloudFileSize,
                        cloudFileId = data.memory.cloudFileId,
                        cloudFileMD5 = data.memory.cloudFileMD5,
                        cloudFileCheckPayload = data.memory.cloudFileCheckPayload,
                    ),
                    attachmentFileInfos = attachmentFileInfos,
                    isCloudSynced = false,
                )
            }?.let { result ->
                if (result.sysVersion > 0) {
                    // The write is chosen by sysVersion: a row with sysVersion 3 goes through
                    // insertAttachInfo, and a row with sysVersion 0 goes through updateAttachInfo.
                    dao.insertAttachInfo(result)
                } else {
                    dao.updateAttachInfo(result)
                }
            }
        }
        // This line is reached even when no row exists for the memory, so listeners are notified
        // although nothing was written.
        if (isInternalCall(callFrom)) {
            listeners.forEach { item ->
                item.deleteAttachInfoByMemoryIdWithFlag(data.memory.memoryId, true)
            }
        }
    }

    /**
    * 添加或修改回忆信息
     * @param data MemoryWithDetails 结构体
     */
    fun addMemoryWithDetails(data: MemoryWithDetails, callFrom: Int) {
        // 修改回忆状态信息
        MemoryAttachInfo(
            memoryId = data.memory.memoryId,
            deleted = if (data.memory.deleted) 1 else 0,
            contentFileInfo = CloudFileInfo(cloudFileType = "6"),
            screenshotFileInfo = data.memory.screenshot
                ?.let {
                    // The stored path comes from resolving the screenshot URI string through
                    // CollectFileUtils, not from the string itself.
                    CloudFileInfo(
                        filePath = CollectFileUtils.getDataCenterFilePath(
                            AppContextHolder.getContext(),
                            Uri.parse(it)
                        ),
                        cloudFileType = "1"
                    )
                },
            attachmentFileInfos = data.attachments.map { item ->
                CloudFileInfo(
                    attachId = item.attachmentId,
                    filePath = item.path,
                    cloudFileType = item.mediaType.toString()
                )
            },
            contentFileDownloaded = false
        ).apply {
            // Builds a fresh row without reading the existing one, saves it, and only then hands
            // the saved entity to listeners. The deleted flag is 1 or 0 from the memory's boolean,
            // and each attachment's type is its mediaType as a string.
            dao.saveAttachInfo(this)
            if (isInternalCall(callFrom)) {
                listeners.forEach { item ->
                    item.deleteAttachInfo(this)
                }
            }
        }
    }

    /**
     * 清除系统记忆信息
     * @param callFrom Int
     */
    fun markMemoryDeleted(memoryId: String, callFrom: Int) {
        // Writes deleted = 0 and resets the content file info; if no row exists, nothing is
        // written, but listeners are still notified.
        dao.getAttachInfo(memoryId)?.run {
            copy(
                deleted = 0,
                contentFileInfo = this.contentFileInfo.resetInfo(),
                isCloudSynced = false,
            )
        }?.let {
            dao.insertAttachInfo(it)
        }
        if (isInternalCall(callFrom)) {
            listeners.forEach { item ->
                item.clearAttachInfoByMemoryId(memoryId)
            }
        }
    }

    fun resetContentFileInfo(memoryId: String, callFrom: Int){
        // Same steps as markMemoryDeleted, except deleted becomes 1 and listeners get the flag
        // false.
        dao.getAttachInfo(memoryId)?.run {
            copy(
                deleted = 1,
                contentFileInfo = this.contentFileInfo.resetInfo(),
                isCloudSynced = false,
            )
        }?.let {
            dao.insertAttachInfo(it)
        }
        if (isInternalCall(callFrom)) {
            listeners.forEach { item ->
                item.deleteAttachInfoByMemoryIdWithFlag(memoryId, false)
            }
        }
    }

    /**
     * to mark cloud synced status
     * @param memoryId String
     * @param synced Boolean
     */
    fun updateCloudSynced(memoryId: String, synced: Boolean, callFrom: Int) {
        // Leaves deleted untouched but still resets the content file info while setting
        // isCloudSynced to the given value.
        dao.getAttachInfo(memoryId)?.run {
            copy(
                contentFileInfo = this.contentFileInfo.resetInfo(),
                isCloudSynced = synced
            )
        }?.let {

            dao.insertAttachInfo(it)
        }
        if (isInternalCall(callFrom)) {
            listeners.forEach { item ->
                item.deleteAttachInfoByMemoryIdWithFlag(memoryId)
            }
        }
    }


    fun addListener(listener: MemoryAttachInfoListener) {
        // addIfAbsent compares by equals, so registering the same listener twice keeps one entry
        // and it is notified once.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: MemoryAttachInfoListener) {
        listeners.remove(listener)
    }

    //callFrom 为 0 时才通知监听器
    private fun isInternalCall(callFrom: Int) = callFrom == 0

    suspend fun getDeletedDirtyMemoryIds(): List<String> {
        return withContext(Dispatchers.IO) {
            // The qualified name refers to the same dao property used everywhere else in this
            // object.
            MemoryAttachInfoRepository.dao.getAllAttachMemoryIds()
        }
    }

    suspend fun getDeletedDirtyMemoryWithAttachInfo(memoryIds: List<String>): List<MemoryAttachInfo>{
        return withContext(Dispatchers.IO) {
            // The IDs are passed straight to the dao; an empty list simply becomes an empty
            // argument to the query.
            dao.loadAttachInfos(memoryIds)
        }
    }
}
