/*
 * Moves memory screenshots and attachment files between local storage and cloud storage. The
 * transfers themselves are done by lazily created ScreenshotFileTransfer and
 * AttachmentFileTransfer instances, and MemoryDataRepo supplies the rows and records the results.
 * Downloads run in one of two ways: over repository pages of size 4, starting at 0 and advancing
 * until a page comes back empty, or over rows looked up by memory IDs. Each item in a batch runs
 * in its own async coroutine, a local file whose name already matches the cloud MD5 is skipped,
 * and a fresh download is copied from its cache URI onto the local path. Uploads run item by item,
 * and each batch writes the returned cloud file info back. Every entry point shares one
 * AtomicReference across its steps, so the first error thrown by an item is kept, the remaining
 * items still run, and that error is rethrown at the end.
 */
package com.oplus.aimemory.cloudsync.file

import android.net.Uri
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.cloudsync.utils.MemoryDataRepo
import com.oplus.aimemory.db.bean.CloudFileInfo
import com.oplus.aimemory.db.table.Attachment
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.AttachmentFileUtils
import com.oplus.aimemory.utils.CollectFileUtils
import com.oplus.aimemory.utils.getFileName
import com.oplus.aimemory.utils.isDirectoryReady
import java.io.File
import java.net.URI
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * 记忆文件上传下载管理类
 * 提供记忆截图的下载功能，支持分批异步处理和MD5校验
 */
internal class MemoryFileTransfer {

    // lazy惰性初始化设计，延迟创建文件操作实例
    private val screenshotFileOps: ScreenshotFileTransfer by lazy { createScreenshotFileOps() }
    /**
     * Both helpers are built on first access through lazy, which is synchronized by default, so
     * the concurrent async downloads of one batch share a single instance of each.
     */
    private val attachmentFileOps: AttachmentFileTransfer by lazy { createAttachmentFileOps() }

    /**
     * 创建截图文件操作实例
     *
     * @return ScreenshotFileTransfer实例
     */
    private fun createScreenshotFileOps(): ScreenshotFileTransfer = ScreenshotFileTransfer()

    /**
     * 创建附件文件操作实例
     *
     * @return AttachmentFileTransfer实例
     */
    private fun createAttachmentFileOps(): AttachmentFileTransfer = AttachmentFileTransfer()

    // ==================== 下载逻辑 ====================

    /**
     * 执行单个附件的下载操作
     *
     * @param index 附件在批次中的索引
     * @param attachment 要下载的附件
     * @return 附件ID（成功）或null（失败）
     */
    internal suspend fun doDownloadAttachment(index: Int, attachment: Attachment): String? {
        // The attachment id is returned both when the local copy is already current and after a
        // fresh copy. Null marks an empty path or an empty cache URI. Exceptions from the
        // download, URI parsing or copy are not caught here and reach the batch's runCatching.
        AiMemoryLog.debugLazy("MemoryFileTransfer") { "[${attachment.attachmentId}]doPagingDownloadAttachment: onStart index=$index==>${attachment.path},${attachment.cloudFileId}" }
        (attachment.path?.takeIf { it.isNotEmpty() } ?: run {
            AiMemoryLog.errorLazy("MemoryFileTransfer") { "[${attachment.attachmentId}]doPagingDownloadAttachment: attachmentPath empty" }
            return null
        }).let { path ->
            val file = File(path)
            // The local file counts as current only when isDirectoryReady holds and its file name
            // equals the cloud MD5 ignoring case, so an upper-case name matches the same MD5 in
            // lower case; then no network call is made.
            if (file.isDirectoryReady() && file.getFileName().equals(attachment.cloudFileMD5, ignoreCase = true)) {
                AiMemoryLog.debugLazy("MemoryFileTransfer") { "[${attachment.attachmentId}]doPagingDownloadAttachment: attachment file md5 equals with cache file, $this" }
                return attachment.attachmentId
            }
        }
        AiMemoryLog.debugLazy("MemoryFileTransfer") { "[${attachment.attachmentId}]doPagingDownloadAttachment: download start, cloudFileId=${attachment.cloudFileId}" }

        /** 执行下载操作 */
        val result = attachmentFileOps.downloadAttachment(attachment)
        AiMemoryLog.debugLazy("MemoryFileTransfer") { "[${attachment.attachmentId}]doPagingDownloadAttachment: download finish, filePath=${result?.cloudIOFile?.filePath}" }
        AiMemoryLog.debugLazy("MemoryFileTransfer") { "[${attachment.attachmentId}]doPagingDownloadAttachment: download finish, cacheUri=${result?.cloudIOFile?.cacheUri}" }
        // A null result, a null cloud file and an empty URI string all lead to the same null
        // return, so the batch treats them alike and stores no error for them.
        val cacheUri = result?.cloudIOFile?.cacheUri?.takeIf { it.length > 0 } ?: run {
            AiMemoryLog.errorLazy("MemoryFileTransfer") { "[${attachment.attachmentId}]doPagingDownloadAttachment: download failed, cacheUri empty" }
            return null
        }
        // File(URI) needs an absolute file-scheme URI and throws IllegalArgumentException
        // otherwise, and URI() throws on bad syntax; either becomes the recorded failure for this
        // item.
        val from = File(URI(cacheUri))
        // The copy target is the attachment's own path, the same file that was checked against the
        // MD5 above.
        val localFile = File(attachment.path)
        AiMemoryLog.infoLazy("MemoryFileTransfer") { "[${attachment.attachmentId}]doPagingDownloadAttachment: copy $from to ${localFile}" }
        // copyTo with overwrite replaces a stale local file instead of throwing
        // FileAlreadyExistsException; the blocking copy runs on the IO dispatcher while this
        // coroutine suspends.
        withContext(Dispatchers.IO) {
            /** 复制下载文件到目标路径 */
            from.copyTo(localFile, overwrite = true)
        }
        return attachment.attachmentId
    }

    /**
     * 执行单个记忆截图的下载操作
     *
     * @param index 记忆在批次中的索引
     * @param memory 要下载截图的记忆
     * @return 记忆ID（成功）或null（失败）
     */
    internal suspend fun doDownloadMemoryScreenshot(index: Int, memory: Memory): String? {
        /** 记录下载开始日志 */
        AiMemoryLog.debugLazy("MemoryFileTransfer") { "[${memory.memoryId}]doPagingDownloadScreenshot: onStart index=$index==>${memory.screenshot},${memory.cloudFileId}" }

        /** 校验 screenshotUri */
        val screenshotUri = memory.screenshot?.let { Uri.parse(it) } ?: run {
            // Only a null screenshot string stops here; an empty string still goes on to the path
            // lookup, because Uri.parse does not reject it.
            AiMemoryLog.errorLazy("MemoryFileTransfer") { "[${memory.memoryId}]doPagingDownloadScreenshot: screenshotUri empty" }
            return null
        }
        /** 解析截图保存路径 */
        val screenshot = CollectFileUtils.getDataCenterFilePath(AppContextHolder.context, screenshotUri)
            .takeIf { it.isNotEmpty() } ?: run {
                AiMemoryLog.errorLazy("MemoryFileTransfer") { "[${memory.memoryId}]doPagingDownloadScreenshot: screenshotPath empty" }
                return null
            }
        // Unlike the attachment path, this target comes from resolving the screenshot Uri through
        // CollectFileUtils, so the MD5 check and the later copy both act on that resolved file.
        val file = File(screenshot)

        /** MD5校验：文件已存在且MD5一致则跳过下载 */
        if (file.isDirectoryReady() && file.getFileName().equals(memory.cloudFileMD5, ignoreCase = true)) {
            AiMemoryLog.debugLazy("MemoryFileTransfer") { "[${memory.memoryId}]doPagingDownloadScreenshot: memory screenshot md5 equals with cache file, ${memory.cloudFileMD5}" }
            return memory.memoryId
        }

        AiMemoryLog.debugLazy("MemoryFileTransfer") { "[${memory.memoryId}]doPagingDownloadScreenshot: download start, cloudFileId=${memory.cloudFileId}" }
        val result = screenshotFileOps.downloadScreenshot(memory)
        AiMemoryLog.debugLazy("MemoryFileTransfer") { "[${memory.memoryId}]doPagingDownloadScreenshot: download finish, cacheUri=${result?.cloudIOFile?.cacheUri}" }
        // The empty-URI rule is the same as for attachments: a null result, a null file or an
        // empty string all return null without recording an error.
        val cacheUri = result?.cloudIOFile?.cacheUri?.takeIf { it.length > 0 } ?: run {
            AiMemoryLog.errorLazy("MemoryFileTransfer") { "[${memory.memoryId}]doPagingDownloadScreenshot: download failed, cacheUri empty" }
            return null
        }
        /** 复制下载文件到目标路径 */
        val source = File(URI(cacheUri))
        AiMemoryLog.infoLazy("MemoryFileTransfer") { "[${memory.memoryId}]doPagingDownloadScreenshot: copy $source to ${file}" }
        // The resolved screenshot file is overwritten in place on the IO dispatcher, matching the
        // attachment copy.
        withContext(Dispatchers.IO) {
            source.copyTo(file, overwrite = true)
        }
        return memory.memoryId
    }

    /**
     * 递归分页处理附件下载
     *
     * @param offset 当前页码
     * @param onObtainedNewAttachments 获取的新附件数据
     * @param downloadfailureRef 首个遇到的异常（原子引用，线程安全）
     */
    private suspend fun downloadAttachmentPage(
        offset: Int,
        onObtainedNewAttachments: List<Attachment>,
        downloadfailureRef: AtomicReference<Throwable>,
    ) {
        /** 处理当前批次 */
        downloadAttachmentBatch(onObtainedNewAttachments, downloadfailureRef)
        (offset + 1).let { newOffset ->
            MemoryDataRepo.getAttachmentPage(DATAS_PAGE_SIZE, newOffset).also {
                // Each call handles one page and then fetches the next with offset plus one (0, 1,
                // 2, …). The next page is read only after the current batch has fully finished,
                // and the first empty page ends the recursion.
                if (it.isEmpty()) return
                downloadAttachmentPage(newOffset, it, downloadfailureRef)
            }
        }
    }

    /**
     * 处理一批附件的下载
     *
     * @param onObtainedNewAttachments 附件列表
     * @param downloadfailureRef 首个遇到的异常（原子引用，线程安全）
     */
    private suspend fun downloadAttachmentBatch(
        onObtainedNewAttachments: List<Attachment>,
        downloadfailureRef: AtomicReference<Throwable>,
    ) {
        AiMemoryLog.debug("MemoryFileTransfer", "doPagingDownloadAttachment: count=${onObtainedNewAttachments.size}")
        /** 为当前批次创建并启动下载任务 */
        coroutineScope {
            // Every attachment in the list gets its own async child, so the whole batch downloads
            // concurrently. coroutineScope returns the Deferred list only after all children
            // complete, so the awaitAll below just collects finished results.
            onObtainedNewAttachments.mapIndexed { index, attachment ->
                async {
                    // runCatching turns a thrown download into null for this slot, and
                    // compareAndSet stores the throwable only if none is stored yet. One failure
                    // therefore neither cancels its siblings nor stops later pages.
                    runCatching { doDownloadAttachment(index, attachment) }
                        .onFailure { downloadfailureRef.compareAndSet(null, it) }
                        .getOrNull()
                }
            }
        }.awaitAll().toList().let {
            AiMemoryLog.debugLazy("MemoryFileTransfer") { "doPagingDownloadAttachment: finish, batchUpdateAttachmentSynced as true" }
            // The list keeps one entry per attachment in batch order, with null where the path was
            // empty, the cache URI was empty or the download threw; only the non-null ids are
            // marked synced. Every batch reaches this call, even when some entries failed.
            MemoryDataRepo.setAttachmentsSynced(it.filterNotNull(), true)
        }
    }

    /**
     * 递归分页处理记忆截图下载
     *
     * @param offset 当前页码
     * @param onObtainedNewMemorys 获取的新记忆数据
     * @param downloadfailureRef 首个遇到的异常（原子引用，线程安全）
     */
    private suspend fun downloadScreenshotPage(
        offset: Int,
        onObtainedNewMemorys: List<Memory>,
        downloadfailureRef: AtomicReference<Throwable>,
    ) {
        AiMemoryLog.debug("MemoryFileTransfer", "doPagingDownloadScreenshot: page=$offset, count=${onObtainedNewMemorys.size}")
        /** 处理当前批次 */
        downloadScreenshotBatch(onObtainedNewMemorys, downloadfailureRef)
        (offset + 1).let { newOffset ->
            MemoryDataRepo.getMemoryPage(DATAS_PAGE_SIZE, newOffset).also {
                // Memory paging follows the same rule as attachments: the offset advances by one
                // per level and stops at the first empty page.
                if (it.isEmpty()) return
                downloadScreenshotPage(newOffset, it, downloadfailureRef)
            }
        }
    }

    /**
     * 处理一批记忆的截图下载
     *
     * @param onObtainedNewMemorys 记忆列表
     * @param downloadfailureRef 首个遇到的异常（原子引用，线程安全）
     */
    private suspend fun downloadScreenshotBatch(
        onObtainedNewMemorys: List<Memory>,
        downloadfailureRef: AtomicReference<Throwable>,
    ) {
        AiMemoryLog.debug("MemoryFileTransfer", "doPagingDownloadScreenshot: count=${onObtainedNewMemorys.size}")
        // The ids collected here are not used afterwards, so no sync flag is written for
        // screenshots; only thrown errors reach the shared reference.
        coroutineScope {
            onObtainedNewMemorys.mapIndexed { index, memory ->
                async {
                    runCatching { doDownloadMemoryScreenshot(index, memory) }
                        .onFailure { downloadfailureRef.compareAndSet(null, it) }
                        .getOrNull()
                }
            }.awaitAll()
        }
    }

    /**
     * 处理一批附件的上传
     *
     * @param attachments 附件列表
     * @param uploadFailureRef 上传失败异常的原子引用
     */
    private suspend fun uploadAttachmentBatch(
        attachments: List<Attachment>,
        uploadFailureRef: AtomicReference<Throwable>,
    ) {
        AiMemoryLog.debug("MemoryFileTransfer", "doPagingUploadAttachment: count=${attachments.size}")

        // No async is used, so uploads run one after another in list order. Each item yields a
        // Result holding an id-to-CloudFileInfo pair, null when the upload result or its cloud
        // file is null, or the thrown error.
        val tasks = attachments.mapIndexed { index, attachment ->
            runCatching {
                AiMemoryLog.debugLazy("MemoryFileTransfer") { "[${attachment.attachmentId}]doPagingUploadAttachment: onStart index=$index==>${attachment.path}" }
                attachmentFileOps.uploadAttachment(attachment)?.cloudIOFile?.let {
                    // cloudFileType is the same fixed string for screenshots and attachments;
                    // size, id, MD5 and check payload are copied from the uploaded cloud file.
                    attachment.attachmentId to CloudFileInfo(
                        cloudFileSize = it.fileSize, cloudFileType = "1",
                        cloudFileId = it.cloudId, cloudFileMD5 = it.md5, cloudFileCheckPayload = it.checkPayload,
                    )
                }
            }.onSuccess {
                AiMemoryLog.debug("MemoryFileTransfer", "[${attachment.attachmentId}]doPagingUploadAttachment: onSuccess, $it")
            }.onFailure {
                AiMemoryLog.warnWithLazyThrowable("MemoryFileTransfer", it) { "[${attachment.attachmentId}]doPagingUploadAttachment: onFailure, " }
                // Only the first failure across both upload phases is kept; later ones are logged
                // but not stored.
                uploadFailureRef.compareAndSet(null, it)
            }
        }

        // Failed results and null pairs are dropped before the map is built, and toMap keeps the
        // last pair for a repeated attachment id. The map is passed on even when it is empty.
        tasks.filter { it.isSuccess }.mapNotNull { it.getOrNull() }.toMap().let {
            AiMemoryLog.debugLazy("MemoryFileTransfer") { "doPagingUploadAttachment: finish, batchUpdateAttachmentFileInfo, $it" }
            MemoryDataRepo.batchUpdateFileInfos(it)
        }
    }

    /**
     * 处理一批记忆的文件上传
     *
     * @param memories Memory列表
     * @param uploadFailureRef 上传失败异常的原子引用
     */
    private suspend fun uploadScreenshotBatch(
        memories: List<Memory>,
        uploadFailureRef: AtomicReference<Throwable>,
    ) {
        AiMemoryLog.debug("MemoryFileTransfer", "doPagingUploadScreenshot: count=${memories.size}")

        // Memories with a null or empty screenshot are dropped before the loop, so the logged
        // index counts only the rest; in [A without screenshot, B], B is logged with index 0.
        memories.filter { !it.screenshot.isNullOrEmpty() }.let { filteredMemory ->
            filteredMemory.mapIndexed { index, memory ->
                runCatching {
                    AiMemoryLog.debugLazy("MemoryFileTransfer") { "[${memory.memoryId}]doPagingUploadScreenshot: onStart index=$index==>${memory.screenshot}" }
                    screenshotFileOps.uploadScreenshot(memory)?.cloudIOFile?.let {
                        memory.memoryId to CloudFileInfo(
                            cloudFileSize = it.fileSize, cloudFileType = "1",
                            cloudFileId = it.cloudId, cloudFileMD5 = it.md5, cloudFileCheckPayload = it.checkPayload,
                        )
                    }
                }.onSuccess {
                    AiMemoryLog.debug("MemoryFileTransfer", "[${memory.memoryId}]doPagingUploadScreenshot: onSuccess, $it")
                }.onFailure {
                    AiMemoryLog.warnWithThrowable("MemoryFileTransfer", "[${memory.memoryId}]doPagingUploadScreenshot: onFailure, ", it)
                    uploadFailureRef.compareAndSet(null, it)
                }
            }.filter { it.isSuccess }.mapNotNull { it.getOrNull() }.toMap().let {
                AiMemoryLog.debugLazy("MemoryFileTransfer") { "doPagingUploadScreenshot: finish, batchUpdateMemoryScreenshotFileInfo" }
                // Screenshot results go to updateFileInfos while attachment results go to
                // batchUpdateFileInfos; both receive the possibly empty map of successful uploads.
                MemoryDataRepo.updateFileInfos(it)
            }
        }
    }

    /**
     * 分页下载附件
     *
     * @param downloadfailureRef 首个遇到的异常（原子引用，线程安全）
     */
    suspend fun downloadAttachments(downloadfailureRef: AtomicReference<Throwable>) {
        MemoryDataRepo.getUnsyncedMemoryCount().also { attachmentCount ->
            AiMemoryLog.debug("MemoryFileTransfer", "downloadFiles: attachmentCount=$attachmentCount")
            // A non-positive count returns before the attachment directory is prepared or any page
            // is read.
            if (attachmentCount <= 0) return

            // The directory is prepared once, before page 0 is loaded and the paging recursion
            // starts.
            AttachmentFileUtils.ensureAttachmentDir()
            /** 下载附件 */
            MemoryDataRepo.getAttachmentPage(DATAS_PAGE_SIZE, 0).let {
                downloadAttachmentPage(0, it, downloadfailureRef)
            }
        }
    }

    /**
     * Pages through memories from page 0 and downloads their screenshots after creating the
     * data-center directory. It returns early when the count read first is zero or negative.
     */
    suspend fun downloadScreenshots(downloadfailureRef: AtomicReference<Throwable>) {
        MemoryDataRepo.getUnsyncedAttachmentCount().also { screenshotCount ->
            AiMemoryLog.debug("MemoryFileTransfer", "doDownloadScreenshot: screenshotCount=$screenshotCount")
            if (screenshotCount <= 0) return

            CollectFileUtils.createDataCenterDir()
            /** 下载截图 */
            MemoryDataRepo.getMemoryPage(DATAS_PAGE_SIZE, 0).let {
                downloadScreenshotPage(0, it, downloadfailureRef)
            }
        }
    }

    /**
     * 下载所有记忆截图和附件（入口方法）
     *
     * @throws Exception 下载过程中的异常
     */
    suspend fun downloadAllFiles() {
        // One reference spans both phases, so if both fail, the error kept is the one from the
        // screenshot phase, which runs first.
        val downloadfailureRef = AtomicReference<Throwable>(null)
        downloadScreenshots(downloadfailureRef)
        downloadAttachments(downloadfailureRef)

        downloadfailureRef.get()?.let {
            AiMemoryLog.errorWithThrowable("MemoryFileTransfer", "downloadFiles: Exception ", it)
            // The error is rethrown only after both phases finish, so successful copies and
            // attachment sync flags are already written when the caller sees it.
            throw it
        }
        AiMemoryLog.debug("MemoryFileTransfer", "downloadFiles: Complete")
    }

    /**
     * 根据指定的 Memory ID 下载截图和附件
     *
     * @param memoryIds 需要同步的 Memory ID 列表
     * @throws Exception 下载过程中的异常
     */
    suspend fun downloadMemoryFiles(memoryIds: List<String>) {
        // Only the given ids are handled, with no paging. All matched memories form one screenshot
        // batch and all their attachments form one attachment batch, so every item in each list
        // downloads concurrently.
        val downloadfailureRef = AtomicReference<Throwable>(null)
        /** 下载截图 */
        CollectFileUtils.createDataCenterDir()
        /** 获取需要下载截图的Memory列表 */
        MemoryDataRepo.getMemories(memoryIds).let {
            downloadScreenshotBatch(it, downloadfailureRef)
        }

        /** 下载附件 */
        AttachmentFileUtils.ensureAttachmentDir()
        /** 获取需要下载的附件列表 */
        MemoryDataRepo.getAttachmentsForMemories(memoryIds).let {
            // Attachments downloaded here are marked synced by downloadAttachmentBatch, just as in
            // the paged path.
            downloadAttachmentBatch(it, downloadfailureRef)
        }

        downloadfailureRef.get()?.let {
            AiMemoryLog.errorWithThrowable("MemoryFileTransfer", "downloadFiles: Exception ", it)
            throw it
        }
        AiMemoryLog.debug("MemoryFileTransfer", "downloadFiles: Complete")
    }

    // ==================== 上传逻辑 ====================

    /**
     * 根据指定的 Memory ID 上传截图和附件
     *
     * @param memoryIds 需要上传的 Memory ID 列表
     * @throws Exception 上传过程中的异常
     */
    suspend fun uploadMemoryFiles(memoryIds: List<String>) {
        AiMemoryLog.debug("MemoryFileTransfer", "uploadFiles: ")
        // Both upload phases share this reference, and the first failure is rethrown only after
        // both batches have stored their successful file infos.
        val uploadFailureRef = AtomicReference<Throwable>(null)
        /** 上传截图 */
        MemoryDataRepo.getMemoriesByIds(memoryIds).let {
            // All screenshot uploads finish and are stored before the attachment uploads start.
            uploadScreenshotBatch(it, uploadFailureRef)
        }
        /** 上传附件 */
        MemoryDataRepo.getAttachmentsByMemoryIds(memoryIds).let {
            uploadAttachmentBatch(it, uploadFailureRef)
        }

        /** 检查上传过程中是否有异常 */
        uploadFailureRef.get()?.let {
            AiMemoryLog.errorWithThrowable("MemoryFileTransfer", "uploadFiles: Exception ", it)
            throw it
        }
        AiMemoryLog.debug("MemoryFileTransfer", "uploadFiles: Complete")
    }

    // ==================== 伴生对象 ====================

    companion object {
        /** 查询分页大小，从数据库批量加载的数据量，避免一次加载过多数据到内存 */
        private const val DATAS_PAGE_SIZE = 4
    }
}
