/*
 * Holds a batch of recovered metadata records with paging state: whether more data remains, plus
 * total and remaining counts.
 */
package com.oplus.aimemory.cloudsync.common

import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord
import com.heytap.cloudkit.libsync.service.CloudDataType

data class CloudRecoveryMetaData constructor(
    val cloudDataType: CloudDataType?,
    val data: List<CloudMetaDataRecord>?,
    val hasMoreData: Boolean,
    val totalCount: Long,
    val remainCount: Long
)
