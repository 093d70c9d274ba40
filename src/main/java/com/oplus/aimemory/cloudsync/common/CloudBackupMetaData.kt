/*
 * Carries a backup response's cloud data type, with its successful records and its errors kept in
 * two separate lists.
 */
package com.oplus.aimemory.cloudsync.common

import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseError
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudBackupResponseRecord
import com.heytap.cloudkit.libsync.service.CloudDataType

/**
 * All three fields may be null.
 */
data class  CloudBackupMetaData(
    val cloudDataType: CloudDataType?,
    val successData: List<CloudBackupResponseRecord>?,
    val errorData: List<CloudBackupResponseError>?,
)
