/*
 * Backs up and restores the memory table as encrypted JSON pages. backup() resets state, then
 * reads non-deleted and then deleted memories, splits each set into pages of 50, and drops entries
 * whose data source is "inbuilt". It encrypts each page through writeEncryptedList and finally
 * records the written page names in the paging description file. The three restore paths read that
 * file, then decrypt and parse every listed page into MemoryWithDetails lists. They pass these to
 * restoreMemories, which clears cloud fields and inserts each page with replace-on-conflict. The
 * cancel flag is checked page by page, and progressCallback fires once per page.
 */
package com.oplus.aimemory.business.migrate.backuprestore.plugin.source.table

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.business.migrate.MigrationConstants
import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryBackupPlugin
import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryRestorePlugin
import com.oplus.aimemory.business.migrate.backuprestore.plugin.uitl.FileUtil
import com.oplus.aimemory.business.migrate.crypto.AesKeyManager
import com.oplus.aimemory.business.migrate.crypto.AesCipher
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.backup.sdk.component.plugin.AbstractPlugin
import java.security.NoSuchAlgorithmException

/**
 * description Memory表备份恢复处理类
 *
 * @param plugin 插件实例，用来获取路径
 * @param databaseDir 数据库根目录
 */
class MemoryBackupRestore(
    plugin: AbstractPlugin,
    databaseDir: String
) : AbstractTableBackupRestore(plugin, databaseDir) {
    companion object {
        const val TAG = "MemoryBackupRestore"

        /**
         * 分页大小
         */
        const val PAGE_SIZE = 50
    }

    /**
     * 描述文件名称，存储了page名称
     */
    val pagingDescFileName: String = databaseDir + "memory_backup_paging_desc"

    /**
     * Created on first use, so constructing this class does not touch the repository.
     */
    private val repository: MemoryDataSource by lazy { createRepository() }

    override val tag: String = TAG

    /**
     * Loads every memory with the given deleted flag in one call, then writes them in chunks of
     * PAGE_SIZE. Page numbering continues across both calls, because pageIndex is only reset in
     * backup(). For example, 120 live memories give pages 1 to 3 (50, 50, 20), and deleted
     * memories then start at page 4.
     */
    @Throws(NoSuchAlgorithmException::class)
    private fun backupMemories(isDeleted: Boolean) {
        var offset = 0 // 相对于第一页的偏移量
        val timeLoadBegin = System.currentTimeMillis() // 全部读完的总耗时
        var totalCount = 0 // 总量记录
        repository.getMemoriesWithDetails(isDeleted).chunked(PAGE_SIZE).forEach { memories ->
                    AiMemoryLog.info(
                        TAG,
                        "backupMemories: paging read: limit: $PAGE_SIZE, pageIndex: $pageIndex, " +
                                "offset: $offset, isDeleted: $isDeleted, readCount: ${memories.size}"
                    )
                    // The return exits backupMemories itself because forEach is inline; pages
                    // already written stay in memoryPageList, and backupAll still goes on to write
                    // the description file.
                    if (isCanceled) { // 被取消备份
                        AiMemoryLog.info(TAG, "backupMemories, CANCELED!!!")
                        return
                    }

                    totalCount += memories.size
                    if (memories.isNotEmpty()) {
                        // 写page文件
                        pageIndex++
                        offset = pageIndex * PAGE_SIZE
                        // The page number is taken before filtering, so a chunk made only of
                        // inbuilt entries still uses a number and is written as an empty array by
                        // backupPage.
                        val fileName = pageFileName(pageIndex)
                        val memoriesToBackup = memories.filter { memory -> memory.memory.dataSource != "inbuilt" }
                        // Only pages whose write succeeded are listed, so a failed page is absent
                        // from the description file and is never restored.
                        if (backupPage(memoriesToBackup, fileName)) {
                            memoryPageList.add(fileName) // 记录文件名称
                        }
                    }

                    // 全部读取完成，退出
                    if (memories.isEmpty() || memories.size < PAGE_SIZE) {
                        // Only logs; with chunked, this holds for the last chunk whenever the
                        // total is not a multiple of PAGE_SIZE.
                        AiMemoryLog.info(
                            TAG,
                            "read backupMemories from db complete, memoryPageList.size: ${memoryPageList.size}, pageIndex: $pageIndex, " +
                                    "cost ${(System.currentTimeMillis() - timeLoadBegin)}, totalCount: $totalCount"
                        )
                    }

                    // Fires once per chunk, including a chunk whose write failed.
                    progressCallback?.invoke()
                }
    }

    /**
     * Inserts each parsed page in order. A cancel stops the whole restore at the next page, and
     * pages inserted before it stay in the database.
     */
    @Suppress("OPT_IN_USAGE")
    private fun restoreMemories(restoreData: List<List<MemoryWithDetails>>) {
        // copy(memory = it.memory.clearCloudFields())对新创建的 MemoryWithDetails调用copy()
        // 需要使用memory=
        restoreData.forEach { memories ->
            if (isCanceled) {
                AiMemoryLog.debugWithThrowable(TAG, "restore CANCELED!")
                return
            }

            // 清理所有云端字段
            val processedMemories = memories.map { memoryWithDetails ->
                memoryWithDetails.copy(
                        memory = memoryWithDetails.memory.clearCloudFields()
                )
            }

            // 批量插入记忆及其详情
            val insertedEntities = repository.batchInsertMemoryWithDetails(
                    processedMemories,
                    replaceOnConflict = true
            )

            // 插入标签关联关系
            insertedEntities.forEach { memoryWithDetails ->
                if (memoryWithDetails.labels.isNotEmpty()) {
                    // Labels are written in a separate call after insertion, keyed by the memoryId
                    // of the returned entity rather than of the input, and only when that entity
                    // has labels.
                    repository.updateMemoryLabels(
                            memoryWithDetails.memory.memoryId,
                            memoryWithDetails.labels,
                            1
                    )
                }
            }

            // Fires once per page inserted.
            progressCallback?.invoke()
        }
    }

    private fun createRepository(): MemoryRepository {
        // Obtained through MemoryRepository.getInstance with the context held by AppContextHolder.
        return MemoryRepository.getInstance(AppContextHolder.context)
    }

    /**
     * Serializes the page to JSON, writing an empty page as [] so the file always holds a parsable
     * array, then encrypts and writes it. A failed write reports error 111 to the backup plugin
     * and returns false.
     */
    @Throws(NoSuchAlgorithmException::class)
    private fun backupPage(memoryWithDetailList: List<MemoryWithDetails>, fileName: String): Boolean {
        val listStr = if (memoryWithDetailList.isEmpty()) {
            AiMemoryLog.info("${AbstractTableBackupRestore.TAG}-", "memoryWithDetailList is empty!")
            "[]" // 写空数组
        } else {
            val gson = createGson()
            gson.toJson(memoryWithDetailList)
        }
        val success = writeEncryptedList(listStr, fileName)
        if (!success) {
            // 写文件失败
            MigrationConstants.PluginErrorDispatcher.applyErrorMessage(MemoryBackupPlugin, 111)
        }
        return success
    }

    @Throws(NoSuchAlgorithmException::class)
    private fun backupAll() {
        // Live memories go first and deleted ones second, so deleted pages carry higher page
        // numbers.
        backupMemories(isDeleted = false)
        backupMemories(isDeleted = true)
        AiMemoryLog.info(TAG, "file_desc: memoryPageList: ${memoryPageList.joinToString(",")}")
        // Written last, after all pages, and lists only pages that were written successfully.
        writeDescFile(memoryPageList, "memory_backup_paging_desc")
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun backup() {
        // Must run first, so page numbers restart and names from an earlier run are dropped.
        reset()
        backupAll()
    }

    /**
     * Returns its input unchanged; castUpgradeData does the same, so parsed pages pass straight
     * through.
     */
    fun <T> castDowngradeData(restoreData: List<List<T>>): List<List<T>> {
        return restoreData
    }

    fun <T> castUpgradeData(restoreData: List<List<T>>): List<List<T>> {
        return restoreData
    }

    /**
     * 执行降级恢复操作，从备份数据中恢复记忆记录
     *
     * 主要执行步骤：
     * 1. 记录备份和恢复版本信息
     * 2. 从描述文件中读取所有的分页文件名列表
     * 3. 遍历每个分页文件，读取加密的备份数据并进行解密
     * 4. 将JSON格式的数据解析为MemoryWithDetails对象列表
     * 5. 调用[restoreMemories]批量写入数据库
     *
     * 单个分页读取、解密或解析失败时记录错误并上报错误码，继续处理其他分页；
     * 已取消时跳过剩余分页。
     *
     * @param backupVersion 备份时的版本号
     * @param restoreVersion 恢复时的版本号
     *
     * @see onSameVersion
     * @see onUpgrade
     * @see readToByteArrayOutputStream
     * @see DowngradeMemoryListType
     */
    @Suppress("OPT_IN_USAGE")
    override fun onDowngrade(backupVersion: Int, restoreVersion: Int) {
        AiMemoryLog.info(TAG, "onDowngrade")
        this.backupVersion = backupVersion
        this.restoreVersion = restoreVersion
        // 读取描述文件，获取记录的所有文件名称
        val lines: List<String> = FileUtil.readLines(plugin.getFileDescriptor(pagingDescFileName))
        AiMemoryLog.info("${AbstractTableBackupRestore.TAG}-$tag", "lines: ${lines.joinToString(", ")}")
        val restoreData: MutableList<List<MemoryWithDetails>> = mutableListOf()
        // The return@forEach only skips the current name, so after a cancel each remaining name is
        // skipped in turn, and restoreMemories then stops at its own cancel check.
        lines.forEach { fileName ->
            if (isCanceled) {
                // 检测是否被取消
                AiMemoryLog.info("${AbstractTableBackupRestore.TAG}-$tag", "restore, CANCELED!!!")
                return@forEach
            }
            try {
                // A read failure does not throw here; readToByteArrayOutputStream has reported 104
                // already, and decryption is then tried on whatever bytes it returned.
                val pageContentOutputStream = readToByteArrayOutputStream(fileName)
                // A missing restore key is reported through the catch below. When decryption
                // returns null, the page is skipped without an error report.
                val secretKey = AesKeyManager.getRestoreSecretKey() ?: error("restore key unavailable")
                secretKey.let {
                    // The whole page file is taken as one UTF-8 ciphertext string, the same form
                    // writeEncryptedList stored.
                    val ciphertext = pageContentOutputStream.toString("UTF-8")
                    AiMemoryLog.debugLong("${AbstractTableBackupRestore.TAG}-$tag", "read ciphertext: $ciphertext")
                    val plaintext = AesCipher.decryptString(secretKey, ciphertext)
                    AiMemoryLog.debugLong("${AbstractTableBackupRestore.TAG}-$tag", "plaintext: $plaintext")
                    plaintext?.let {
                        // A malformed JSON page throws into the catch below, so only this page is
                        // lost.
                        val objectList: List<MemoryWithDetails> = gson.fromJson(plaintext, DowngradeMemoryListType().type)
                        AiMemoryLog.debugLong("${AbstractTableBackupRestore.TAG}-$tag", "restore content: $objectList")
                        restoreData.add(objectList)
                    }
                }
            } catch (exception: Throwable) {
                // Logs and reports 104 for each failed page, so several bad pages raise several
                // reports while the loop moves on to the next name.
                AiMemoryLog.error(
                    "${AbstractTableBackupRestore.TAG}-$tag",
                    "get content error:${exception.message}"
                )
                MigrationConstants.PluginErrorDispatcher.applyErrorMessage(MemoryRestorePlugin, 104)
            }
        }

        // 转换类型再还原
        val convertedData = castDowngradeData(restoreData)
        // Database writes start only after every listed page has been read and parsed.
        restoreMemories(convertedData)
    }

    /**
     * Follows the same steps as onDowngrade, but stores no versions and skips the cast helper, so
     * backupVersion and restoreVersion keep their previous values.
     */
    @Suppress("OPT_IN_USAGE")
    override fun onSameVersion() {
        AiMemoryLog.info(TAG, "onSameVersion")
        // 读取描述文件，获取记录的所有文件名称
        val lines: List<String> = FileUtil.readLines(plugin.getFileDescriptor(pagingDescFileName))
        AiMemoryLog.info("${AbstractTableBackupRestore.TAG}-$tag", "lines: ${lines.joinToString(", ")}")
        val restoreData: MutableList<List<MemoryWithDetails>> = mutableListOf()
        lines.forEach { fileName ->
            if (isCanceled) {
                // 检测是否被取消
                AiMemoryLog.info("${AbstractTableBackupRestore.TAG}-$tag", "restore, CANCELED!!!")
                return@forEach
            }
            try {
                val pageContentOutputStream = readToByteArrayOutputStream(fileName)
                val secretKey = AesKeyManager.getRestoreSecretKey() ?: error("restore key unavailable")
                secretKey.let {
                    val ciphertext = pageContentOutputStream.toString("UTF-8")
                    AiMemoryLog.debugLong("${AbstractTableBackupRestore.TAG}-$tag", "read ciphertext: $ciphertext")
                    val plaintext = AesCipher.decryptString(secretKey, ciphertext)
                    AiMemoryLog.debugLong("${AbstractTableBackupRestore.TAG}-$tag", "plaintext: $plaintext")
                    plaintext?.let {
                        // SameVersionMemoryListType names the same List<MemoryWithDetails> type as
                        // the other restore paths.
                        val objectList: List<MemoryWithDetails> = gson.fromJson(plaintext, SameVersionMemoryListType().type)
                        AiMemoryLog.debugLong("${AbstractTableBackupRestore.TAG}-$tag", "restore content: $objectList")
                        restoreData.add(objectList)
                    }
                }
            } catch (exception: Throwable) {
                AiMemoryLog.error(
                    "${AbstractTableBackupRestore.TAG}-$tag",
                    "get content error:${exception.message}"
                )
                MigrationConstants.PluginErrorDispatcher.applyErrorMessage(MemoryRestorePlugin, 104)
            }
        }

        restoreMemories(restoreData)
    }

    /**
     * 升级恢复
     */
    @Suppress("OPT_IN_USAGE")
    override fun onUpgrade(backupVersion: Int, restoreVersion: Int) {
        // Identical to onDowngrade apart from its type token and cast helper; it records both
        // versions before reading pages.
        AiMemoryLog.info(TAG, "onUpgrade")
        this.backupVersion = backupVersion
        this.restoreVersion = restoreVersion
        // 读取描述文件，获取记录的所有文件名称
        val lines: List<String> = FileUtil.readLines(plugin.getFileDescriptor(pagingDescFileName))
        AiMemoryLog.info("${AbstractTableBackupRestore.TAG}-$tag", "lines: ${lines.joinToString(", ")}")
        val restoreData: MutableList<List<MemoryWithDetails>> = mutableListOf()
        lines.forEach { fileName ->
            if (isCanceled) {
                // 检测是否被取消
                AiMemoryLog.info("${AbstractTableBackupRestore.TAG}-$tag", "restore, CANCELED!!!")
                return@forEach
            }
            try {
                val pageContentOutputStream = readToByteArrayOutputStream(fileName)
                val secretKey = AesKeyManager.getRestoreSecretKey() ?: error("restore key unavailable")
                secretKey.let {
                    val ciphertext = pageContentOutputStream.toString("UTF-8")
                    AiMemoryLog.debugLong("${AbstractTableBackupRestore.TAG}-$tag", "read ciphertext: $ciphertext")
                    val plaintext = AesCipher.decryptString(secretKey, ciphertext)
                    AiMemoryLog.debugLong("${AbstractTableBackupRestore.TAG}-$tag", "plaintext: $plaintext")
                    plaintext?.let {
                        // UpgradeMemoryListType also names List<MemoryWithDetails>, so the parsed
                        // result matches the other paths.
                        val objectList: List<MemoryWithDetails> = gson.fromJson(plaintext, UpgradeMemoryListType().type)
                        AiMemoryLog.debugLong("${AbstractTableBackupRestore.TAG}-$tag", "restore content: $objectList")
                        restoreData.add(objectList)
                    }
                }
            } catch (exception: Throwable) {
                AiMemoryLog.error(
                    "${AbstractTableBackupRestore.TAG}-$tag",
                    "get content error:${exception.message}"
                )
                MigrationConstants.PluginErrorDispatcher.applyErrorMessage(MemoryRestorePlugin, 104)
            }
        }

        // 转换类型再还原
        val convertedData = castUpgradeData(restoreData)
        restoreMemories(convertedData)
    }
}
