/*
 * Gson-mapped record that lists the cloud files tied to one memory: a required main content file,
 * an optional screenshot and a list of attachments, plus whether the main file is downloaded. It
 * also implements the sync fields of IBaseCloudFields. clearCloudFields yields a copy with that
 * file data and sync state reset to empty values.
 */
package com.oplus.aimemory.db.table

import com.oplus.aimemory.db.bean.CloudFileInfo
import com.google.gson.annotations.SerializedName

/**
 * 记忆关联的 cloud file
 * @param contentFileInfo 记忆主类型
 * @param screenshotFileInfo 记忆附属截屏
 * @param attachmentFileInfos 记忆附属类型
 * @param contentFileDownloaded 记忆主类型是否下载
 */
data class MemoryAttachInfo(
    @SerializedName("memoryId") val memoryId: String,
    @SerializedName("deleted") val deleted: Int = 0, // 记忆及附件是否删除
    @SerializedName("contentFileInfo") var contentFileInfo: CloudFileInfo,
    @SerializedName("screenshotFileInfo") var screenshotFileInfo: CloudFileInfo?,
    @SerializedName("attachmentFileInfos") var attachmentFileInfos: List<CloudFileInfo> = ArrayList(),
    @SerializedName("contentFileDownloaded") val contentFileDownloaded: Boolean = false, // 记忆主类型是否下载

    @SerializedName("sysRecordId") override var sysRecordId: String = "",
    @SerializedName("sysVersion") override var sysVersion: Long = 0,
    @SerializedName("sysProtocolVersion") override var sysProtocolVersion: Long = 2,
    @SerializedName("sysStatus") override var sysStatus: Int = 0,
    @SerializedName("sysUpdateTime") override var sysUpdateTime: Long = 0,
    @SerializedName("isCloudSynced") override var isCloudSynced: Boolean = false,
) : IBaseCloudFields {
    /**
     * Builds a copy instead of changing this instance; memoryId, deleted and sysRecordId are kept,
     * while sysProtocolVersion becomes 0 rather than the constructor default of 2.
     */
    fun clearCloudFields(): MemoryAttachInfo {
        return copy(
            contentFileInfo = CloudFileInfo(),
            screenshotFileInfo = null,
            attachmentFileInfos = emptyList(),
            contentFileDownloaded = false,
            sysVersion = 0,
            sysProtocolVersion = 0,
            sysStatus = 0,
            sysUpdateTime = 0,
            isCloudSynced = false
        )
    }
}
