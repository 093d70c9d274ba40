/*
 * Pairs a memory's uploaded file ids with their local file records. Only operationTime and the
 * three attach id fields reach JSON, while recycleTime and the CloudFileInfo values are transient
 * and stay in memory.
 */
package com.oplus.aimemory.cloudsync.metadata

import com.oplus.aimemory.db.bean.CloudFileInfo
import com.google.gson.annotations.SerializedName

data class MemoryAttachInfoMetadata(
    @SerializedName("operationTime") var operationTime: Long,
    @SerializedName("contentAttachId") var contentAttachId: String,
    @SerializedName("screenshotAttachId") var screenshotAttachId: String?,
    @SerializedName("attachmentAttachIds") var attachmentAttachIds: List<String> = emptyList(),
    @Transient val recycleTime: Long = 0,
    @Transient var contentFileInfo: CloudFileInfo,
    @Transient var screenshotFileInfo: CloudFileInfo?,
    @Transient var attachmentFileInfos: List<CloudFileInfo> = mutableListOf()
) : BaseMetadata() {

    override fun localUpdateTime(): Long = operationTime

}
