package com.oplus.aimemory.db.table

import android.content.Context
import com.calvatro.DataModel
import com.calvatro.NameAlias
import java.util.UUID

/**
 * The generated equals, hashCode and copy include the private backing fields. Two attachments with
 * equal public ids still differ if width, text, state and so on differ.
 */
@DataModel
data class Attachment(
    @field:NameAlias("attachmentId") val attachmentId: String = UUID.randomUUID().toString(),
    @field:NameAlias("memoryId") val memoryId: String = "associate_memory_id",
    @field:NameAlias("mediaType") val mediaType: Int = 0,
    @field:NameAlias("path") var path: String? = null,
    @field:NameAlias("uri") var uri: String? = null,
    @field:NameAlias("width") private var _width: Int = 0,
    @field:NameAlias("height") private var _height: Int = 0,
    @field:NameAlias("text") private var _text: String? = null,
    @field:NameAlias("state") private var _state: Int = 0,
    @field:NameAlias("extra") private var _extra: String? = null,
    @field:NameAlias("associateAttachmentId") private var _associateAttachmentId: String? = null,
    @field:NameAlias("cloudFileId") override val cloudFileId: String? = null,
    @field:NameAlias("cloudFileMD5") override val cloudFileMD5: String? = null,
    @field:NameAlias("cloudFileSize") override val cloudFileSize: Long = 0,
    @field:NameAlias("cloudFileType") override val cloudFileType: String = "0",
    @field:NameAlias("cloudFileCheckPayload") override val cloudFileCheckPayload: String? = null,
    @field:NameAlias("cloudFileSynced") val cloudFileSynced: Boolean = false,
) : ICloudFileFields {

    // Public accessors over the private fields; setters only write when the value changes.
    var width: Int
        get() = _width
        set(value) {
            if (_width != value) {
                _width = value
            }
        }

    var height: Int
        get() = _height
        set(value) {
            if (_height != value) {
                _height = value
            }
        }

    var text: String?
        get() = _text
        set(value) {
            if (_text != value) {
                _text = value
            }
        }

    var state: Int
        get() = _state
        set(value) {
            if (_state != value) {
                _state = value
            }
        }

    var extra: String?
        get() = _extra
        set(value) {
            if (_extra != value) {
                _extra = value
            }
        }

    var associateAttachmentId: String?
        get() = _associateAttachmentId
        set(value) {
            if (_associateAttachmentId != value) {
                _associateAttachmentId = value
            }
        }

    fun destPath(
        context: Context,
        rootPath: String = context.filesDir.absolutePath,
        picSuffix: String = "_placeholder.png",
    ): String {
        // Only builds the string and touches no file. For example, rootPath "/files" and
        // attachmentId "a1" give "/files/Attachment/a1_placeholder.png". The file name therefore
        // depends on attachmentId alone.
        return "$rootPath/Attachment/$attachmentId$picSuffix"
    }
}
