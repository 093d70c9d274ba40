/*
 * Backs up and restores three tables (memory collections, collection–label cross references and
 * collection–memory cross references) in pages of up to 50 rows per query. Each page is serialized
 * to JSON with createGson, encrypted by writeEncryptedList and stored under a numbered file name.
 * For each table the backup also writes a description file listing the page names that were saved,
 * and restore reads those description files back in the same table order. Restore decrypts each
 * page with the key from AesKeyManager and parses it with gson and a TypeToken subclass. Decoded
 * pages are gathered per table, then handed one by one to restoreCollectionsToDB, which picks the
 * repository batch insert from the type of the first row. Page counters and page-name lists are
 * instance state that reset clears at the start of every backup, and a failure on one page is
 * logged and reported with a numeric code while the remaining pages are still processed.
 */
package com.oplus.aimemory.business.migrate.backuprestore.plugin.source.table

import com.google.gson.reflect.TypeToken
import com.oplus.aimemory.business.migrate.MigrationConstants
import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryBackupPlugin
import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryRestorePlugin
import com.oplus.aimemory.business.migrate.backuprestore.plugin.uitl.FileUtil
import com.oplus.aimemory.business.migrate.crypto.AesCipher
import com.oplus.aimemory.business.migrate.crypto.AesKeyManager
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.table.CollectionLabelCrossRef
import com.oplus.aimemory.db.table.CollectionMemoryCrossRef
import com.oplus.aimemory.db.table.MemoryCollection
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.backup.sdk.component.plugin.AbstractPlugin

/**
 * Relies on members not declared here, such as plugin, isCanceled, progressCallback, gson,
 * createGson, readToByteArrayOutputStream, writeEncryptedList, writeDescFile and the version
 * fields. databaseDir is concatenated directly in front of the description-file names used on
 * restore, so any separator it needs must already be at its end.
 */
class CollectionBackupRestore(
    plugin: AbstractPlugin,
    databaseDir: String
) : AbstractTableBackupRestore(plugin, databaseDir) {
    /**
     * Used in the restore-side log tags as "AbsTableBackupRestore-$tag", while the backup side
     * logs with the companion TAG; both hold the same string.
     */
    override val tag = "CollectionBackupRestore"

    /**
     * Full paths of the three description files read on restore: each is databaseDir followed by
     * the same name that the backup passes to writeDescFile. Only the collections path is public.
     */
    val collectionsPagingDesc = databaseDir + "memory_backup_collections_paging_desc"
    private val lcrPagingDesc = databaseDir + "memory_backup_collection_lcr_paging_desc"
    private val mcrPagingDesc = databaseDir + "memory_backup_collection_mcr_paging_desc"

    /**
     * Running page numbers used to build page file names. They are not reset between the isDelete
     * passes of one table, so the second pass continues numbering where the first stopped and the
     * two passes never produce the same name. Only reset sets them back to zero.
     */
    private var collectionPageIndex = 0
    private var lcrPageIndex = 0
    private var mcrPageIndex = 0
    /**
     * Names of the page files that were written successfully, in write order. Each list becomes
     * the content of its table's description file, and so fixes exactly which pages restore will
     * read and in what order.
     */
    private val memoryCollectionPageList = arrayListOf<String>()
    private val lcrPageList = arrayListOf<String>()
    private val mcrPageList = arrayListOf<String>()

    /**
     * Returns the very list object it receives, with no cast and no copy; onUpgrade routes its
     * decoded pages through it before inserting them.
     */
    fun <T> castToNestedListCompat(restoreData: List<List<T>>): List<List<T>> {
        return restoreData
    }

    /**
     * The same identity pass-through as castToNestedListCompat, used by onDowngrade.
     */
    fun <T> castToNestedList(restoreData: List<List<T>>): List<List<T>> {
        return restoreData
    }

    /**
     * Records both version numbers, then restores the three tables in the fixed order collections,
     * label cross refs, memory cross refs, parsing with the Upgrade TypeToken set. For each table
     * it decodes every page listed in the description file into memory and only then inserts them
     * page by page. As a result, collections reach the database before any cross-reference page is
     * even read.
     */
    override fun onUpgrade(backupVersion: Int, restoreVersion: Int) {
        this.backupVersion = backupVersion
        this.restoreVersion = restoreVersion
        /*读取分页描述文件,逐页恢复*/
        val lines = FileUtil.readLines(plugin.getFileDescriptor(collectionsPagingDesc))
        AiMemoryLog.info("AbsTableBackupRestore-$tag", "lines: ${lines.joinToString(", ")}")
        val memoryCollectionContentList = arrayListOf<List<MemoryCollection>>()
        lines.forEach { fileName ->
            if (isCanceled) {
                AiMemoryLog.info("AbsTableBackupRestore-$tag", "restore, CANCELED!!!")
                return@forEach
            }
            // Anything thrown while handling this page, such as a read, decrypt or JSON error, is
            // caught here. It reaches onFailure, which reports 104 and lets the loop go on to the
            // next page.
            kotlin.runCatching {
                // Reads the page file named by the description line into a byte stream, which is
                // then decoded as UTF-8 to obtain the ciphertext string.
                val fds = readToByteArrayOutputStream(fileName)
                // A missing restore key is reported through onFailure below.
                (AesKeyManager.getRestoreSecretKey() ?: error("restore key unavailable")).let { secretKey ->
                    val ciphertext = fds.toString("UTF-8")
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "read ciphertext: $ciphertext")
                    // The restore key is looked up again for every page, inside that page's
                    // runCatching, so its absence counts as a failure of each page separately.
                    val plaintext = AesCipher.decryptString(secretKey, ciphertext)
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "plaintext: $plaintext")
                    // A null decrypt result skips the page without an error code. Only a
                    // thrown exception reports 104.
                    plaintext?.let {
                        // The TypeToken subclass supplies the full generic type
                        // List<MemoryCollection>, which gson needs because the element type is
                        // erased at runtime; without it gson would not build MemoryCollection
                        // objects.
                        val memoryCollectionList =
                            gson.fromJson<List<MemoryCollection>>(
                                it,
                                UpgradeMemoryCollectionListType().type
                            )
                        AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "restore content: $memoryCollectionList")
                        // One decoded page stays one inner list, in description-file order, so
                        // each later insert call covers exactly one backup page.
                        memoryCollectionContentList.add(memoryCollectionList)
                    }
                }
            }.onFailure {
                AiMemoryLog.error("AbsTableBackupRestore-$tag", "get content error:${it.message}")
                MigrationConstants.PluginErrorDispatcher.applyErrorMessage(
                    MemoryRestorePlugin,
                    104
                )
            }
        }
        // Each inner list goes to restoreCollectionsToDB separately, giving one batch insert and
        // one progress callback per page.
        castToNestedListCompat(memoryCollectionContentList).forEach {
            restoreCollectionsToDB(it)
        }
        // Label cross references are read only after every collection page has been inserted.
        val lcrLines = FileUtil.readLines(plugin.getFileDescriptor(lcrPagingDesc))
        AiMemoryLog.info("AbsTableBackupRestore-$tag", "lines: ${lcrLines.joinToString(", ")}")
        val lcrStringList = arrayListOf<List<CollectionLabelCrossRef>>()
        lcrLines.forEach { fileName ->
            if (isCanceled) {
                AiMemoryLog.info("AbsTableBackupRestore-$tag", "restore, CANCELED!!!")
                return@forEach
            }
            kotlin.runCatching {
                val fds = readToByteArrayOutputStream(fileName)
                (AesKeyManager.getRestoreSecretKey() ?: error("restore key unavailable")).let { secretKey ->
                    val ciphertext = fds.toString("UTF-8")
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "read ciphertext: $ciphertext")
                    val plaintext = AesCipher.decryptString(secretKey, ciphertext)
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "plaintext: $plaintext")
                    plaintext?.let {
                        val lcrList = gson.fromJson<List<CollectionLabelCrossRef>>(
                            it, UpgradeCollectionLabelRefListType().type
                        )
                        AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "restore content: $lcrList")
                        lcrStringList.add(lcrList)
                    }
                }
            }.onFailure {
                AiMemoryLog.error("AbsTableBackupRestore-$tag", "get content error:${it.message}")
                MigrationConstants.PluginErrorDispatcher.applyErrorMessage(
                    MemoryRestorePlugin,
                    104
                )
            }
        }
        // restoreCollectionsToDB recognizes these pages because their first element is a
        // CollectionLabelCrossRef.
        castToNestedListCompat(lcrStringList).forEach {
            restoreCollectionsToDB(it)
        }

        // Memory cross references come last; their description file is the one written by
        // backupMemoryRefs.
        val mcrLines = FileUtil.readLines(plugin.getFileDescriptor(mcrPagingDesc))
        AiMemoryLog.info("AbsTableBackupRestore-$tag", "lines: ${mcrLines.joinToString(", ")}")
        val mcrStringList = arrayListOf<List<CollectionMemoryCrossRef>>()
        mcrLines.forEach { fileName ->
            if (isCanceled) {
                AiMemoryLog.info("AbsTableBackupRestore-$tag", "restore, CANCELED!!!")
                return@forEach
            }
            kotlin.runCatching {
                val fds = readToByteArrayOutputStream(fileName)
                (AesKeyManager.getRestoreSecretKey() ?: error("restore key unavailable")).let { secretKey ->
                    val ciphertext = fds.toString("UTF-8")
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "read ciphertext: $ciphertext")
                    val plaintext = AesCipher.decryptString(secretKey, ciphertext)
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "plaintext: $plaintext")
                    plaintext?.let {
                        val mcrList = gson.fromJson<List<CollectionMemoryCrossRef>>(
                            it, UpgradeCollectionMemoryRefListType().type
                        )
                        AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "restore content: $mcrList")
                        mcrStringList.add(mcrList)
                    }
                }
            }.onFailure {
                AiMemoryLog.error("AbsTableBackupRestore-$tag", "get content error:${it.message}")
                MigrationConstants.PluginErrorDispatcher.applyErrorMessage(
                    MemoryRestorePlugin,
                    104
                )
            }
        }
        castToNestedListCompat(mcrStringList).forEach {
            restoreCollectionsToDB(it)
        }
    }

    /**
     * Performs the same three-table restore as onUpgrade and also records both versions first. It
     * parses with the token classes that carry no Upgrade or SameVersion prefix and passes pages
     * through castToNestedList.
     */
    override fun onDowngrade(backupVersion: Int, restoreVersion: Int) {
        this.backupVersion = backupVersion
        this.restoreVersion = restoreVersion
        /*读取分页描述文件,逐页恢复*/
        val lines = FileUtil.readLines(plugin.getFileDescriptor(collectionsPagingDesc))
        AiMemoryLog.info("AbsTableBackupRestore-$tag", "lines: ${lines.joinToString(", ")}")
        val memoryCollectionContentList = arrayListOf<List<MemoryCollection>>()
        lines.forEach { fileName ->
            if (isCanceled) {
                AiMemoryLog.info("AbsTableBackupRestore-$tag", "restore, CANCELED!!!")
                return@forEach
            }
            // Per-page handling matches onUpgrade except for the token class given to gson.
            kotlin.runCatching {
                val fds = readToByteArrayOutputStream(fileName)
                (AesKeyManager.getRestoreSecretKey() ?: error("restore key unavailable")).let { secretKey ->
                    val ciphertext = fds.toString("UTF-8")
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "read ciphertext: $ciphertext")
                    val plaintext = AesCipher.decryptString(secretKey, ciphertext)
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "plaintext: $plaintext")
                    plaintext?.let {
                        // MemoryCollectionListType captures the same List<MemoryCollection> type
                        // as the tokens used by the other two restore paths.
                        val memoryCollectionList =
                            gson.fromJson<List<MemoryCollection>>(
                                it,
                                MemoryCollectionListType().type
                            )
                        AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "restore content: $memoryCollectionList")
                        memoryCollectionContentList.add(memoryCollectionList)
                    }
                }
            }.onFailure {
                AiMemoryLog.error("AbsTableBackupRestore-$tag", "get content error:${it.message}")
                MigrationConstants.PluginErrorDispatcher.applyErrorMessage(
                    MemoryRestorePlugin,
                    104
                )
            }
        }
        castToNestedList(memoryCollectionContentList).forEach {
            restoreCollectionsToDB(it)
        }
        val lcrLines = FileUtil.readLines(plugin.getFileDescriptor(lcrPagingDesc))
        AiMemoryLog.info("AbsTableBackupRestore-$tag", "lines: ${lcrLines.joinToString(", ")}")
        val lcrStringList = arrayListOf<List<CollectionLabelCrossRef>>()
        lcrLines.forEach { fileName ->
            if (isCanceled) {
                AiMemoryLog.info("AbsTableBackupRestore-$tag", "restore, CANCELED!!!")
                return@forEach
            }
            kotlin.runCatching {
                val fds = readToByteArrayOutputStream(fileName)
                (AesKeyManager.getRestoreSecretKey() ?: error("restore key unavailable")).let { secretKey ->
                    val ciphertext = fds.toString("UTF-8")
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "read ciphertext: $ciphertext")
                    val plaintext = AesCipher.decryptString(secretKey, ciphertext)
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "plaintext: $plaintext")
                    plaintext?.let {
                        val lcrList = gson.fromJson<List<CollectionLabelCrossRef>>(
                            it, CollectionLabelRefListType().type
                        )
                        AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "restore content: $lcrList")
                        lcrStringList.add(lcrList)
                    }
                }
            }.onFailure {
                AiMemoryLog.error("AbsTableBackupRestore-$tag", "get content error:${it.message}")
                MigrationConstants.PluginErrorDispatcher.applyErrorMessage(
                    MemoryRestorePlugin,
                    104
                )
            }
        }
        castToNestedList(lcrStringList).forEach {
            restoreCollectionsToDB(it)
        }

        val mcrLines = FileUtil.readLines(plugin.getFileDescriptor(mcrPagingDesc))
        AiMemoryLog.info("AbsTableBackupRestore-$tag", "lines: ${mcrLines.joinToString(", ")}")
        val mcrStringList = arrayListOf<List<CollectionMemoryCrossRef>>()
        mcrLines.forEach { fileName ->
            if (isCanceled) {
                AiMemoryLog.info("AbsTableBackupRestore-$tag", "restore, CANCELED!!!")
                return@forEach
            }
            kotlin.runCatching {
                val fds = readToByteArrayOutputStream(fileName)
                (AesKeyManager.getRestoreSecretKey() ?: error("restore key unavailable")).let { secretKey ->
                    val ciphertext = fds.toString("UTF-8")
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "read ciphertext: $ciphertext")
                    val plaintext = AesCipher.decryptString(secretKey, ciphertext)
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "plaintext: $plaintext")
                    plaintext?.let {
                        val mcrList = gson.fromJson<List<CollectionMemoryCrossRef>>(
                            it, CollectionMemoryRefListType().type
                        )
                        AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "restore content: $mcrList")
                        mcrStringList.add(mcrList)
                    }
                }
            }.onFailure {
                AiMemoryLog.error("AbsTableBackupRestore-$tag", "get content error:${it.message}")
                MigrationConstants.PluginErrorDispatcher.applyErrorMessage(
                    MemoryRestorePlugin,
                    104
                )
            }
        }
        castToNestedList(mcrStringList).forEach {
            restoreCollectionsToDB(it)
        }
    }

    /**
     * Restores the same three tables in the same order but does not assign backupVersion or
     * restoreVersion. It parses with the SameVersion token set and iterates the decoded pages
     * directly rather than through a pass-through helper.
     */
    override fun onSameVersion() {
        /*读取分页描述文件,逐页恢复*/
        val lines = FileUtil.readLines(plugin.getFileDescriptor(collectionsPagingDesc))
        AiMemoryLog.info("AbsTableBackupRestore-$tag", "lines: ${lines.joinToString(", ")}")
        val memoryCollectionContentList = arrayListOf<List<MemoryCollection>>()
        lines.forEach { fileName ->
            if (isCanceled) {
                AiMemoryLog.info("AbsTableBackupRestore-$tag", "restore, CANCELED!!!")
                return@forEach
            }
            kotlin.runCatching {
                val fds = readToByteArrayOutputStream(fileName)
                (AesKeyManager.getRestoreSecretKey() ?: error("restore key unavailable")).let { secretKey ->
                    val ciphertext = fds.toString("UTF-8")
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "read ciphertext: $ciphertext")
                    val plaintext = AesCipher.decryptString(secretKey, ciphertext)
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "plaintext: $plaintext")
                    plaintext?.let {
                        val memoryCollectionList =
                            gson.fromJson<List<MemoryCollection>>(
                                it,
                                SameVersionMemoryCollectionListType().type
                            )
                        AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "restore content: $memoryCollectionList")
                        memoryCollectionContentList.add(memoryCollectionList)
                    }
                }
            }.onFailure {
                AiMemoryLog.error("AbsTableBackupRestore-$tag", "get content error:${it.message}")
                MigrationConstants.PluginErrorDispatcher.applyErrorMessage(
                    MemoryRestorePlugin,
                    104
                )
            }
        }
        // Pages are inserted in description-file order: 120 collections backed up as pages of 50,
        // 50 and 20 give three insert calls here.
        memoryCollectionContentList.forEach {
            restoreCollectionsToDB(it)
        }
        val lcrLines = FileUtil.readLines(plugin.getFileDescriptor(lcrPagingDesc))
        AiMemoryLog.info("AbsTableBackupRestore-$tag", "lines: ${lcrLines.joinToString(", ")}")
        val lcrStringList = arrayListOf<List<CollectionLabelCrossRef>>()
        lcrLines.forEach { fileName ->
            if (isCanceled) {
                AiMemoryLog.info("AbsTableBackupRestore-$tag", "restore, CANCELED!!!")
                return@forEach
            }
            kotlin.runCatching {
                val fds = readToByteArrayOutputStream(fileName)
                (AesKeyManager.getRestoreSecretKey() ?: error("restore key unavailable")).let { secretKey ->
                    val ciphertext = fds.toString("UTF-8")
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "read ciphertext: $ciphertext")
                    val plaintext = AesCipher.decryptString(secretKey, ciphertext)
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "plaintext: $plaintext")
                    plaintext?.let {
                        val lcrList = gson.fromJson<List<CollectionLabelCrossRef>>(
                            it, SameVersionCollectionLabelRefListType().type
                        )
                        AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "restore content: $lcrList")
                        lcrStringList.add(lcrList)
                    }
                }
            }.onFailure {
                AiMemoryLog.error("AbsTableBackupRestore-$tag", "get content error:${it.message}")
                MigrationConstants.PluginErrorDispatcher.applyErrorMessage(
                    MemoryRestorePlugin,
                    104
                )
            }
        }
        lcrStringList.forEach {
            restoreCollectionsToDB(it)
        }
        // Same per-page decoding as above, parsed as List<CollectionMemoryCrossRef>.
        val mcrLines = FileUtil.readLines(plugin.getFileDescriptor(mcrPagingDesc))
        AiMemoryLog.info("AbsTableBackupRestore-$tag", "lines: ${mcrLines.joinToString(", ")}")
        val mcrStringList = arrayListOf<List<CollectionMemoryCrossRef>>()
        mcrLines.forEach { fileName ->
            if (isCanceled) {
                AiMemoryLog.info("AbsTableBackupRestore-$tag", "restore, CANCELED!!!")
                return@forEach
            }
            kotlin.runCatching {
                val fds = readToByteArrayOutputStream(fileName)
                (AesKeyManager.getRestoreSecretKey() ?: error("restore key unavailable")).let { secretKey ->
                    val ciphertext = fds.toString("UTF-8")
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "read ciphertext: $ciphertext")
                    val plaintext = AesCipher.decryptString(secretKey, ciphertext)
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "plaintext: $plaintext")
                    plaintext?.let {
                        val mcrList = gson.fromJson<List<CollectionMemoryCrossRef>>(
                            it, SameVersionCollectionMemoryRefListType().type
                        )
                        AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", "restore content: $mcrList")
                        mcrStringList.add(mcrList)
                    }
                }
            }.onFailure {
                AiMemoryLog.error("AbsTableBackupRestore-$tag", "get content error:${it.message}")
                MigrationConstants.PluginErrorDispatcher.applyErrorMessage(
                    MemoryRestorePlugin,
                    104
                )
            }
        }
        mcrStringList.forEach {
            restoreCollectionsToDB(it)
        }
    }

    /**
     * reset must run first, because page counters and name lists are instance fields. Without it,
     * a second backup on the same object would keep numbering from the last index and list the
     * previous run's page names again in the description files. The tables are then paged in the
     * order restore reads them.
     */
    override fun backup() {
        reset()
        pageAndBackupCollections()
        backupLabelRefs()
        backupMemoryRefs()
    }

    /**
     * Collections are paged twice, isDelete false and then true, into one shared page list and one
     * description file, so restore sees both sets as a single sequence of pages.
     */
    private fun pageAndBackupCollections() {
        pageCollections(
            isDelete = false,
            pagingPrefix = "memory_collections_page_",
            descFileName = "memory_backup_collections_paging_desc"
        )
        pageCollections(
            isDelete = true,
            pagingPrefix = "memory_collections_page_",
            descFileName = "memory_backup_collections_paging_desc"
        )
        AiMemoryLog.info(TAG, "file_desc: memoryCollectionPageList: ${memoryCollectionPageList.joinToString(",")}")
        // The description file is written even when no page was saved; the list is then empty.
        writeDescFile(
            memoryCollectionPageList,
            "memory_backup_collections_paging_desc"
        )
    }

    /**
     * Reads one isDelete slice of collections from CollectionRepository using limit 50 and a
     * growing offset. Each non-empty page is saved as its own encrypted file, and its name is
     * recorded on success. isCanceled is checked only on entry, so once the loop starts it runs to
     * the last page. progressCallback fires once per call after the loop, and not when the call
     * returns early on cancel.
     */
    private fun pageCollections(
        isDelete: Boolean,
        pagingPrefix: String,
        descFileName: String,
    ) {
        if (isCanceled) {
            AiMemoryLog.info(TAG, "backupCollections, CANCELED!!!")
            return
        }
        // Rows requested per query, and also the threshold used by the last-page test below.
        val limit = 50

        val beginTime = System.currentTimeMillis()

        var isFinished = false
        // Advances by limit each round, giving offsets 0, 50, 100 and so on.
        var currentOffset = 0
        while (!isFinished) {
            /*1, 分页读取*/
            val aiCollection =
                CollectionRepository.getAllCollections(isDelete, limit, currentOffset)
            AiMemoryLog.info(
                TAG,
                "backupCollections: paging read: limit: $limit, pageIndex: $collectionPageIndex, offset: $currentOffset, " +
                    "isDelete: $isDelete, pagingPrefix: $pagingPrefix, descFileName: $descFileName, " +
                    "readCount: ${aiCollection.size}"
            )

            // The index is incremented before the emptiness check, so an empty final read still
            // uses up a number. With exactly 100 rows the reads return 50, 50 and 0, and files
            // memory_collections_page_1 and _2 are written. Index 3 is consumed with no file, and
            // the isDelete=true pass then starts at _4.
            collectionPageIndex++
            currentOffset += limit
            /*2, 分页保存*/
            val collectionPageFileName =
                pagingPrefix + collectionPageIndex
            // An empty read produces no file. A failed save is reported inside
            // savePageOfCollections and its name is left out of the list, so restore never asks
            // for it.
            if (aiCollection.isNotEmpty()) {
                val isSuccess = savePageOfCollections(aiCollection, collectionPageFileName)
                if (isSuccess) {
                    memoryCollectionPageList.add(collectionPageFileName)
                }
            }

            /*3, 判断是否是最后一页*/
            if (aiCollection.isEmpty() || aiCollection.size < limit) {
                // 读取到了最后一页数据,告知分页结束
                AiMemoryLog.info(
                    TAG,
                    "read backupCollections from db complete, memoryCollectionPageList.size: ${memoryCollectionPageList.size}, " +
                        "pageIndex: $collectionPageIndex, cost ${System.currentTimeMillis() - beginTime}"
                )
                // A short or empty page ends the loop: 120 rows come back as 50, 50 and 20, and
                // the loop finishes on the third query without a fourth.
                isFinished = true
            }
        }

        // Fires once per isDelete pass, so a full collection backup signals progress twice from
        // here.
        progressCallback?.invoke()
    }

    /**
     * Uses the same paging scheme as pageCollections for collection–label cross refs, with
     * lcrPageIndex and lcrPageList. It returns without logging on cancel and never fires
     * progressCallback itself, which is left to backupLabelRefs.
     */
    private fun pageCollectionLabelRefs(
        isDelete: Boolean,
        pagingPrefix: String,
        descFileName: String,
    ) {
        if (isCanceled) {
            return
        }
        val limit = 50

        val beginTime = System.currentTimeMillis()

        var isFinished = false
        var currentOffset = 0
        while (!isFinished) {
            /*1, 分页读取*/
            val aiCollectionLcr =
                CollectionRepository.getCollectionLabelCrossRefs(isDelete, limit, currentOffset)
            AiMemoryLog.info(
                TAG,
                "backupCollectionsLcr: paging read: limit: $limit, pageIndex: $lcrPageIndex, offset: $currentOffset, " +
                    "isDelete: $isDelete, pagingPrefix: $pagingPrefix, descFileName: $descFileName, " +
                    "readCount: ${aiCollectionLcr.size}"
            )

            // Because lcrPageIndex is shared across calls, the isDelete=true pass numbers its
            // pages after those of the false pass.
            lcrPageIndex++
            currentOffset += limit
            /*2, 分页保存*/
            val collectionPageFileName =
                pagingPrefix + lcrPageIndex
            if (aiCollectionLcr.isNotEmpty()) {
                val isSuccess = savePageOfLabelRefs(aiCollectionLcr, collectionPageFileName)
                if (isSuccess) {
                    lcrPageList.add(collectionPageFileName)
                }
            }

            /*3, 判断是否是最后一页*/
            if (aiCollectionLcr.isEmpty() || aiCollectionLcr.size < limit) {
                // 读取到了最后一页数据,告知分页结束
                AiMemoryLog.info(
                    TAG,
                    "read backupCollectionsLcr from db complete, memoryCollectionLcrPageList.size: ${lcrPageList.size}, " +
                        "pageIndex: $lcrPageIndex, cost ${System.currentTimeMillis() - beginTime}"
                )
                isFinished = true
            }
        }
    }

    /**
     * Pages collection–memory cross refs into files numbered by mcrPageIndex and listed in
     * mcrPageList.
     */
    private fun pageCollectionMemoryRefs(
        isDelete: Boolean,
        pagingPrefix: String,
        descFileName: String,
    ) {
        if (isCanceled) {
            return
        }
        val limit = 50

        val beginTime = System.currentTimeMillis()

        var isFinished = false
        var currentOffset = 0
        while (!isFinished) {
            /*1, 分页读取*/
            val aiCollectionMcr =
                CollectionRepository.getCollectionMemoryCrossRefs(
                    false, limit, currentOffset
                )
            AiMemoryLog.info(
                TAG,
                "backupCollectionsMcr: paging read: limit: $limit, pageIndex: $mcrPageIndex, offset: $currentOffset, " +
                    "isDelete: $isDelete, pagingPrefix: $pagingPrefix, descFileName: $descFileName, " +
                    "readCount: ${aiCollectionMcr.size}"
            )

            // The offset is derived from the page counter rather than added to. After the first
            // page mcrPageIndex is 1 and the next offset is 50, and after the second it is 100.
            // This equals a step of 50 per round because mcrPageIndex starts at 0 after reset and
            // this function runs once per backup.
            mcrPageIndex++
            currentOffset = limit * mcrPageIndex
            /*2, 分页保存*/
            val collectionPageFileName =
                pagingPrefix + mcrPageIndex
            if (aiCollectionMcr.isNotEmpty()) {
                val isSuccess = savePageOfMemoryRefs(aiCollectionMcr, collectionPageFileName)
                if (isSuccess) {
                    mcrPageList.add(collectionPageFileName)
                }
            }

            /*3, 判断是否是最后一页*/
            if (aiCollectionMcr.isEmpty() || aiCollectionMcr.size < limit) {
                // 读取到了最后一页数据,告知分页结束
                AiMemoryLog.info(
                    TAG,
                    "read backupCollectionsMcr from db complete, memoryCollectionMcrPageList.size: ${mcrPageList.size}, " +
                        "pageIndex: $mcrPageIndex, cost ${System.currentTimeMillis() - beginTime}"
                )
                isFinished = true
            }
        }
    }

    /**
     * Inserts one decoded page, choosing the repository batch insert by the runtime type of its
     * first element, since T is erased and the list itself carries no type. All elements are
     * assumed to share the first one's type, and each row passes through clearCloudFields before
     * insertion. Returns an empty list when canceled or when the type is not recognized; the
     * restore callers ignore the result.
     */
    private fun <T> restoreCollectionsToDB(collectionsList: List<T>): List<T> {
        if (isCanceled) {
            AiMemoryLog.debug(TAG, "restore CANCELED!")
            return emptyList()
        }
        // An empty page has no first item, so firstOrNull yields null and the page falls to the
        // else branch, which logs the unknown-type error and inserts nothing.
        return when (val firstItem = collectionsList.firstOrNull()) {
            is MemoryCollection -> {
                // It's safe to cast here since we checked the first item
                @Suppress("UNCHECKED_CAST")
                val memoryCollections = collectionsList as List<MemoryCollection>

                // Progress is signalled before the insert is attempted, once per page.
                progressCallback?.invoke()

                CollectionRepository.batchInsertCollectionsWithReplace(
                    memoryCollections.map { it.clearCloudFields() }
                ) as List<T>
            }

            is CollectionMemoryCrossRef -> {
                @Suppress("UNCHECKED_CAST")
                val memoryCrossRefs = collectionsList as List<CollectionMemoryCrossRef>

                progressCallback?.invoke()

                CollectionRepository.batchInsertCollectionsMcrWithReplace(
                    memoryCrossRefs.map { it.clearCloudFields() }
                ) as List<T>
            }

            is CollectionLabelCrossRef -> {
                @Suppress("UNCHECKED_CAST")
                val labelCrossRefs = collectionsList as List<CollectionLabelCrossRef>

                progressCallback?.invoke()

                CollectionRepository.batchInsertCollectionsLcrWithReplace(
                    labelCrossRefs.map { it.clearCloudFields() }
                ) as List<T>
            }

            else -> {
                // Reached for an empty page or for an element of any other type; nothing is
                // written for that page.
                AiMemoryLog.error(TAG, "Unknown type in collectionsList")
                emptyList()
            }
        }
    }

    /**
     * Serializes one page with createGson and writes it encrypted under fileName. It reports 117
     * to the backup plugin when writeEncryptedList returns false, and the returned Boolean tells
     * the caller whether to list the page.
     */
    private fun savePageOfLabelRefs(
        collectionLabelCrossRefList: List<CollectionLabelCrossRef>,
        fileName: String
    ): Boolean {
        // The empty branch writes the literal "[]", but the paging loop calls this only with
        // non-empty pages.
        val json = if (collectionLabelCrossRefList.isEmpty()) {
            AiMemoryLog.info(TAG, "collectionLabelCrossRefList is empty!")
            "[]"
        } else {
            createGson().toJson(collectionLabelCrossRefList)
        }
        return writeEncryptedList(json, fileName).also {
            if (!it) {
                MigrationConstants.PluginErrorDispatcher.applyErrorMessage(
                    MemoryBackupPlugin, 117
                )
            }
        }
    }

    /**
     * Works like savePageOfLabelRefs for memory cross refs, reporting 115 on a failed write.
     */
    private fun savePageOfMemoryRefs(
        collectionMemoryCrossRefList: List<CollectionMemoryCrossRef>,
        fileName: String
    ): Boolean {
        val json = if (collectionMemoryCrossRefList.isEmpty()) {
            AiMemoryLog.info(TAG, "collectionMemoryCrossRefList is empty!")
            "[]"
        } else {
            createGson().toJson(collectionMemoryCrossRefList)
        }
        return writeEncryptedList(json, fileName).also {
            if (!it) {
                MigrationConstants.PluginErrorDispatcher.applyErrorMessage(
                    MemoryBackupPlugin, 115
                )
            }
        }
    }

    /**
     * Works like the other save helpers for collections, reporting 113 on a failed write. Restore
     * parses what this writes with a token for List<MemoryCollection>, so the two must keep
     * agreeing on the element type.
     */
    private fun savePageOfCollections(
        memoryCollections: List<MemoryCollection>,
        fileName: String
    ): Boolean {
        val json = if (memoryCollections.isEmpty()) {
            AiMemoryLog.info(TAG, "memoryCollections is empty!")
            "[]"
        } else {
            createGson().toJson(memoryCollections)
        }
        return writeEncryptedList(json, fileName).also {
            if (!it) {
                MigrationConstants.PluginErrorDispatcher.applyErrorMessage(
                    MemoryBackupPlugin,
                    113
                )
            }
        }
    }

    /**
     * Runs two passes, isDelete false and then true, that share lcrPageIndex and lcrPageList, then
     * writes one description file and fires one progress signal. The description write and the
     * signal happen even when both paging passes returned early on cancel.
     */
    private fun backupLabelRefs() {
        pageCollectionLabelRefs(
            isDelete = false,
            pagingPrefix = "memory_collection_lcr_page_",
            descFileName = "memory_backup_collection_lcr_paging_desc"
        )
        pageCollectionLabelRefs(
            isDelete = true,
            pagingPrefix = "memory_collection_lcr_page_",
            descFileName = "memory_backup_collection_lcr_paging_desc"
        )
        AiMemoryLog.info(TAG, "file_desc: memoryCollectionLcrPageList: ${lcrPageList.joinToString(",")}")
        writeDescFile(
            lcrPageList,
            "memory_backup_collection_lcr_paging_desc"
        )
        progressCallback?.invoke()
    }

    /**
     * A single paging pass, followed by the description file and one progress signal.
     */
    private fun backupMemoryRefs() {
        pageCollectionMemoryRefs(
            isDelete = false,
            pagingPrefix = "memory_collection_mcr_page_",
            descFileName = "memory_backup_collection_mcr_paging_desc"
        )
        AiMemoryLog.info(TAG, "file_desc: memoryCollectionMcrPageList: ${mcrPageList.joinToString(",")}")
        writeDescFile(
            mcrPageList,
            "memory_backup_collection_mcr_paging_desc"
        )
        progressCallback?.invoke()
    }

    /**
     * Calls the parent reset first, then zeroes the three page counters and empties the three name
     * lists, so the next backup numbers its pages from 1 again.
     */
    override fun reset() {
        super.reset()
        collectionPageIndex = 0
        lcrPageIndex = 0
        mcrPageIndex = 0
        memoryCollectionPageList.clear()
        lcrPageList.clear()
        mcrPageList.clear()
    }

    companion object {
        /**
         * Holds the same string as the instance tag and is used for the backup-side logs and in
         * restoreCollectionsToDB.
         */
        private const val TAG = "CollectionBackupRestore"
    }

    /**
     * Subclasses whose .type is passed to gson.fromJson to fix the list element type. The Upgrade set is
     * used by onUpgrade.
     */
    class UpgradeMemoryCollectionListType : TypeToken<List<MemoryCollection>>()
    class UpgradeCollectionLabelRefListType : TypeToken<List<CollectionLabelCrossRef>>()
    class UpgradeCollectionMemoryRefListType : TypeToken<List<CollectionMemoryCrossRef>>()
    /**
     * The SameVersion set is used by onSameVersion. It captures the same types as the Upgrade set.
     */
    class SameVersionMemoryCollectionListType : TypeToken<List<MemoryCollection>>()
    class SameVersionCollectionLabelRefListType : TypeToken<List<CollectionLabelCrossRef>>()
    class SameVersionCollectionMemoryRefListType : TypeToken<List<CollectionMemoryCrossRef>>()
    /**
     * The unprefixed set of three tokens is the one onDowngrade parses with.
     */
    class MemoryCollectionListType : TypeToken<List<MemoryCollection>>()
    class CollectionLabelRefListType : TypeToken<List<CollectionLabelCrossRef>>()
    class CollectionMemoryRefListType : TypeToken<List<CollectionMemoryCrossRef>>()
}
