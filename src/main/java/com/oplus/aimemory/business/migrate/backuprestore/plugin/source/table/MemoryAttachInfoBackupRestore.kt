/*
 * Backs up every MemoryAttachInfo row as encrypted JSON pages of 50 rows, plus a description file
 * that lists the page names, and restores them by reading that list back. Backup goes through
 * backupPages, which calls backupPage for each chunk and then writes the name list. Each restore
 * entry point (onDowngrade, onUpgrade, onSameVersion) launches a coroutine that reads the list,
 * decrypts and parses each page, and hands the pages to batchInsertAttachInfo. Both directions
 * share the inherited pageIndex, memoryPageList, isCanceled and progressCallback. backup calls
 * reset before paging starts.
 */
package com.oplus.aimemory.business.migrate.backuprestore.plugin.source.table

import com.google.gson.reflect.TypeToken
import com.oplus.aimemory.business.migrate.MigrationConstants
import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryBackupPlugin
import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryRestorePlugin
import com.oplus.aimemory.business.migrate.backuprestore.plugin.uitl.FileUtil
import com.oplus.aimemory.business.migrate.crypto.AesKeyManager
import com.oplus.aimemory.business.migrate.crypto.AesCipher
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.db.repository.impl.MemoryAttachInfoRepository
import com.oplus.aimemory.db.table.MemoryAttachInfo
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.backup.sdk.component.plugin.AbstractPlugin
import kotlinx.coroutines.launch

class MemoryAttachInfoBackupRestore(
    plugin: AbstractPlugin,
    databaseDir: String,
) : AbstractTableBackupRestore(plugin, databaseDir) {

    private val tagName = "MemoryAttachInfoBackupRestore"

    override val tag: String
        get() = tagName

    /**
     * The path is built by plain string concatenation, so databaseDir must already end with a
     * separator. The name matches the description file that backup passes to writeDescFile, so the
     * restore methods read the list that backup wrote.
     */
    val pagingDescPath = "${databaseDir}memory_attach_info_paging_desc"

    override fun backup() {
        // Runs ahead of backupPages, which increments pageIndex and appends to memoryPageList.
        reset()
        backupPages("memory_attach_info_page_", "memory_attach_info_paging_desc")
    }

    /**
     * 将一页数据写入对应文件
     */
    private fun backupPage(memoryAttachInfoList: List<MemoryAttachInfo>, fileName: String): Boolean {
        // An empty list is written as the JSON array "[]", so the page still parses as an empty
        // list on restore.
        val content = if (memoryAttachInfoList.isEmpty()) {
            AiMemoryLog.info(tagName, "memoryAttachInfoList is empty!")
            "[]"
        } else {
            gson.toJson(memoryAttachInfoList)
        }
        // A failed write reports error 111 to the backup plugin and still returns false, so the
        // caller leaves this page out of the list.
        return writeEncryptedList(content, fileName).also { isSuccess ->
            if (isSuccess.not()) {
                MigrationConstants.PluginErrorDispatcher.applyErrorMessage(
                    MemoryBackupPlugin,
                    111
                )
            }
        }
    }

    /**
     * Reads all rows at once and splits them into chunks of 50. Each chunk becomes a file named
     * metadataPageFilename plus the incremented pageIndex. For example, with pageIndex at 0 on
     * entry, 120 rows give chunks of 50, 50 and 20, written as pages 1, 2 and 3.
     */
    private fun backupPages(metadataPageFilename: String, descFileName: String) {
        val startTime = System.currentTimeMillis()
        var offset = 0
        var totalCount = 0
        MemoryAttachInfoRepository.getAllMemoryAttachInfos()
            .chunked(50)
            .forEach { memoryAttachInfoList ->
                AiMemoryLog.info(
                    tagName,
                    "backupAttachInfo: paging read: limit: 50, pageIndex: $pageIndex, offset: $offset, " +
                            ", descFileName: $descFileName, readCount: ${memoryAttachInfoList.size}"
                )
                // The return leaves backupPages itself, because forEach is inline. No later chunk
                // is written and no description file is written.
                if (isCanceled) {
                    AiMemoryLog.info(tagName, "backupAttachInfo, CANCELED!!!")
                    return
                }
                // Counts every row read, including rows whose page failed to write.
                totalCount += memoryAttachInfoList.size
                if (memoryAttachInfoList.isNotEmpty()) {
                    // pageIndex is incremented before use, so the first page gets the entry value
                    // plus one.
                    pageIndex++
                    offset = pageIndex * 50
                    val attachInfoPage = metadataPageFilename + pageIndex
                    // Only pages that were written successfully go into the description list. A
                    // failed page is simply missing on restore.
                    if (backupPage(memoryAttachInfoList, attachInfoPage)) {
                        memoryPageList.add(attachInfoPage)
                    }
                }
                // chunked never yields an empty chunk, so this fires only for a final chunk
                // shorter than 50. With 120 rows it logs after the 20-row chunk. With 100 rows it
                // never logs.
                if (memoryAttachInfoList.isEmpty() || memoryAttachInfoList.size < 50) {
                    AiMemoryLog.info(
                        tagName,
                        "read backupAttachInfo from db complete, memoryAttachInfoPageList.size: ${memoryPageList.size}, " +
                                "pageIndex: $pageIndex, cost ${System.currentTimeMillis() - startTime}" +
                                ", totalCount: $totalCount"
                    )
                }
                // Called once per chunk, whether or not that chunk's page was written.
                progressCallback?.invoke()
            }
        // With no written pages, which includes an empty table, no description file is produced.
        if (memoryPageList.isNotEmpty()) {
            // 将memoryAttachInfoPageList写入page_desc文件中
            writeDescFile(memoryPageList, descFileName)
        }
    }

    /**
     * Records both versions, then starts the restore in AppCoroutineScope and returns at once.
     * Insertion finishes asynchronously.
     */
    override fun onDowngrade(backupVersion: Int, restoreVersion: Int) {
        this.backupVersion = backupVersion
        this.restoreVersion = restoreVersion
        AppCoroutineScope.launch {
            val descFilePath = plugin.getFileDescriptor(pagingDescPath)
            // Each line is taken as a page file name and passed to readToByteArrayOutputStream.
            val lines = FileUtil.readLines(descFilePath)
            AiMemoryLog.info("AbsTableBackupRestore-${tag}", "lines: ${lines.joinToString(", ")}")
            val restoreContentList = mutableListOf<List<MemoryAttachInfo>>()
            for (line in lines) {
                // Cancelling skips all remaining lines but still reaches batchInsertAttachInfo.
                // That method checks isCanceled before each page, so none of the collected pages
                // are inserted.
                if (isCanceled) {
                    AiMemoryLog.info("AbsTableBackupRestore-${tag}", "restore, CANCELED!!!")
                    continue
                }
                // A failure while reading, fetching the key, decrypting or parsing one page
                // reports error 104 and moves on to the next page. Pages that succeed are still
                // inserted.
                try {
                    val fileContent = readToByteArrayOutputStream(line)
                    // A missing restore key is reported through the catch below. When
                    // decryption returns null, the page is dropped without an error code.
                    val key = AesKeyManager.getRestoreSecretKey() ?: error("restore key unavailable")
                    key.let {
                        val ciphertext = fileContent.toString("UTF-8")
                        AiMemoryLog.debugLong("AbsTableBackupRestore-${tag}", "read ciphertext: $ciphertext")
                        val plaintext = AesCipher.decryptString(key, ciphertext)
                        AiMemoryLog.debugLong("AbsTableBackupRestore-${tag}", "plaintext: $plaintext")
                        if (plaintext != null) {
                            // The anonymous TypeToken subclass keeps the generic
                            // List<MemoryAttachInfo> type at runtime for Gson.
                            val restoreContent: List<MemoryAttachInfo> =
                                createGson().fromJson<List<MemoryAttachInfo>>(plaintext, object : TypeToken<List<MemoryAttachInfo>>() {}.type)
                            AiMemoryLog.debugLong("AbsTableBackupRestore-${tag}", "restore content: $restoreContent")
                            restoreContentList.add(restoreContent)
                        }
                    }
                } catch (e: Throwable) {
                    AiMemoryLog.error("AbsTableBackupRestore-${tag}", "get content error:${e.message}")
                    MigrationConstants.PluginErrorDispatcher.applyErrorMessage(
                        MemoryRestorePlugin,
                        104
                    )
                }
            }
            // The unchecked cast returns the same list object. No element is converted or checked.
            val content: List<List<MemoryAttachInfo>> = castRestoreData(restoreContentList)
            batchInsertAttachInfo(content)
        }
    }

    /**
     * Stores both versions before launching, just as onDowngrade does.
     */
    override fun onUpgrade(backupVersion: Int, restoreVersion: Int) {
        this.backupVersion = backupVersion
        this.restoreVersion = restoreVersion
        // Same read path as onRestoreDowngrade, except that it uses castRestoreDataForUpgrade before
        // inserting.
        AppCoroutineScope.launch {
            val descFilePath = plugin.getFileDescriptor(pagingDescPath)
            val lines = FileUtil.readLines(descFilePath)
            AiMemoryLog.info("AbsTableBackupRestore-${tag}", "lines: ${lines.joinToString(", ")}")

            val restoreContentList = mutableListOf<List<MemoryAttachInfo>>()
            for (line in lines) {
                if (isCanceled) {
                    AiMemoryLog.info("AbsTableBackupRestore-${tag}", "restore, CANCELED!!!")
                    continue
                }
                try {
                    val fileContent = readToByteArrayOutputStream(line)
                    val key = AesKeyManager.getRestoreSecretKey() ?: error("restore key unavailable")
                    key.let {
                        val ciphertext = fileContent.toString("UTF-8")
                        AiMemoryLog.debugLong("AbsTableBackupRestore-${tag}", "read ciphertext: $ciphertext")
                        val plaintext = AesCipher.decryptString(key, ciphertext)
                        AiMemoryLog.debugLong("AbsTableBackupRestore-${tag}", "plaintext: $plaintext")
                        if (plaintext != null) {
                            val restoreContent: List<MemoryAttachInfo> =
                                createGson().fromJson<List<MemoryAttachInfo>>(plaintext, object : TypeToken<List<MemoryAttachInfo>>() {}.type)
                            AiMemoryLog.debugLong("AbsTableBackupRestore-${tag}", "restore content: $restoreContent")
                            restoreContentList.add(restoreContent)
                        }
                    }
                } catch (e: Throwable) {
                    AiMemoryLog.error("AbsTableBackupRestore-${tag}", "get content error:${e.message}")
                    MigrationConstants.PluginErrorDispatcher.applyErrorMessage(
                        MemoryRestorePlugin,
                        104
                    )
                }
            }
            // castRestoreDataForUpgrade has the same body as castRestoreData, so the pages reach
            // insertion unchanged.
            val dbList: List<List<MemoryAttachInfo>> = castRestoreDataForUpgrade(restoreContentList)
            batchInsertAttachInfo(dbList)
        }
    }

    /**
     * Does not assign backupVersion or restoreVersion, and passes the parsed pages straight to
     * insertion with no cast step.
     */
    override fun onSameVersion() {
        AppCoroutineScope.launch {
            val descFilePath = plugin.getFileDescriptor(pagingDescPath)
            val lines = FileUtil.readLines(descFilePath)
            AiMemoryLog.info("AbsTableBackupRestore-${tag}", "lines: ${lines.joinToString(", ")}")

            val restoreContentList = mutableListOf<List<MemoryAttachInfo>>()
            for (line in lines) {
                if (isCanceled) {
                    AiMemoryLog.info("AbsTableBackupRestore-${tag}", "restore, CANCELED!!!")
                    continue
                }
                try {
                    val fileContent = readToByteArrayOutputStream(line)
                    val key = AesKeyManager.getRestoreSecretKey() ?: error("restore key unavailable")
                    key.let {
                        val ciphertext = fileContent.toString("UTF-8")
                        AiMemoryLog.debugLong("AbsTableBackupRestore-${tag}", "read ciphertext: $ciphertext")
                        val plaintext = AesCipher.decryptString(key, ciphertext)
                        AiMemoryLog.debugLong("AbsTableBackupRestore-${tag}", "plaintext: $plaintext")
                        if (plaintext != null) {
                            val restoreContent: List<MemoryAttachInfo> =
                                createGson().fromJson<List<MemoryAttachInfo>>(plaintext, object : TypeToken<List<MemoryAttachInfo>>() {}.type)
                            AiMemoryLog.debugLong("AbsTableBackupRestore-${tag}", "restore content: $restoreContent")
                            restoreContentList.add(restoreContent)
                        }
                    }
                } catch (e: Throwable) {
                    AiMemoryLog.error("AbsTableBackupRestore-${tag}", "get content error:${e.message}")
                    MigrationConstants.PluginErrorDispatcher.applyErrorMessage(
                        MemoryRestorePlugin,
                        104
                    )
                }
            }
            batchInsertAttachInfo(restoreContentList)
        }
    }

    /**
     * Makes one repository batch call per page, in description-file order. Each row passes through
     * clearCloudFields before it is inserted.
     */
    private suspend fun batchInsertAttachInfo(attachInfoData: List<List<MemoryAttachInfo>>) {
        try {
            attachInfoData.forEach { memoryAttachInfoList ->
                if (isCanceled) {
                    AiMemoryLog.debug(tagName, "restore CANCELED!")
                    // This return exits batchInsertAttachInfo entirely, because forEach is inline.
                    // Pages inserted before the cancel stay in the database.
                    return
                }

                MemoryAttachInfoRepository.batchAddMemoryAttachInfos(
                    memoryAttachInfoList.map { it.clearCloudFields() }
                )
                // Called once per page that was inserted.
                progressCallback?.invoke()
            }
        } catch (t: Throwable) {
            // An exception stops the remaining pages and is reported as error 104. Pages inserted
            // earlier are kept.
            AiMemoryLog.warn(tagName, "batchInsertAttachInfo, error message: ${t.message}")
            MigrationConstants.PluginErrorDispatcher.applyErrorMessage(MemoryRestorePlugin, 104)
        }
    }

    /**
     * Widens List<List<out T>> to List<List<T>> with an unchecked cast. It returns the same
     * object, with no copy and no runtime check.
     */
    fun <T> castRestoreData(restoreData: List<List<out T>>): List<List<T>> {
        @Suppress("UNCHECKED_CAST")
        return restoreData as List<List<T>>
    }

    fun <T> castRestoreDataForUpgrade(restoreData: List<List<out T>>): List<List<T>> {
        @Suppress("UNCHECKED_CAST")
        return restoreData as List<List<T>>
    }

    companion object
}
