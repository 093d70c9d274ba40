package com.oplus.aimemory.cloudsync.metadata

import com.calvatro.NameAlias
import com.oplus.aimemory.db.bean.CloudFileInfo

data class MemoryAttachInfoMetadata(
    @NameAlias("operationTime") var operationTime: Long,
    @NameAlias("contentAttachId") var contentAttachId: String,
    @NameAlias("screenshotAttachId") var screenshotAttachId: String?,
    @NameAlias("attachmentAttachIds") var attachmentAttachIds: List<String> = emptyList(),
    @Transient val recycleTime: Long = 0,
    @Transient var contentFileInfo: CloudFileInfo,
    @Transient var screenshotFileInfo: CloudFileInfo?,
    @Transient var attachmentFileInfos: List<CloudFileInfo> = mutableListOf()
) : BaseMetadata() {

    /**
     * The last operation time serves as this record's local update time.
     */
    override fun localUpdateTime(): Long = operationTime

}
