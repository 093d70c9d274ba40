/*
 * Supplies do-nothing versions of the backup and recovery hooks declared by BaseSyncer, so a zone
 * syncer built on it overrides only the steps it really uses. Each hook just writes a debug line
 * under logTag. Hooks that return a result give neutral values: zero for the recovery count, empty
 * lists for dirty ids and dirty pages, and true for handled recovery data. Constructor arguments
 * go straight to BaseSyncer, and the class stays abstract, leaving whatever BaseSyncer still
 * requires to subclasses.
 */
package com.oplus.aimemory.cloudsync.syncer

import com.heytap.cloudkit.libsync.metadata.helper.CloudRecoveryRequestSource
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseError
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseRecord
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.heytap.cloudkit.libsync.service.CloudDataType
import com.oplus.aimemory.debug.AiMemoryLog

/**
 * Base class for record zone syncers, implements [BaseSyncer] partially with logging-only defaults.
 *
 * @see BaseSyncer
 */
abstract class RecordZoneSyncer(
    zone: String,
    recordTypeVersion: Int
) :
    BaseSyncer(zone = zone, recordTypeVersion = recordTypeVersion) {
    override suspend fun doRecovery(
        requestSource: CloudRecoveryRequestSource,
        cloudDataType: CloudDataType,
        fullRecovery: Boolean
    ) {
        AiMemoryLog.debug(logTag, "doRecovery: FileSyncer NOT call doRecovery")
    }

    override suspend fun countRecoveryMetaData(): Int {
        AiMemoryLog.debug(logTag, "getMetaDataCount: ")
        // Reports zero recovery records, so a subclass that keeps this default counts nothing for
        // recovery.
        return 0
    }

    override fun onBackupPageResult(
        page: Int,
        successData: List<CloudBackupResponseRecord>?,
        errorData: List<CloudBackupResponseError>?
    ) {
        AiMemoryLog.debug(logTag, "onPagingBackupEnd: ")
    }

    override fun onFetchPageData(page: Int, data: List<CloudMetaDataRecord>?) {
        AiMemoryLog.debug(logTag, "onPagingBackupStart:  ")
    }

    override suspend fun handleRecoveryData(data: List<CloudMetaDataRecord>?): Boolean {
        AiMemoryLog.debug(logTag, "onPagingRecoveryEnd: ")
        // Returns true even though nothing is stored, so the page is reported as handled.
        return true
    }


    override fun onRecoveryStart() {
        AiMemoryLog.debug(logTag, "onPagingRecoveryStart: ")
    }

    override suspend fun loadDirtyPage(page: Int, recordIds: List<String>): List<CloudMetaDataRecord> {
        AiMemoryLog.debug(logTag, "onQueryDirtyData: ")
        // An empty page means no cloud records are produced for backup.
        return emptyList()
    }

    override suspend fun collectDirtyRecordIds(): List<String> {
        AiMemoryLog.debug(logTag, "onQueryDirtyIds: ")
        // An empty id list means this zone offers no dirty records for backup.
        return emptyList()
    }

    override suspend fun completeRecovery(totalCount: Long) {
        AiMemoryLog.debug(logTag, "onRecoveryEnd: ")
    }

    override suspend fun startBackup() {
        AiMemoryLog.debug(logTag, "onStartBackup: ")
    }

    override suspend fun onStartSync() {
        AiMemoryLog.debug(logTag, "onStartRecovery: ")
    }

}
