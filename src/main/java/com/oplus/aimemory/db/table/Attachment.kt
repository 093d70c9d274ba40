/*
 * Holds one attachment record tied to a memory, serialized by Gson under the listed names and
 * carrying cloud file metadata through ICloudFileFields. Mutable attributes live in private
 * backing fields behind public properties. destPath derives a local file path for the attachment
 * from its id alone, without touching disk.
 */
package com.oplus.aimemory.db.table

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.UUID

@Keep
data class Attachment(
    @field:SerializedName("attachmentId") val attachmentId: String = UUID.randomUUID().toString(),
    @field:SerializedName("memoryId") val memoryId: String = "associate_memory_id",
    @field:SerializedName("mediaType") val mediaType: Int = 0,
    @field:SerializedName("path") var path: String? = null,
    @field:SerializedName("uri") var uri: String? = null,
    @field:SerializedName("width") private var _width: Int = 0,
    @field:SerializedName("height") private var _height: Int = 0,
    @field:SerializedName("text") private var _text: String? = null,
    @field:SerializedName("state") private var _state: Int = 0,
    @field:SerializedName("extra") private var _extra: String? = null,
    @field:SerializedName("associateAttachmentId") private var _associateAttachmentId: String? = null,
    @field:SerializedName("cloudFileId") override val cloudFileId: String? = null,
    @field:SerializedName("cloudFileMD5") override val cloudFileMD5: String? = null,
    @field:SerializedName("cloudFileSize") override val cloudFileSize: Long = 0,
    @field:SerializedName("cloudFileType") override val cloudFileType: String = "0",
    @field:SerializedName("cloudFileCheckPayload") override val cloudFileCheckPayload: String? = null,
    @field:SerializedName("cloudFileSynced") val cloudFileSynced: Boolean = false,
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

    /**
     * The context is read only to supply the default root, the app's internal files directory, so
     * callers passing rootPath need no real filesystem.
     */
    fun destPath(
        context: Context,
        rootPath: String = context.filesDir.absolutePath,
        picSuffix: String = "_placeholder.png",
    ): String {
        // Joins root, an Attachment folder, the id and the suffix: root /data/files with id abc
        // gives /data/files/Attachment/abc_placeholder.png.
        return "$rootPath/Attachment/$attachmentId$picSuffix"
    }
}
