/*
 * Describes one attachment of a memory as a JSON record with its media type, path or uri, size,
 * text, state and extra string, plus the cloud file fields it overrides from ICloudFileFields. In
 * Kotlin code, every field except the two ids has a default, so a caller can build a record from
 * the ids alone.
 */
package com.oplus.aimemory.cloudsync.metadata

import com.oplus.aimemory.db.table.ICloudFileFields
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AttachmentMetadata(
    @SerializedName("attachmentId")
    val attachmentId: String,
    @SerializedName("memoryId")
    val memoryId: String,
    @SerializedName("mediaType")
    val mediaType: Int = 0,
    @SerializedName("path")
    val path: String? = null,
    @SerializedName("uri")
    val uri: String? = null,
    @SerializedName("width")
    val width: Int = 0,
    @SerializedName("height")
    val height: Int = 0,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("state")
    val state: Int = 0,
    @SerializedName("extra")
    val extra: String? = null,
    @SerializedName("associateAttachmentId")
    val associateAttachmentId: String? = null,
    @SerializedName("cloudFileId")
    override val cloudFileId: String? = null,
    @SerializedName("cloudFileMD5")
    override val cloudFileMD5: String? = null,
    @SerializedName("cloudFileSize")
    override val cloudFileSize: Long = 0L,
    @SerializedName("cloudFileType")
    override val cloudFileType: String = "0",
    @SerializedName("cloudFileCheckPayload")
    override val cloudFileCheckPayload: String? = null
) : ICloudFileFields
