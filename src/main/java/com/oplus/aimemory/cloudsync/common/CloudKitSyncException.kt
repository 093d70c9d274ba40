package com.oplus.aimemory.cloudsync.common

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseError
import com.heytap.cloudkit.libsync.service.CloudDataType
import com.heytap.cloudkit.libsync.service.CloudIOFile

// CloudKitError异常类，用于业务透传
sealed class CloudKitSyncException(open val error: CloudKitError?) : RuntimeException(error?.errorMsg ?: "") {

    /**
     * 备份异常
     */
    data class BackupException(
        val cloudDataType: CloudDataType? = CloudDataType.PRIVATE,
        override val error: CloudKitError?
    ) : CloudKitSyncException(error)

    /**
     * 备份返回异常
     */
    data class BackupResponseException(
        val backupResponseError: CloudBackupResponseError
    ) : CloudKitSyncException(backupResponseError.cloudKitError)

    /**
     * 恢复异常
     */
    data class RecoveryException(
        val cloudDataType: CloudDataType? = CloudDataType.PRIVATE,
        override val error: CloudKitError?
    ) : CloudKitSyncException(error)

    /**
     * 全量恢复异常
     */
    data class FullRecoveryException(
        val cloudDataType: CloudDataType? = CloudDataType.PRIVATE,
        override val error: CloudKitError?
    ) : CloudKitSyncException(error)

    /**
     * 上传文件异常
     */
    data class UploadFileException(
        val cloudIOFile: CloudIOFile?,
        override val error: CloudKitError?,
        val progress: Double
    ) : CloudKitSyncException(error)

    /**
     * 下载文件异常
     */
    data class DownloadFileException(
        val cloudIOFile: CloudIOFile?,
        override val error: CloudKitError?,
        val progress: Double
    ) : CloudKitSyncException(error)
}
