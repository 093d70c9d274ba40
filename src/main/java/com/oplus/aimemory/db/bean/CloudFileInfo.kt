/*
 * Describes a file attached for cloud storage: a local path plus the cloud size, type, id, MD5 and
 * check payload from ICloudFileFields. Each field maps to JSON through the constants below.
 * resetInfo returns a copy with the cloud fields cleared.
 */
package com.oplus.aimemory.db.bean

import com.oplus.aimemory.db.table.ICloudFileFields
import com.google.gson.annotations.SerializedName
import java.util.UUID

data class CloudFileInfo(
    @SerializedName(S_NAME_ATTACH_ID) val attachId: String = UUID.randomUUID().toString(),
    @SerializedName(S_NAME_FILE_PATH) val filePath: String? = null,
    @SerializedName(S_NAME_CLOUD_FILE_SIZE) override val cloudFileSize: Long = 0,
    @SerializedName(S_NAME_CLOUD_FILE_TYPE) override val cloudFileType: String = "0",
    @SerializedName(S_NAME_CLOUD_FILE_ID) override val cloudFileId: String? = null,
    @SerializedName(S_NAME_CLOUD_FILE_MD5) override val cloudFileMD5: String? = null,
    @SerializedName(S_NAME_CLOUD_FILE_CHECK_PAYLOAD) override val cloudFileCheckPayload: String? = null
) : ICloudFileFields {
    companion object {
        const val S_NAME_FILE_PATH: String = "filePath"
        const val S_NAME_ATTACH_ID: String = "attachId"

        const val S_NAME_CLOUD_FILE_SIZE: String = "cloudFileSize"
        const val S_NAME_CLOUD_FILE_TYPE: String = "cloudFileType"
        const val S_NAME_CLOUD_FILE_ID: String = "cloudFileId"
        const val S_NAME_CLOUD_FILE_MD5: String = "cloudFileMD5"
        const val S_NAME_CLOUD_FILE_CHECK_PAYLOAD: String = "cloudFileCheckPayload"

    }
    /**
     * Keeps attachId, filePath and cloudFileType, sets size to zero and clears id, MD5 and
     * payload, so the file's identity and local path survive the reset.
     */
    fun resetInfo() = copy(
        cloudFileSize = 0,
        cloudFileId = null,
        cloudFileMD5 = null,
        cloudFileCheckPayload = null,
    )
}
