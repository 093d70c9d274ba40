package com.oplus.aimemory.cloudsync.metadata

import com.calvatro.KeepModel
import com.calvatro.NameAlias
import com.oplus.aimemory.db.table.ICloudFileFields

/**
 * The cloudFile properties override ICloudFileFields, so their names and types must match it.
 * attachmentId and memoryId are required. Numbers default to 0 and optional text to null.
 * cloudFileType defaults to the string "0", not a number.
 */
@KeepModel
data class AttachmentMetadata(
    @NameAlias("attachmentId")
    val attachmentId: String,
    @NameAlias("memoryId")
    val memoryId: String,
    @NameAlias("mediaType")
    val mediaType: Int = 0,
    @NameAlias("path")
    val path: String? = null,
    @NameAlias("uri")
    val uri: String? = null,
    @NameAlias("width")
    val width: Int = 0,
    @NameAlias("height")
    val height: Int = 0,
    @NameAlias("text")
    val text: String? = null,
    @NameAlias("state")
    val state: Int = 0,
    @NameAlias("extra")
    val extra: String? = null,
    @NameAlias("associateAttachmentId")
    val associateAttachmentId: String? = null,
    @NameAlias("cloudFileId")
    override val cloudFileId: String? = null,
    @NameAlias("cloudFileMD5")
    override val cloudFileMD5: String? = null,
    @NameAlias("cloudFileSize")
    override val cloudFileSize: Long = 0L,
    @NameAlias("cloudFileType")
    override val cloudFileType: String = "0",
    @NameAlias("cloudFileCheckPayload")
    override val cloudFileCheckPayload: String? = null
) : ICloudFileFields
