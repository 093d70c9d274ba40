/*
 * Carries one file transfer's state: the file, an error if one occurred, and the current progress.
 */
package com.oplus.aimemory.cloudsync.common

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError
import com.heytap.cloudkit.libsync.service.CloudIOFile

data class FileTransferResult(
    val cloudIOFile: CloudIOFile?,
    val error: CloudKitError?,
    /**
     * 当前文件传输进度
     */
    val progress: Double
)
