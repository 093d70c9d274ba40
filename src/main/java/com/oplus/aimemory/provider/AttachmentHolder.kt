/*
 * Base class for data items that carry attachments. prepare binds an item to a memory id and
 * resets its list, and createAttachment copies a URL's file into attachment storage under that id.
 * Subclasses override the other hooks, which by default do nothing, return an empty string or
 * report success. Both fields are transient, so serializers that skip transient fields leave them
 * out.
 */
package com.oplus.aimemory.provider

import android.content.Context
import android.net.Uri
import com.oplus.aimemory.db.table.Attachment
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.AttachmentFileUtils
import com.oplus.aimemory.utils.CollectFileUtils
import java.io.File

abstract class AttachmentHolder {

    companion object {
        private const val TAG = "Thing"
    }

    @Transient
    var dataId: String = ""

    @Transient
    var attachments: MutableList<Attachment> = mutableListOf()

    /**
     * Call this before createAttachment, since dataId is stamped into each new attachment. The
     * list is replaced with a new one, not cleared in place.
     */
    open fun prepare(memoryId: String) {
        this.dataId = memoryId
        this.attachments = mutableListOf()
    }

    open fun completeResult(sceneName: String? = null): String {
        return ""
    }

    open fun grantPermission(context: Context, packageNames: List<String>) {
    }

    open fun deleteFileData(context: Context) {
    }

    // 将 url 指向的文件复制到附件目录，失败时返回 null
    fun createAttachment(url: String, context: Context): Attachment? {
        val attachment = Attachment(memoryId = dataId, mediaType = 1)

        // A URL with no last path segment falls back to the current millisecond time, e.g.
        // 1234.png at millisecond 1234.
        val lastPathSegment = Uri.parse(url).lastPathSegment ?: "${System.currentTimeMillis()}.png"
        // The suffix is an underscore plus the segment, e.g. "_photo.jpg" for a URL ending in
        // /photo.jpg.
        val destPath = attachment.destPath(context, picSuffix = "_${lastPathSegment}")
        if (AttachmentFileUtils.saveUrlToFile(context, url, destPath)) {
            attachment.path = destPath
            attachment.uri = CollectFileUtils.getDataCenterUri(context, File(destPath)).toString()
            AiMemoryLog.i(TAG, "createAttachment, url=$url, attachment.uri=${attachment.uri}")
        } else {
            AiMemoryLog.e(TAG, "createAttachment, failed to copy file from $url to $destPath")
            // When the copy fails, the half-built attachment is dropped and its path and uri are
            // never set.
            return null
        }

        return attachment
    }

    /**
     * 保存并更新附件文件
     * @return true 成功，false 失败
     */
    open fun saveAndUpdateFile(context: Context): Boolean {
        return true
    }
}
