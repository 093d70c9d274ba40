/*
 * Applies cloud changes to the local memory attach-info rows, with LocalMemoryAttachInfoRepo doing
 * every read and write. toMetadata turns a cloud record into MemoryAttachInfoMetadata, or null
 * when its fields JSON yields nothing. The onCloud* and onSetupSysInfo hooks take lists of that
 * metadata and map each entry to a row or a CloudSysInfo before passing it to the repo. An update
 * also downloads the attach-info file and the memory files for the same record ids, after the rows
 * are written. The extension getters expose a row's cloud id, version and cloud update time.
 */
package com.oplus.aimemory.cloudsync.merge

import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.oplus.aimemory.cloudsync.file.MemoryAttachInfoFileTransfer
import com.oplus.aimemory.cloudsync.file.MemoryFileTransfer
import com.oplus.aimemory.cloudsync.mapper.toCloudSysInfo
import com.oplus.aimemory.cloudsync.mapper.toMemoryAttachInfo
import com.oplus.aimemory.cloudsync.mapper.toMemoryAttachInfoMetadata
import com.oplus.aimemory.cloudsync.metadata.MemoryAttachInfoMetadata
import com.oplus.aimemory.cloudsync.utils.LocalMemoryAttachInfoRepo
import com.oplus.aimemory.db.table.MemoryAttachInfo
import com.oplus.aimemory.debug.AiMemoryLog

/**
 * 记忆附加信息合并策略: cloud records become local attach-info rows; the memory JSON and files of
 * updated records are downloaded again through the file transfers.
 */
internal class MemoryAttachInfoMergeStrategy(
    private val attachInfoFileTransfer: MemoryAttachInfoFileTransfer,
    private val fileTransfer: MemoryFileTransfer
) : BaseMergeStrategy<MemoryAttachInfoMetadata, MemoryAttachInfo>() {

    companion object {
        private const val TAG = "MemoryAttachInfoMergeStrategy"
    }

    override fun getLogTag(): String = TAG

    override suspend fun onCloudAdd(data: List<MemoryAttachInfoMetadata>) {
        AiMemoryLog.debugWithThrowable(getLogTag(), "onCloudAdd, dataSize: ${data.size}")
        // Each metadata entry maps to one row. An empty list is still passed to the repo.
        LocalMemoryAttachInfoRepo.batchAddMemoryAttachInfos(data.map { it.toMemoryAttachInfo() })
    }

    override suspend fun onSetupSysInfo(data: List<MemoryAttachInfoMetadata>) {
        AiMemoryLog.debugWithThrowable(getLogTag(), "onSetupSysInfo, dataSize: ${data.size}")
        // associateBy keeps the last entry for a repeated id. Two entries with sysRecordId r1 send
        // only the later one's sys info.
        LocalMemoryAttachInfoRepo.updateCloudSysInfos(data.map { it.toCloudSysInfo() }.associateBy { it.sysRecordId })
    }

    override suspend fun onCloudUpdate(data: List<MemoryAttachInfoMetadata>) {
        AiMemoryLog.debugWithThrowable(getLogTag(), "onCloudUpdate, dataSize: ${data.size}")
        // Returning early keeps an empty update from starting either download, unlike the other
        // hooks, which call the repo even with an empty list.
        if (data.isEmpty()) return
        LocalMemoryAttachInfoRepo.batchUpdateMemoryAttachInfo(data.map { it.toMemoryAttachInfo() })
        // cloudSysRecordId serves as the memory id for both downloads.
        val memoryIds = data.map { it.cloudSysRecordId }
        // The downloads suspend one after the other: the attach info is downloaded and parsed
        // before the memory files are requested.
        attachInfoFileTransfer.downloadAndParseAttachInfo(memoryIds)
        fileTransfer.downloadMemoryFiles(memoryIds)
    }

    override suspend fun onCloudDelete(data: List<MemoryAttachInfoMetadata>) {
        AiMemoryLog.debugWithThrowable(getLogTag(), "onCloudDelete, dataSize: ${data.size}")
        // Deletes by cloud record id, so an entry whose id matches no row removes nothing.
        LocalMemoryAttachInfoRepo.batchRemoveMemoryAttachInfoByIds(data.map { it.cloudSysRecordId })
    }

    override suspend fun getTotalDataCount(): Int = LocalMemoryAttachInfoRepo.getMetaDataCount()

    override fun CloudMetaDataRecord.toMetadata(): MemoryAttachInfoMetadata? = toMemoryAttachInfoMetadata()

    override suspend fun getDataByIds(relatedCloudIds: List<String>): List<MemoryAttachInfo> {
        return LocalMemoryAttachInfoRepo.getMemoryAttachInfosByIds(relatedCloudIds)
    }

    override suspend fun getAllRecordIds(): List<String> = LocalMemoryAttachInfoRepo.getAllMemoryIds()

    /**
     * Uses the cloud's sys update time, not a local timestamp, for time comparisons during
     * merging.
     */
    override fun MemoryAttachInfo.getUpdateTime(): Long = sysUpdateTime

    override fun MemoryAttachInfo.getSysRecordId() = sysRecordId

    override fun MemoryAttachInfo.getSysVersion() = sysVersion
}
