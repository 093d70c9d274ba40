/*
 * Keeps optional path lists for pictures, documents, audio and video, and turns them into
 * Attachment records held by AttachmentHolder. saveAndUpdateFile builds one attachment per path
 * through createAttachment and appends them to attachments. deleteFileData and grantPermission
 * then walk that list to delete stored files or to grant URI access to other packages. Links and
 * extraData are carried but not read here.
 */
package com.oplus.aimemory.provider.bean

import android.content.Context
import android.net.Uri
import com.oplus.aimemory.db.table.Attachment
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.provider.AttachmentHolder
import com.oplus.aimemory.utils.CollectFileUtils

open class BaseCommon (
    @Transient open val deeplink: String? = null,
    @Transient open var attachedLinks: List<String>? = null,
    @Transient open var attachedPics: List<String>? = null,
    @Transient open var attachedDocs: List<String>? = null,
    @Transient open var attachedAuds: List<String>? = null,
    @Transient open var attachedVids: List<String>? = null,
    @Transient open var extraData: String? = null
) : AttachmentHolder() {

    companion object {
        const val TAG = "BaseCommon"
    }

    override fun deleteFileData(context: Context) {
        // Deletes by each attachment's path but leaves the list itself unchanged.
        for (attachment in attachments) {
            CollectFileUtils.deleteFileByPath(attachment.path)
        }
    }

    override fun grantPermission(context: Context, packageNames: List<String>) {
        for (attachment in attachments) {
            // Each stored uri string is parsed and granted to every package in packageNames; an
            // empty attachment list grants nothing.
            val uri = Uri.parse(attachment.uri)
            CollectFileUtils.grantUriPermissions(context, uri, packageNames)
        }
    }

    override fun saveAndUpdateFile(context: Context): Boolean {
        AiMemoryLog.debug(TAG, "saveAndUpdateFile, attachedPics=" + this.attachedPics)
        // Attachments gather in this local list first, so a failure on any path leaves attachments
        // untouched. With pics [a, b] and docs [c], if c fails the call returns false and a and b
        // are not added.
        val attachmentsToSave: MutableList<Attachment> = mutableListOf()
        this.attachedPics?.let { picPath ->
            run {
                for (path in picPath) {
                    val attachment = createAttachment(path, context)
                    if (attachment != null) {
                        attachmentsToSave.add(attachment)
                    } else {
                        // This return leaves saveAndUpdateFile itself, since let and run are
                        // inline.
                        return false;
                    }
                }
            }
        }
        this.attachedDocs?.let { docPath ->
            run {
                for (path in docPath) {
                    val attachment = createAttachment(path, context)
                    if (attachment != null) {
                        attachmentsToSave.add(attachment)
                    } else {
                        return false;
                    }
                }
            }
        }
        this.attachedAuds?.let { audPath ->
            run {
                for (path in audPath) {
                    val attachment = createAttachment(path, context)
                    if (attachment != null) {
                        attachmentsToSave.add(attachment)
                    } else {
                        return false;
                    }
                }
            }
        }
        this.attachedVids?.let { vidPath ->
            run {
                for (path in vidPath) {
                    val attachment = createAttachment(path, context)
                    if (attachment != null) {
                        attachmentsToSave.add(attachment)
                    } else {
                        return false;
                    }
                }
            }
        }
        AiMemoryLog.debug(TAG, "saveAndUpdateFile, attachmentsToSave=" + attachmentsToSave)
        // Appends rather than replaces, so a second successful call adds a further attachment for
        // every path.
        this.attachments.addAll(attachmentsToSave)
        return true
    }
}
