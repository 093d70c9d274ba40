/*
 * Converts search history between the local table row, the sync metadata and the
 * CloudMetaDataRecord sent to the cloud. The record id is the SHA-256 hex of the search text, so
 * identical search strings map to one cloud record.
 */
package com.oplus.aimemory.cloudsync.mapper

import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.oplus.aimemory.cloudsync.metadata.SearchHistoryMetadata
import com.oplus.aimemory.cloudsync.utils.CloudSyncUtils
import com.oplus.aimemory.db.table.SearchHistory
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.SignUtil

/**
 * 表结构转换成元数据
 */
fun SearchHistory.toSearchHistoryMetadata(): SearchHistoryMetadata =
    SearchHistoryMetadata(
        searchContent, searchTimeStamp, deleted
    ).also {
        // The version and status are set after construction because the metadata constructor takes
        // only content, timestamp and deleted.
        it.cloudSysVersion = sysVersion
        it.cloudSysStatus = sysStatus
    }

/**
 * 元数据转换成表结构
 */
fun SearchHistoryMetadata.toSearchHistory(): SearchHistory {
    // The local deleted value is derived from the cloud status through mapSysStatus, not taken
    // from the metadata's own deleted field.
    val localSyncStatus = CloudSyncUtils.mapSysStatus(cloudSysStatus)
    return SearchHistory(
        searchContent = searchContent,
        searchTimeStamp = searchTimestamp,
        deleted = localSyncStatus,
        sysRecordId = cloudSysRecordId,
        sysVersion = cloudSysVersion,
        sysProtocolVersion = cloudSysProtocolVersion,
        sysStatus = cloudSysStatus,
        sysUpdateTime = cloudSysUpdateTime
    )
}

/**
 * 元数据转换成Cloud云端数据
 */
fun SearchHistoryMetadata.toCloudMetaDataRecord(): CloudMetaDataRecord {
    AiMemoryLog.debugWithThrowable(
        "SearchHistoryMapper",
        "mapToCloudMetaDataRecord: sysVersion: $cloudSysVersion, deleted: $deleted, cloudSysStatus: $cloudSysStatus"
    )
    return CloudMetaDataRecord().apply {
        sysRecordType = "search_history"
        sysDataType = 1
        sysRecordId = SignUtil.sha256Hex(searchContent)
        sysVersion = cloudSysVersion
        // sysVersion here is the record's value, just copied from cloudSysVersion; 0 selects
        // create. Otherwise deleted 2 gives deleteAndReplace, deleted 0 with cloudSysStatus 1
        // gives restoreAndReplace, and anything else gives replace. For example, version 5,
        // deleted 0 and status 1 gives restoreAndReplace.
        operatorType = if (sysVersion == 0L) {
            "create"
        } else {
            when {
                deleted == 2 -> "deleteAndReplace"
                deleted == 0 && cloudSysStatus == 1 -> "restoreAndReplace"
                else -> "replace"
            }
        }
        // The qualified this is needed because the receiver inside apply is the record, not the
        // metadata.
        fields = this@toCloudMetaDataRecord.toCloudFields()
    }
}
