/*
 * Writes cloud upload results back to attachment rows. It loads the attachments whose ids are the
 * map keys, copies each one with the matching CloudFileInfo fields and cloudIsSync set to true,
 * and saves them in one call before returning the same list.
 */
package com.oplus.aimemory.db.repository.impl

import com.oplus.aimemory.db.bean.CloudFileInfo
import com.oplus.aimemory.db.table.Attachment

/**
 * 更新附件文件信息（扩展函数）：将 [CloudFileInfo] 写回到对应的 Attachment 行。
 * 步骤：
 * 1) 按 fileId 查到现有 Attachment 实体；
 * 2) 使用 copy 将云侧字段（cloudFileId/Md5/Size/Type/CheckPayload）写入实体，并标记为已同步；
 * 3) 通过 AttachmentDao.saveAttachments 批量保存。
 */
suspend fun MemoryRepository.batchUpdateAttachmentFileInfo(
    fileInfos: Map<String, CloudFileInfo>
): List<Attachment> {
    // 1) 读取现有附件
    val targetAttachments = getAttachmentDao()
        .getAttachmentsByIds(fileInfos.keys.toList())
        .mapNotNull { attachment ->
            // 2) 按返回的 fileId 精确更新对应 Attachment
            fileInfos[attachment.attachmentId]
                ?.let { newFileInfo ->
                    attachment.copy(
                        cloudFileId = newFileInfo.cloudFileId,
                        cloudFileMD5 = newFileInfo.cloudFileMD5,
                        cloudFileSize = newFileInfo.cloudFileSize,
                        cloudFileType = newFileInfo.cloudFileType,
                        cloudFileCheckPayload = newFileInfo.cloudFileCheckPayload,
                        cloudIsSync = true
                    )
                }
        }
    // 3) 批量保存
    getAttachmentDao().saveAttachments(targetAttachments)
    // Only attachments found by getAttachmentsByIds appear in the result, so its size can be below
    // fileInfos.size; an empty map still leads to a saveAttachments call with an empty list.
    return targetAttachments
}
