/*
 * Keeps a single settings record for the "settings_info" zone in step with the cloud. Its
 * bookkeeping lives in CloudKitSettings: the record id, its cloud version, the last backup time
 * and the local update time. These two times decide direction. When the update time is later than
 * the backup time, the current switches from AuthorizationUtils are packed into one record and
 * offered for backup, and a successful backup moves the backup time to now. On recovery, the first
 * cloud record's id, version and update time are stored, and its flash memory switch is applied
 * locally when that update time is later than the local one.
 */
package com.oplus.aimemory.cloudsync.syncer

import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseError
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseRecord
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.oplus.aimemory.cloudkit.utils.CloudKitAccountUtil
import com.oplus.aimemory.cloudkit.utils.CloudKitSettings
import com.oplus.aimemory.cloudsync.listener.SyncStatusListener
import com.oplus.aimemory.cloudsync.metadata.SettingsMetadata
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.AuthorizationUtils
import com.oplus.aimemory.cloudsync.mapper.toCloudMetaDataRecord
import com.oplus.aimemory.cloudsync.mapper.toSettingsMetadata

/**
 * Syncer for settings data.
 *
 * Handles settings backup and recovery.
 */
class SettingsInfoSyncer(syncStatusListener: SyncStatusListener) :
    BaseSyncer(zone = "settings_info", recordTypeVersion = 1) {

    private val statusListener: SyncStatusListener = syncStatusListener

    override val syncType = 32

    override suspend fun countRecoveryMetaData(): Int {
        // settings only has one record
        return 1
    }

    override fun getStatusListener(): SyncStatusListener = statusListener


    override fun onBackupPageResult(
        page: Int,
        successData: List<CloudBackupResponseRecord>?,
        errorData: List<CloudBackupResponseError>?
    ) {
        AiMemoryLog.debug(logTag, "onPagingBackupEnd: successData=$successData,errorData=$errorData")
        successData?.let { successRecords ->
            successRecords.firstOrNull()?.run {
                // Only the first success record is checked, and the backup time moves only when
                // its id matches the stored settings record id.
                if (sysRecordId == CloudKitSettings.settingsRecordId) {
                    // Stamping the current time makes the backup time later than the update time,
                    // so isCloudNewer turns false and later passes skip backup until
                    // settingsUpdateTime moves past it.
                    CloudKitSettings.settingsBackupTime = System.currentTimeMillis()
                }
            }
        }
    }

    override fun onFetchPageData(page: Int, data: List<CloudMetaDataRecord>?) {
        AiMemoryLog.debug(logTag, "onPagingBackupStart: page=$page, data count=${data?.size}")
        data?.forEachIndexed { index, item ->
            AiMemoryLog.verbose(logTag, "onPagingBackupStart: $index ==> $item")
        }
    }

    override suspend fun handleRecoveryData(data: List<CloudMetaDataRecord>?): Boolean {
        AiMemoryLog.debug(logTag, "onPagingRecoveryEnd: ${data?.size}")
        // Null or empty pages are skipped and only the first record is used; true is returned in
        // every case.
        data?.takeIf { data.isNotEmpty() }?.run {
            this.first().let {
                AiMemoryLog.debug(logTag, "onPagingRecoveryEnd: first record=$it")
                CloudKitSettings.settingsRecordId = it.sysRecordId
                CloudKitSettings.settingsRecordVersion = it.sysVersion
                // The cloud record's update time is stored as the backup time, and isLocalNewer
                // then compares it with the local update time. Example: cloud 5000 against local
                // 3000 gives true, so the cloud flash memory switch is applied; a local time of
                // 6000 keeps the local switch.
                CloudKitSettings.settingsBackupTime = it.sysUpdateTime
                CloudKitSettings.settingsBackupTime
                CloudKitSettings.settingsUpdateTime
                if (isLocalNewer()) {
                    // Only the flash memory switch is taken from the cloud settings; a null
                    // conversion applies nothing.
                    it.toSettingsMetadata()?.let { settings ->
                        AiMemoryLog.debug(
                            logTag,
                            "onPagingRecoveryEnd: update local setting=>${this@SettingsInfoSyncer}"
                        )
                        AuthorizationUtils.setFlashMemorySwitch(settings.flashMemorySwitchEnable)
                    }
                }
            }
        }
        return true
    }

    override fun onRecoveryStart() {
        AiMemoryLog.debug(logTag, "onPagingRecoveryStart: ")
    }

    override suspend fun loadDirtyPage(page: Int, recordIds: List<String>): List<CloudMetaDataRecord> {
        AiMemoryLog.debug(logTag, "onQueryDirtyData: ")
        // Example: an update time of 2000 and a backup time of 1500 mean local settings changed
        // after the last backup, so a record is built; equal times give an empty page.
        if (!isCloudNewer()) {
            AiMemoryLog.debug(logTag, "onQueryDirtyData: not changed, ignore.")
            return emptyList()
        }
        // An empty stored id is replaced by the account user id, which is saved so that later
        // backups and the success check in onBackupPageResult use the same id.
        val recordId = CloudKitSettings.settingsRecordId
            .ifEmpty {
                CloudKitAccountUtil.getUserId().apply {
                    CloudKitSettings.settingsRecordId = this
                }
            }
        val settingsMetadata = SettingsMetadata(
            flashMemorySwitchEnable = AuthorizationUtils.isFlashMemorySwitchEnabled(),
            aiMemoryPrivacyEnable = AuthorizationUtils.isAiMemoryPrivacyEnabled(),
            aiMemoryIntroductionEnable = AuthorizationUtils.isAiMemoryIntroductionDisabled()
        )
        // The stored cloud version is passed along with the id; a null record yields an empty
        // page.
        val record = settingsMetadata.toCloudMetaDataRecord(recordId, CloudKitSettings.settingsRecordVersion)
        AiMemoryLog.debug(logTag, "onQueryDirtyData: record=$record")
        return record?.let { listOf(it) } ?: emptyList()
    }

    override suspend fun collectDirtyRecordIds(): List<String> {
        AiMemoryLog.debug(logTag, "onQueryDirtyIds: ")
        // Uses the same time test as loadDirtyPage, so both report nothing while the backup is
        // current.
        if (!isCloudNewer()) {
            AiMemoryLog.debug(logTag, "onCountDirtyData: not changed, ignore.")
            return emptyList()
        }
        return listOf(CloudKitSettings.settingsRecordId)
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

    /**
     * True when the stored backup time, which recovery sets from the cloud record, is later than
     * the local update time.
     */
    private fun isLocalNewer() = CloudKitSettings.settingsBackupTime > CloudKitSettings.settingsUpdateTime

    private fun isCloudNewer() = CloudKitSettings.settingsUpdateTime > CloudKitSettings.settingsBackupTime
}
