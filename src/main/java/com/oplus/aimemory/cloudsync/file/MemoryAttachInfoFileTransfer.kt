/*
 * Syncs each memory's attachment JSON with cloud storage through the BaseFileTransfer uploadFile
 * and downloadFile calls, keyed by memoryId. Upload first reads the memory's details from
 * MemoryDataRepo. It writes them into a per-memory cache file, or merges them into it. It then
 * uploads that file and stores the returned cloud id, size, MD5 and check payload through
 * LocalMemoryAttachInfoRepo. Download skips the transfer when getFileName of the local cache file
 * equals the stored cloudFileMD5; otherwise it fetches the file, copies or merges it into the
 * cache, parses it and writes the labels into MemoryDataRepo. In both directions a strictly higher
 * local protocolVersion causes a merge, while an equal or lower one lets the incoming data replace
 * the cache. Per-item failures are collected so the remaining items still run, and the first one
 * is rethrown at the end of each public call.
 */
package com.oplus.aimemory.cloudsync.file

import android.net.Uri
import com.google.gson.JsonParseException
import com.heytap.cloudkit.libsync.service.CloudIOFile
import com.oplus.aimemory.cloudsync.metadata.MemoryWithDetailsMetadata
import com.oplus.aimemory.cloudsync.utils.LocalMemoryAttachInfoRepo
import com.oplus.aimemory.cloudsync.utils.MemoryDataRepo
import com.oplus.aimemory.db.bean.CloudFileInfo
import com.oplus.aimemory.db.bean.MemoryWithAttachInfo
import com.oplus.aimemory.db.table.MemoryAttachInfo
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.gson
import com.oplus.aimemory.ext.readJsonMap
import com.oplus.aimemory.ext.toMap
import com.oplus.aimemory.ext.writeJsonToFile
import com.oplus.aimemory.utils.MemoryCacheUtil
import com.oplus.aimemory.utils.getFileName
import com.oplus.aimemory.utils.isDirectoryReady
import java.io.File
import java.io.FileReader
import java.net.URI
import java.net.URISyntaxException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import com.oplus.aimemory.cloudsync.mapper.toMemoryWithDetails
import com.oplus.aimemory.cloudsync.mapper.toMemoryWithDetailsMetadata

/**
 * MemoryAttachInfo 文件传输实现
 */
class MemoryAttachInfoFileTransfer : BaseFileTransfer<MemoryAttachInfo>() {

    companion object {
        private const val TAG = "MemoryAttachInfoFileTransfer"
        /**
         * Page size for the full download pass: each page of 4 attach infos is processed
         * concurrently, and the next page is queried only after the current one finishes, so at
         * most 4 downloads run at once in that pass.
         */
        private const val PAGE_SIZE = 4
    }

    override fun getLogTag(): String {
        return TAG
    }

    /**
     * The record id is the memoryId, the same key that the cache file path and both repositories
     * use.
     */
    override fun MemoryAttachInfo.getRecordId(): String {
        return memoryId
    }

    /**
     * Nullable, taken as stored on contentFileInfo; downloadAndParseAttachInfo logs it before
     * starting.
     */
    override fun MemoryAttachInfo.getCloudFileId(): String? {
        return contentFileInfo.cloudFileId
    }

    override suspend fun convertMetadataForDownload(metadata: MemoryAttachInfo): CloudIOFile? {
        AiMemoryLog.debugLazy(TAG) {
            "[${metadata.memoryId}]convertMetadataForDownload: contentFileInfo=${metadata.contentFileInfo}"
        }
        // Any exception while building the request is swallowed and yields null instead of
        // propagating.
        return runCatching {
            val cacheFilePath = MemoryCacheUtil.getCacheFilePath(metadata.memoryId)
            // Only one leading slash is stripped: "/a/b" becomes "a/b" and "//a" becomes "/a"; a
            // null id stays null and is passed on as is.
            val cloudFileId = metadata.contentFileInfo.cloudFileId?.removePrefix("/")
            // Built with the memoryId, the same two fixed strings used for upload, the cleaned
            // cloud id and the per-memory cache path.
            val result = CloudIOFile.createDownloadFile(
                metadata.memoryId,
                "aimemory",
                "memory_attach_info",
                null,
                cloudFileId,
                cacheFilePath
            )
            AiMemoryLog.debugWithThrowable(
                TAG,
                "[${metadata.memoryId}]convertMetadataForDownload: result=>$result"
            )
            result
        }.getOrNull()
    }

    override suspend fun convertMetadataForUpload(metadata: MemoryAttachInfo): CloudIOFile? {
        AiMemoryLog.debugLazy(TAG) { "[${metadata.memoryId}]convertMetadataForUpload: ${metadata.contentFileInfo}" }
        // Exceptions during URI or request creation are turned into null.
        return runCatching {
            val filePath = metadata.contentFileInfo.filePath
            // This return leaves the whole function, not just the runCatching block, so a null or
            // empty filePath gives null without building a request.
            if (filePath.isNullOrEmpty()) return null

            val file = File(filePath)
            val fileUri = Uri.fromFile(file).toString()
            CloudIOFile.createUploadFile(
                "aimemory",
                "memory_attach_info",
                fileUri,
                file.getFileName()
            ).also {
                // recordId and filePath are set on the result so the upload stays tied to the
                // memory and to the local path it was built from.
                it.recordId = metadata.memoryId
                it.filePath = filePath
                AiMemoryLog.debugWithThrowable(
                    TAG,
                    "[${metadata.memoryId}]convertMetadataForUpload: result=>$it"
                )
            }
        }.getOrNull()
    }

    // ==================== 核心实现：合并策略 ====================

    /**
     * 合并并生成缓存文件
     *
     * 逻辑：
     * 1. 如果缓存文件不存在 → 直接用 sourceMemory 数据写入
     * 2. 缓存文件协议版本更高 → 将 sourceMemory 合并进缓存后写回
     * 3. 否则 → 用 sourceMemory 覆盖缓存文件
     *
     * @return 缓存文件路径，找不到对应记忆时返回 null
     */
    private suspend fun generateCacheFile(
        attachInfo: MemoryAttachInfo,
    ): String? {
        AiMemoryLog.debugWithThrowable(TAG, "[${attachInfo.memoryId}]generateAndUploadAttachInfo: onStart")
        // A memory no longer found in MemoryDataRepo yields null, which makes generateAndUpload
        // skip the upload and leaves that memory out of the stored results.
        val memoryWithDetails = MemoryDataRepo.getMemoryWithDetails(attachInfo.memoryId) ?: return null

        val sourceMemory = memoryWithDetails.toMemoryWithDetailsMetadata()
        AiMemoryLog.debugLazy(TAG) { "[${attachInfo.memoryId}]generateAndUploadAttachInfo: sourceMemory=${sourceMemory.hashCode()}" }
        MemoryCacheUtil.getCacheDirPath()
        // Download uses the same per-memory path, so both directions read and write one cache file
        // per memoryId.
        val cacheFilePath = MemoryCacheUtil.getCacheFilePath(attachInfo.memoryId)
        AiMemoryLog.debugLazy(TAG) { "[${attachInfo.memoryId}]generateAndUploadAttachInfo: cacheFilePath=$cacheFilePath" }
        val cacheFile = File(cacheFilePath)
        AiMemoryLog.debugLazy(TAG) { "[${attachInfo.memoryId}]generateAndUploadAttachInfo: cacheFile=$cacheFile" }
        // 缓存文件已存在 → 比较协议版本
        if (cacheFile.exists() && cacheFile.isFile) {
            AiMemoryLog.debugLazy(TAG) { "[${attachInfo.memoryId}]generateAndUploadAttachInfo: cacheFile exists, check protocolVersion" }
            // If this fails with JsonParseException, generateAndUploadAttachInfo drops the memory
            // quietly; any other exception becomes the item's recorded failure.
            val cacheInfoMap = cacheFile.readJsonMap()

            // Strictly greater only: cache 5 vs source 4 merges the source into the cache, while 4
            // vs 4 or 3 vs 4 overwrites the cache with the source.
            if (readProtocolVersion(cacheInfoMap) > sourceMemory.protocolVersion) {
                AiMemoryLog.debugLazy(TAG) { "[${attachInfo.memoryId}]generateAndUploadAttachInfo: cacheFile version is bigger, merge source to cache" }
                // The cache map is the base and is what gets written back, with the source map
                // merged into it by mergeMaps.
                MemoryCacheUtil.mergeMaps(cacheInfoMap, sourceMemory.toMap())
                cacheInfoMap.writeJsonToFile(cacheFile)
            } else {
                AiMemoryLog.debugLazy(TAG) { "[${attachInfo.memoryId}]generateAndUploadAttachInfo: cacheFile version is bigger, replace cache by source" }
                sourceMemory.writeJsonToFile(cacheFile)
            }
        } else {
            // 缓存文件不存在 → 直接用 sourceMemory 创建新缓存
            AiMemoryLog.debugLazy(TAG) { "[${attachInfo.memoryId}]generateAndUploadAttachInfo: cacheFile NOT exists, save source to cache file" }
            sourceMemory.writeJsonToFile(cacheFile)
        }
        return cacheFilePath
    }

    /**
     * The value must be stored as a Long. A missing key, a null or any other type makes the cast
     * throw, and neither caller handles that, so it fails the item. The Long is then narrowed to
     * Int for the comparison.
     */
    private fun readProtocolVersion(map: Map<String, Any?>): Int {
        return (map["protocolVersion"] as Long).toInt()
    }

    // ==================== 下载 ====================

    /**
     * 将下载的缓存文件复制/合并到目标 cacheFile
     *
     * 逻辑：
     * 1. 如果目标 cacheFile 无效 → 直接复制云端下载的文件
     * 2. 本地协议版本更高 → 将云端数据合并进本地缓存后写回
     * 3. 否则 → 用云端下载的文件覆盖本地缓存
     *
     * @param attachInfo 附件信息
     * @param cloudCacheUri 云端下载的缓存文件路径
     * @param targetCacheFile 目标缓存文件
     */
    private suspend fun copyCacheToTarget(
        attachInfo: MemoryAttachInfo,
        cloudCacheUri: String,
        targetCacheFile: File,
    ) {
        // URI() throws URISyntaxException for a malformed cacheUri; downloadAndParseAttachInfo
        // turns that into null for this memory.
        val sourceFile = File(URI(cloudCacheUri))
        AiMemoryLog.infoLazy(TAG) { "[${attachInfo.memoryId}]downloadAndParseAttachInfo: copy $sourceFile to $targetCacheFile" }
        // 读取云端下载的缓存内容
        val cloudCacheInfoMap = sourceFile.readJsonMap()

        // 目标缓存文件有效 → 比较协议版本
        if (targetCacheFile.isDirectoryReady()) {
            AiMemoryLog.infoLazy(TAG) { "[${attachInfo.memoryId}]downloadAndParseAttachInfo: target file is valid, check protocolVersion" }
            // Reached only when isDirectoryReady reports true for the target; otherwise the cloud
            // file is copied straight over it without reading the target.
            val targetCacheInfoMap = targetCacheFile.readJsonMap()
            // Ties go to the cloud: local 3 vs cloud 2 merges the cloud map into the local one,
            // while local 2 vs cloud 2 copies the cloud file over.
            if (readProtocolVersion(targetCacheInfoMap) > readProtocolVersion(cloudCacheInfoMap)) {
                AiMemoryLog.infoLazy(TAG) { "[${attachInfo.memoryId}]downloadAndParseAttachInfo: local cache protocol version is big, merge cloud cache to local" }
                // The local map is the base and is written back to the target, so the downloaded
                // file itself stays unchanged.
                MemoryCacheUtil.mergeMaps(targetCacheInfoMap, cloudCacheInfoMap)
                targetCacheInfoMap.writeJsonToFile(targetCacheFile)
            } else {
                AiMemoryLog.infoLazy(TAG) { "[${attachInfo.memoryId}]downloadAndParseAttachInfo: cloud cache protocol version is big, replace local cache by cloud, $sourceFile->$targetCacheFile" }
                // REPLACE_EXISTING lets the copy overwrite an existing cache file instead of
                // failing.
                Files.copy(
                    sourceFile.toPath(), targetCacheFile.toPath(), StandardCopyOption.REPLACE_EXISTING
                )
            }
        } else {
            // 目标缓存文件无效 → 直接复制
            AiMemoryLog.infoLazy(TAG) { "[${attachInfo.memoryId}]downloadAndParseAttachInfo: target file is null, copy cloud, $sourceFile->$targetCacheFile" }
            Files.copy(sourceFile.toPath(), targetCacheFile.toPath(), StandardCopyOption.REPLACE_EXISTING)
        }
        AiMemoryLog.debugLazy(TAG) { "[${attachInfo.memoryId}]downloadAndParseAttachInfo: download success, parse file to to data, md5=${targetCacheFile.getFileName()}" }
    }

    // ==================== 上传 ====================

    private suspend fun doPagingGenerateAndUpload(
        attachInfos: List<MemoryWithAttachInfo>,
        failure: AtomicReference<Throwable>,
    ) {
        AiMemoryLog.debugWithThrowable(TAG, "doPagingGenerateAndUpload: count=${attachInfos.size}")
        // Items are handled one after another, not concurrently. An item that throws is logged and
        // dropped so later items still run, and compareAndSet(null, e) keeps only the first
        // failure.
        val pairs = attachInfos.mapIndexedNotNull { index, info ->
            try {
                AiMemoryLog.debugLazy(TAG) { "doPagingGenerateAndUpload: index=$index ==> $info" }
                generateAndUploadAttachInfo(info.memoryAttachInfo)
            } catch (e: Throwable) {
                AiMemoryLog.warnWithLazyThrowable(TAG, e) { "doPagingGenerateAndUpload: onFailure index=$index, " }
                failure.compareAndSet(null, e)
                null
            }
        }
        AiMemoryLog.debugWithThrowable(TAG, "doPagingGenerateAndUpload: batchUpdateContentAttachInfo")
        // Only successful pairs are stored, and this runs before the public method rethrows, so
        // successes persist even when another item failed; associate keeps the last pair for a
        // repeated memoryId.
        LocalMemoryAttachInfoRepo.updateCloudFileInfos(
            pairs.associate { it })
    }

    private suspend fun generateAndUpload(
        attachInfo: MemoryAttachInfo
    ): Pair<String, CloudFileInfo>? {
        val filePath = generateCacheFile(attachInfo) ?: return null
        // The copy hands uploadFile an attach info whose filePath names the freshly generated
        // cache file.
        val modifiedAttachInfo = attachInfo.copy(
            contentFileInfo = attachInfo.contentFileInfo.copy(
                filePath = filePath
            )
        )
        AiMemoryLog.debugLazy(TAG) { "[${attachInfo.memoryId}]generateAndUploadAttachInfo: start upload target AttachInfo $modifiedAttachInfo" }
        // A null upload result or a null cloudIOFile returns null, so no new cloud info is stored
        // for this memory.
        val contentFileInfo = uploadFile(modifiedAttachInfo)?.cloudIOFile ?: return null
        // The stored MD5 is what download later compares against getFileName of the cache file to
        // decide whether to fetch again.
        return attachInfo.memoryId to attachInfo.contentFileInfo.copy(
            filePath = filePath,
            cloudFileSize = contentFileInfo.fileSize,
            cloudFileId = contentFileInfo.cloudId,
            cloudFileMD5 = contentFileInfo.md5,
            cloudFileCheckPayload = contentFileInfo.checkPayload
        )
    }

    private suspend fun generateAndUploadAttachInfo(
        attachInfo: MemoryAttachInfo
    ): Pair<String, CloudFileInfo>? {
        AiMemoryLog.debugWithThrowable(TAG, "[${attachInfo.memoryId}]generateAndUploadAttachInfo: ")
        return try {
            generateAndUpload(attachInfo).also {
                AiMemoryLog.debugWithThrowable(TAG, "[${attachInfo.memoryId}]generateAndUploadAttachInfo: onSuccess: $it")
            }
        } catch (e: Throwable) {
            AiMemoryLog.warnWithLazyThrowable(TAG, e) { "[${attachInfo.memoryId}]generateAndUploadAttachInfo: onFailure, " }
            // A JsonParseException skips this memory with null and is not recorded as a failure;
            // any other throwable is rethrown so doPagingGenerateAndUpload records it.
            when (e) {
                is JsonParseException -> {
                    AiMemoryLog.errorLazy(TAG) {
                        "[${attachInfo.memoryId}]downloadAndParseAttachInfo: onFailure, parse file to to data failed"
                    }
                    null
                }

                else -> throw e
            }
        }
    }

    // ==================== 下载解析 ====================

    private suspend fun doPageDownloadAndParse(
        page: Int,
        attachInfos: List<MemoryAttachInfo>,
        failure: AtomicReference<Throwable>,
    ) {
        AiMemoryLog.debugWithThrowable(TAG, "doPageDownloadAndParse: page=$page, count=${attachInfos.size}")
        // The current page is finished, including its repository updates, before the next page is
        // queried, so pages run strictly in sequence.
        doPageDownloadAndParse(attachInfos, failure)
        AiMemoryLog.debugWithThrowable(TAG, "doPageDownloadAndParse: page=$page complete")
        val nextPage = page + 1
        val nextPageData = LocalMemoryAttachInfoRepo.getMemoryAttachInfosPage(
            pageSize = PAGE_SIZE, page = nextPage
        )
        AiMemoryLog.debugWithThrowable(TAG, "doPageDownloadAndParse: nextPage=$nextPage, count=${nextPageData.size}")
        // An empty next page ends the recursion; each further page adds one nested call.
        if (nextPageData.isEmpty()) {
            return
        }
        doPageDownloadAndParse(nextPage, nextPageData, failure)
    }

    private suspend fun doPageDownloadAndParse(attachInfos: List<MemoryAttachInfo>, failure: AtomicReference<Throwable>) {
        AiMemoryLog.debugWithThrowable(TAG, "doPageDownloadAndParse: count=${attachInfos.size}")
        // coroutineScope waits for every async child, so this returns only after all items of the
        // list and the repository updates are done.
        coroutineScope {
            attachInfos.mapIndexed { attachInfoIndex, attachInfo ->
                async {
                    // Each item catches its own throwable, records the first one and returns null,
                    // so one failing download neither cancels its siblings nor stops the batch
                    // update.
                    try {
                        AiMemoryLog.debugLazy(TAG) { "doPageDownloadAndParse: index=$attachInfoIndex ==> $attachInfo" }
                        downloadAndParseAttachInfo(attachInfo)?.let { it.toMemoryWithDetails() }
                    } catch (e: Throwable) {
                        AiMemoryLog.warnWithLazyThrowable(TAG, e) { "doPageDownloadAndParse: onFailure index=$attachInfoIndex, " }
                        failure.compareAndSet(null, e)
                        null
                    }
                }
            }.awaitAll().filterNotNull().let { memoryWithDetailsList ->
                MemoryDataRepo.updateMemoryLabels(memoryWithDetailsList)
                // Only memories that parsed successfully are written and marked downloaded; failed
                // or skipped ones are left out of both calls, and an empty list still reaches
                // them.
                LocalMemoryAttachInfoRepo.updateAttachInfoChanged(
                    memoryWithDetailsList.map { it.memory.memoryId }, downloaded = true
                )
            }
        }
    }

    private suspend fun downloadAndParseAttachInfo(
        attachInfo: MemoryAttachInfo
    ): MemoryWithDetailsMetadata? {
        AiMemoryLog.debugWithThrowable(TAG, "[${attachInfo.memoryId}]downloadAndParseAttachInfo: ${attachInfo.getCloudFileId()}")
        try {
            AiMemoryLog.debugWithThrowable(TAG, "[${attachInfo.memoryId}]downloadAndParseAttachInfo: onStart")
            MemoryCacheUtil.getCacheDirPath()
            val targetFilePath = MemoryCacheUtil.getCacheFilePath(attachInfo.memoryId)
            AiMemoryLog.debugLazy(TAG) { "[${attachInfo.memoryId}]downloadAndParseAttachInfo: targetFilePath=$targetFilePath" }
            val targetFile = File(targetFilePath)
            val md5 = targetFile.getFileName()
            AiMemoryLog.debugLazy(TAG) { "[${attachInfo.memoryId}]downloadAndParseAttachInfo: cache file md5= $md5" }
            // Case is ignored, so a cache name "AB12" matches a stored "ab12" and the existing
            // cache is parsed without downloading.
            if (!md5.equals(
                    attachInfo.contentFileInfo.cloudFileMD5, ignoreCase = true
                )
            ) {
                AiMemoryLog.debugWithThrowable(TAG, "[${attachInfo.memoryId}]downloadAndParseAttachInfo: start download ")
                val result = downloadFile(attachInfo)
                val cloudCacheUri = result?.cloudIOFile?.cacheUri
                AiMemoryLog.debugLazy(TAG) {
                    "[${attachInfo.memoryId}]downloadAndParseAttachInfo: download finish, cacheUri=${cloudCacheUri}"
                }
                // A null result, a null cloudIOFile or an empty cacheUri all end here with null,
                // so this memory is left out of the label update.
                if (cloudCacheUri.isNullOrEmpty()) {
                    AiMemoryLog.warnLazy(TAG) {
                        "[${attachInfo.memoryId}]downloadAndParseAttachInfo: download failed, cacheUri empty"
                    }
                    return null
                }
                copyCacheToTarget(
                    attachInfo, cloudCacheUri, targetFile
                )
                // The target is parsed after the copy, so the returned data reflects the merged or
                // replaced cache rather than only the downloaded file.
                return FileReader(targetFile).use {
                    gson.fromJson<MemoryWithDetailsMetadata>(
                        it, MemoryWithDetailsMetadata::class.java
                    )
                }.also {
                    AiMemoryLog.debugLazy(TAG) { "[${attachInfo.memoryId}]downloadAndParseAttachInfo: onSuccess: $it" }
                }
            } else {
                AiMemoryLog.debugLazy(TAG) { "[${attachInfo.memoryId}]downloadAndParseAttachInfo: memory json md5 equals with cache file, $md5" }
                return FileReader(targetFile).use {
                    gson.fromJson<MemoryWithDetailsMetadata>(
                        it, MemoryWithDetailsMetadata::class.java
                    )
                }
            }
        } catch (e: Throwable) {
            AiMemoryLog.warnWithLazyThrowable(TAG, e) { "[${attachInfo.memoryId}]downloadAndParseAttachInfo: onFailure, " }
            // URISyntaxException and JsonParseException end this item with null and are not
            // recorded as failures. Any other throwable, such as a bad protocolVersion, is
            // rethrown so the caller records it.
            when (e) {
                is URISyntaxException -> {
                    AiMemoryLog.errorLazy(TAG) {
                        "[${attachInfo.memoryId}]downloadAndParseAttachInfo#onFailure: download failed, download cache file is null"
                    }
                    return null
                }

                is JsonParseException -> {
                    AiMemoryLog.errorLazy(TAG) {
                        "[${attachInfo.memoryId}]downloadAndParseAttachInfo#onFailure: parse file to to data failed"
                    }
                    return null
                }

                else -> throw e
            }
        }
    }

    // ==================== 公开方法 ====================

    suspend fun downloadAndParseAttachInfo() {
        // Holds the first error from any item; items keep running after a failure, and the error
        // is rethrown only once the whole pass ends.
        val failure = AtomicReference<Throwable>(null)

        // Starts from page 0; an empty first page still passes through, runs no downloads and
        // stops after querying page 1.
        val attachInfos = LocalMemoryAttachInfoRepo.getMemoryAttachInfosPage(
            pageSize = PAGE_SIZE, page = 0
        )

        // 分页处理所有数据
        doPageDownloadAndParse(0, attachInfos, failure)

        failure.get()?.let {
            AiMemoryLog.errorWithThrowable(TAG, "downloadAndParseAttachInfo: Exception ", it)
            throw it
        }
        AiMemoryLog.debugWithThrowable(TAG, "downloadAndParseAttachInfo: Complete")
    }

    suspend fun downloadAndParseAttachInfo(memoryIds: List<String>) {
        val failure = AtomicReference<Throwable>(null)

        AiMemoryLog.debugWithThrowable(TAG, "downloadAndParseAttachInfo: count=${memoryIds.size}")
        // Unlike the full pass, every matching attach info is downloaded concurrently in one
        // batch, with no paging.
        val attachInfos = LocalMemoryAttachInfoRepo.getAttachInfosByIds(memoryIds)

        doPageDownloadAndParse(attachInfos, failure)

        failure.get()?.let {
            AiMemoryLog.errorWithThrowable(TAG, "downloadAndParseAttachInfo: Exception ", it)
            throw it
        }
        AiMemoryLog.debugWithThrowable(TAG, "downloadAndParseAttachInfo: Complete")
    }

    suspend fun generateAndUploadAttachInfo(memoryIds: List<String>) {
        AiMemoryLog.debugWithThrowable(TAG, "generateAndUploadAttachInfo: ")
        val failure = AtomicReference<Throwable>(null)

        // Attach infos for all ids are fetched in one call and then uploaded one at a time.
        LocalMemoryAttachInfoRepo.getMemoryWithAttachInfosByIdsBatch(memoryIds).also {
            doPagingGenerateAndUpload(it, failure)
        }

        // Thrown only after updateCloudFileInfos has stored the successful uploads.
        failure.get()?.let {
            AiMemoryLog.errorWithThrowable(TAG, "generateAndUploadAttachInfo: Exception ", it)
            throw it
        }
        AiMemoryLog.debugWithThrowable(TAG, "generateAndUploadAttachInfo: Complete")
    }
}
