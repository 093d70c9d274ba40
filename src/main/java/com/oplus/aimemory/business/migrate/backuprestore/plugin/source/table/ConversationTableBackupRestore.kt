/*
 * Backs up two conversation tables, session thinks and conversations, as encrypted JSON page files
 * and restores them when the versions match, on upgrade or on downgrade. Backup loads every row of
 * a table, splits the rows into pages of PAGE_SIZE, and writes each page through
 * writeEncryptedList. It then writes the names of the pages that were saved into a description
 * file for that table. Restore reads that description file line by line, decrypts each named page
 * with the restore key, parses it with gson, and keeps every page in memory before inserting the
 * pages one batch at a time. In both directions sessions are handled before conversations. The
 * page counters and name lists are fields, so reset() has to clear them before each backup.
 */
package com.oplus.aimemory.business.migrate.backuprestore.plugin.source.table

import com.google.gson.reflect.TypeToken
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.business.migrate.MigrationConstants
import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryBackupPlugin
import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryRestorePlugin
import com.oplus.aimemory.business.migrate.backuprestore.plugin.uitl.FileUtil
import com.oplus.aimemory.business.migrate.crypto.AesCipher
import com.oplus.aimemory.business.migrate.crypto.AesKeyManager
import com.oplus.aimemory.db.conversation.ConversationRepository
import com.oplus.aimemory.db.conversation.ConversationStore
import com.oplus.aimemory.db.conversation.bean.Conversation
import com.oplus.aimemory.db.conversation.bean.SessionThink
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.backup.sdk.component.plugin.AbstractPlugin

/**
 * The plugin and databaseDir are passed on to AbstractTableBackupRestore, and this.databaseDir is
 * read back here to build the description file paths that restore opens.
 */
class ConversationTableBackupRestore(
    plugin: AbstractPlugin,
    databaseDir: String
) : AbstractTableBackupRestore(plugin, databaseDir) {
    /**
     * Each path is databaseDir with the description name appended as is, so any path separator has
     * to be part of databaseDir. Restore opens these full paths, while backup passes only the bare
     * name to writeDescFile.
     */
    private val sessionPagingDescPath = this.databaseDir + MEMORY_SESSION_PAGING_DESC
    private val conversationPagingDescPath = this.databaseDir + MEMORY_CONVERSATION_PAGING_DESC
    /**
     * These page counters are one-based because each is incremented before a page name is built,
     * so the first session page is memory_deepseek_session_page_1. They are fields, not locals, so
     * they keep counting across backups until reset() sets them back to zero.
     */
    private var sessionPageIndex = 0
    private var conversationPageIndex = 0
    override var tag = "ConversationBackupRestore"
    private var statusText = ""
    /**
     * Each list holds, in write order, the names of the pages whose write succeeded. These names
     * become the lines of the description file, so a page that failed to write is never listed and
     * restore never looks for it.
     */
    private val sessionPageNames = mutableListOf<String>()
    private val conversationPageNames = mutableListOf<String>()
    /**
     * The store is created on first use through getConversationDao, not when the object is built,
     * and Kotlin's default lazy makes that first creation synchronized.
     */
    private val repository: Lazy<ConversationStore> = lazy { createConversationRepository() }

    override fun backup() {
        // reset() runs first so page numbering starts again at 1 and both name lists are empty.
        // Without it, a second backup on the same object would carry old names into the new
        // description files.
        reset()
        backupAllPages()
    }

    private fun backupAllPages() {
        // Sessions are paged before conversations. A cancel during sessions returns only from
        // backupSessionPages, so backupConversationPages still starts and checks isCanceled on its
        // first page.
        backupSessionPages(
            MEMORY_SESSION_PAGE_MODEL_NAME,
            MEMORY_SESSION_PAGING_DESC
        )
        backupConversationPages(
            descFileName = MEMORY_CONVERSATION_PAGING_DESC,
            pageModelName = MEMORY_CONVERSATION_PAGE_MODEL_NAME
        )
    }

    private fun backupSessionPages(
        pageModelName: String,
        descFileName: String
    ) {
        val now = System.currentTimeMillis()
        var offset = 0
        var totalCount = 0
        // Every session row is loaded at once and then split in memory. chunked gives lists of
        // PAGE_SIZE with a shorter last list, so 120 rows become pages of 50, 50 and 20. An empty
        // table gives no pages, no progress calls and no description file.
        getConversationDao().getAllSessionThinks().chunked(PAGE_SIZE)
            .forEach { sessionThinkPageList ->
            val readCount = sessionThinkPageList.size
            AiMemoryLog.info(
                tag = tag,
                msg = "backupSessions: paging read: limit: ${PAGE_SIZE}, " +
                        "pageIndex: $sessionPageIndex, offset: $offset, " +
                        ", descFileName: $descFileName, readCount: $readCount"
            )
            // Because forEach is inline, this return leaves backupSessionPages itself. The
            // description file below is therefore not written for a cancelled run, even if some
            // pages were already written.
            if (isCanceled) {
                AiMemoryLog.info(tag = tag, msg = "backupSessions, CANCELED!!!")
                return
            }
            totalCount += readCount
            if (readCount > 0) {
                // offset only feeds the log line. After page 1 it is 50, so the next pass logs
                // pageIndex 1, offset 50 before it moves on to page 2.
                sessionPageIndex++
                offset = sessionPageIndex * PAGE_SIZE
                val pageName = pageModelName + sessionPageIndex
                // On a failed write, writeSessionPage reports error 123 and returns false. The
                // page number is still used up but the name is left out of the list, so the listed
                // pages can skip a number, for example _1 and _3.
                if (writeSessionPage(sessionThinkPageList, pageName)) {
                    sessionPageNames.add(pageName)
                }
            }
            // This completion log fires only for a short last page. With exactly 100 rows both
            // pages hold 50, so nothing is logged here.
            if (readCount == 0 || readCount < PAGE_SIZE) {
                AiMemoryLog.info(
                    tag = tag,
                    msg = "read backupSessions from db complete, " +
                            "sessionThinkPageList.size: ${sessionPageNames.size}, " +
                            "pageIndex: $sessionPageIndex, " +
                            "cost ${System.currentTimeMillis() - now}, totalCount: $totalCount"
                )
            }
            // Progress is signalled once for each page read, whether or not its write succeeded.
            progressCallback?.invoke()
        }
        // The description file is written only when at least one page was written successfully.
        if (sessionPageNames.isNotEmpty()) {
            writeDescFile(sessionPageNames, descFileName)
        }
    }

    private fun backupConversationPages(
        pageModelName: String,
        descFileName: String
    ) {
        val now = System.currentTimeMillis()
        var offset = 0
        var totalCount = 0
        // Conversations use the same paging as sessions, with their own counter and name list. A
        // failed conversation page write is reported as error 121.
        getConversationDao().getAllConversations()
            .chunked(PAGE_SIZE)
            .forEach { conversationPageList ->
            val readCount = conversationPageList.size
            AiMemoryLog.info(
                tag = tag,
                msg = "backupConversations: paging read: limit: ${PAGE_SIZE}, " +
                        "pageIndex: $conversationPageIndex, offset: $offset, " +
                        ", descFileName: $descFileName, readCount: $readCount"
            )
            if (isCanceled) {
                AiMemoryLog.info(tag = tag, msg = "backupConversations, CANCELED!!!")
                // This is again a non-local return, so no conversation description file is written
                // after a cancel.
                return
            }
            totalCount += readCount
            if (readCount > 0) {
                conversationPageIndex++
                offset = conversationPageIndex * PAGE_SIZE
                val pageName = pageModelName + conversationPageIndex
                if (writeConversationPage(conversationPageList, pageName)) {
                    conversationPageNames.add(pageName)
                }
            }
            if (readCount == 0 || readCount < PAGE_SIZE) {
                AiMemoryLog.info(
                    tag = tag,
                    msg = "read backupConversations from db complete, " +
                            "conversationPageList.size: ${conversationPageNames.size}, " +
                            "pageIndex: $conversationPageIndex, " +
                            "cost ${System.currentTimeMillis() - now}, totalCount: $totalCount"
                )
            }
            progressCallback?.invoke()
        }
        if (conversationPageNames.isNotEmpty()) {
            writeDescFile(conversationPageNames, descFileName)
        }
    }

    /**
     * Every page listed in the session description is read and parsed before any session row is
     * inserted. The conversation description is read only after the session inserts, so all parsed
     * pages of one table sit in memory between reading and inserting.
     */
    override fun onSameVersion() {
        // Each line of the description file is taken as a page name and passed to
        // readToByteArrayOutputStream, and the order of the lines becomes the order of the
        // inserts.
        val sessionPagingLines = FileUtil.readLines(plugin.getFileDescriptor(sessionPagingDescPath))
        AiMemoryLog.info(tag = "AbsTableBackupRestore-$tag", msg = "lines: ${sessionPagingLines.joinToString(separator = ", ")}")
        val sessionThinkPageData = mutableListOf<List<SessionThink>>()
        sessionPagingLines.forEach { sessionPageName ->
            if (isCanceled) {
                AiMemoryLog.info(tag = "AbsTableBackupRestore-$tag", msg = "restore, CANCELED!!!")
                // return@forEach skips only this page name. The loop still visits the remaining
                // names and tests the flag for each one. Pages already collected still go to
                // insertSessionBatches, which checks the flag on its own.
                return@forEach
            }
            try {
                val encryptedContent = readToByteArrayOutputStream(sessionPageName)
                // The restore key is fetched again for every page.
                val key = AesKeyManager.getRestoreSecretKey()
                // A missing restore key is reported through the catch below.
                if (key != null) {
                    // The page bytes are decoded as UTF-8 text because AesCipher.decryptString
                    // takes the ciphertext as a String.
                    val encrypted = encryptedContent.toString("UTF-8")
                    AiMemoryLog.debugLong(tag = "AbsTableBackupRestore-$tag", msg = "read ciphertext: $encrypted")
                    val content = AesCipher.decryptString(key, encrypted)
                    AiMemoryLog.debugLong(tag = "AbsTableBackupRestore-$tag", msg = "plaintext: $content")
                    // A null result from decryptString drops this page with no error log and no
                    // error code, unlike a throw, which goes to the catch.
                    if (content != null) {
                        // The anonymous TypeToken keeps SessionThink as the element type, so gson
                        // builds SessionThink objects rather than generic maps.
                        val backupContent:List<SessionThink> =
                            gson.fromJson(
                                content,
                                object : TypeToken<List<SessionThink>>() {}.type
                            )
                        AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", msg = "restore content: $backupContent")
                        sessionThinkPageData.add(backupContent)
                    }
                } else error("restore key unavailable")
            } catch (e: Throwable) {
                AiMemoryLog.error("AbsTableBackupRestore-$tag", msg = "get content error:${e.message}")
                MigrationConstants.PluginErrorDispatcher
                    .applyErrorMessage(
                        MemoryRestorePlugin,
                        104
                    )
            }
        }
        // Inserting starts only after every listed session page has been handled, and a page lost
        // above is simply missing from the batches.
        insertSessionBatches(sessionThinkPageData)

        val conversationPagingLines = FileUtil.readLines(plugin.getFileDescriptor(conversationPagingDescPath))
        AiMemoryLog.info(tag = "AbsTableBackupRestore-$tag", msg = "lines: ${conversationPagingLines.joinToString(separator = ", ")}")
        val conversationPageData = mutableListOf<List<Conversation>>()
        // Conversation pages go through the same read, decrypt and parse steps, and each failure
        // is again reported as error 104 without stopping the loop.
        conversationPagingLines.forEach { conversationPageName ->
            if (isCanceled) {
                AiMemoryLog.info(tag = "AbsTableBackupRestore-$tag", msg = "restore, CANCELED!!!")
                return@forEach
            }
            try {
                val encryptedContent = readToByteArrayOutputStream(conversationPageName)
                // A missing restore key is reported through the catch below.
                val key = AesKeyManager.getRestoreSecretKey()
                if (key != null) {
                    val encrypted = encryptedContent.toString("UTF-8")
                    AiMemoryLog.debugLong(tag = "AbsTableBackupRestore-$tag", msg = "read ciphertext: $encrypted")
                    val content = AesCipher.decryptString(key, encrypted)
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", msg = "plaintext: $content")
                    if (content != null) {
                        val backupContent:List<Conversation> =
                            gson.fromJson(
                                content,
                                object : TypeToken<List<Conversation>>() {}.type
                            )
                        AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", msg = "restore content: $backupContent")
                        conversationPageData.add(backupContent)
                    }
                } else error("restore key unavailable")
            } catch (e: Throwable) {
                AiMemoryLog.error("AbsTableBackupRestore-$tag", msg = "get content error:${e.message}")
                MigrationConstants.PluginErrorDispatcher
                    .applyErrorMessage(
                        MemoryRestorePlugin,
                        104
                    )
            }
        }
        insertConversationBatches(conversationPageData)
    }

    /**
     * Both versions are stored in base-class fields before anything is read. The restore steps
     * below match onSameVersion, except that each table's collected pages pass through
     * castToListOfListsForUpgrade before they are inserted.
     */
    override fun onUpgrade(backupVersion: Int, restoreVersion: Int) {
        this.backupVersion = backupVersion
        this.restoreVersion = restoreVersion

        val sessionPagingLines = FileUtil.readLines(plugin.getFileDescriptor(sessionPagingDescPath))
        AiMemoryLog.info(tag = "AbsTableBackupRestore-$tag", msg = "lines: ${sessionPagingLines.joinToString(separator = ", ")}")
        val sessionThinkPageData = mutableListOf<List<SessionThink>>()
        sessionPagingLines.forEach { sessionPageName ->
            if (isCanceled) {
                AiMemoryLog.info(tag = "AbsTableBackupRestore-$tag", msg = "restore, CANCELED!!!")
                return@forEach
            }
            try {
                val encryptedContent = readToByteArrayOutputStream(sessionPageName)
                val key = AesKeyManager.getRestoreSecretKey()
                if (key != null) {
                    val encrypted = encryptedContent.toString("UTF-8")
                    AiMemoryLog.debugLong(tag = "AbsTableBackupRestore-$tag", msg = "read ciphertext: $encrypted")
                    val content = AesCipher.decryptString(key, encrypted)
                    AiMemoryLog.debugLong(tag = "AbsTableBackupRestore-$tag", msg = "plaintext: $content")
                    if (content != null) {
                        val backupContent:List<SessionThink> =
                            gson.fromJson(
                                content,
                                object : TypeToken<List<SessionThink>>() {}.type
                            )
                        AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", msg = "restore content: $backupContent")
                        sessionThinkPageData.add(backupContent)
                    }
                } else error("restore key unavailable")
            } catch (e: Throwable) {
                AiMemoryLog.error("AbsTableBackupRestore-$tag", msg = "get content error:${e.message}")
                MigrationConstants.PluginErrorDispatcher
                    .applyErrorMessage(
                        MemoryRestorePlugin,
                        104
                    )
            }
        }
        // castToListOfListsForUpgrade returns this same list object with its type changed.
        insertSessionBatches(castToListOfListsForUpgrade(sessionThinkPageData))

        val conversationPagingLines = FileUtil.readLines(plugin.getFileDescriptor(conversationPagingDescPath))
        AiMemoryLog.info(tag = "AbsTableBackupRestore-$tag", msg = "lines: ${conversationPagingLines.joinToString(separator = ", ")}")
        val conversationPageData = mutableListOf<List<Conversation>>()
        conversationPagingLines.forEach { conversationPageName ->
            if (isCanceled) {
                AiMemoryLog.info(tag = "AbsTableBackupRestore-$tag", msg = "restore, CANCELED!!!")
                return@forEach
            }
            try {
                val encryptedContent = readToByteArrayOutputStream(conversationPageName)
                val key = AesKeyManager.getRestoreSecretKey()
                if (key != null) {
                    val encrypted = encryptedContent.toString("UTF-8")
                    AiMemoryLog.debugLong(tag = "AbsTableBackupRestore-$tag", msg = "read ciphertext: $encrypted")
                    val content = AesCipher.decryptString(key, encrypted)
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", msg = "plaintext: $content")
                    if (content != null) {
                        val backupContent:List<Conversation> =
                            gson.fromJson(
                                content, object : TypeToken<List<Conversation>>() {}.type
                            )
                        AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", msg = "restore content: $backupContent")
                        conversationPageData.add(backupContent)
                    }
                } else error("restore key unavailable")
            } catch (e: Throwable) {
                AiMemoryLog.error("AbsTableBackupRestore-$tag", msg = "get content error:${e.message}")
                MigrationConstants.PluginErrorDispatcher
                    .applyErrorMessage(
                        MemoryRestorePlugin,
                        104
                    )
            }
        }
        insertConversationBatches(castToListOfListsForUpgrade(conversationPageData))
    }

    /**
     * Both versions are stored in base-class fields first. Then sessions and then conversations
     * are read, decrypted and parsed exactly as in onSameVersion, and each table's pages pass
     * through castToListOfListsForDowngrade before they are inserted.
     */
    override fun onDowngrade(backupVersion: Int, restoreVersion: Int) {
        this.backupVersion = backupVersion
        this.restoreVersion = restoreVersion

        val sessionPagingLines = FileUtil.readLines(plugin.getFileDescriptor(sessionPagingDescPath))
        AiMemoryLog.info(tag = "AbsTableBackupRestore-$tag", msg = "lines: ${sessionPagingLines.joinToString(separator = ", ")}")
        val sessionThinkPageData = mutableListOf<List<SessionThink>>()
        sessionPagingLines.forEach { sessionPageName ->
            if (isCanceled) {
                AiMemoryLog.info(tag = "AbsTableBackupRestore-$tag", msg = "restore, CANCELED!!!")
                return@forEach
            }
            try {
                val encryptedContent = readToByteArrayOutputStream(sessionPageName)
                val key = AesKeyManager.getRestoreSecretKey()
                if (key != null) {
                    val encrypted = encryptedContent.toString("UTF-8")

                    AiMemoryLog.debugLong(tag = "AbsTableBackupRestore-$tag", msg = "read ciphertext: $encrypted")
                    val content = AesCipher.decryptString(key, encrypted)
                    AiMemoryLog.debugLong(tag = "AbsTableBackupRestore-$tag", msg = "plaintext: $content")
                    if (content != null) {
                        val backupContent: List<SessionThink> =
                            gson.fromJson(
                                content,
                                object : TypeToken<List<SessionThink>>() {}.type
                            )
                        AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", msg = "restore content: $backupContent")
                        sessionThinkPageData.add(backupContent)
                    }
                } else error("restore key unavailable")
            } catch (e: Throwable) {
                AiMemoryLog.error("AbsTableBackupRestore-$tag", msg = "get content error:${e.message}")
                MigrationConstants.PluginErrorDispatcher
                    .applyErrorMessage(
                        MemoryRestorePlugin,
                        104
                    )
            }
        }
        // castToListOfListsForDowngrade returns the same list, just retyped.
        insertSessionBatches(castToListOfListsForDowngrade(sessionThinkPageData))

        val conversationPagingLines = FileUtil.readLines(plugin.getFileDescriptor(conversationPagingDescPath))
        AiMemoryLog.info(tag = "AbsTableBackupRestore-$tag", msg = "lines: ${conversationPagingLines.joinToString(separator = ", ")}")
        val conversationPageData = mutableListOf<List<Conversation>>()
        conversationPagingLines.forEach { conversationPageName ->
            if (isCanceled) {
                AiMemoryLog.info(tag = "AbsTableBackupRestore-$tag", msg = "restore, CANCELED!!!")
                return@forEach
            }
            try {
                val encryptedContent = readToByteArrayOutputStream(conversationPageName)
                val key = AesKeyManager.getRestoreSecretKey()
                if (key != null) {
                    val encrypted = encryptedContent.toString("UTF-8")

                    AiMemoryLog.debugLong(tag = "AbsTableBackupRestore-$tag", msg = "read ciphertext: $encrypted")
                    val content = AesCipher.decryptString(key, encrypted)
                    AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", msg = "plaintext: $content")
                    if (content != null) {
                        val backupContent: List<Conversation> = gson.fromJson(
                            content, object : TypeToken<List<Conversation>>() {}.type
                        )
                        AiMemoryLog.debugLong("AbsTableBackupRestore-$tag", msg = "restore content: $backupContent")
                        conversationPageData.add(backupContent)
                    }
                } else error("restore key unavailable")
            } catch (e: Throwable) {
                AiMemoryLog.error("AbsTableBackupRestore-$tag", msg = "get content error:${e.message}")
                MigrationConstants.PluginErrorDispatcher
                    .applyErrorMessage(
                        MemoryRestorePlugin,
                        104
                    )
            }
        }
        insertConversationBatches(castToListOfListsForDowngrade(conversationPageData))
    }

    /**
     * The cast is unchecked because type arguments are erased at runtime. No element is inspected,
     * so a wrong element type would only show up as a ClassCastException where that element is
     * used.
     */
    fun <T> castToListOfListsForDowngrade(restoreData: List<List<out T>>): List<List<T>> {
        return restoreData as List<List<T>>
    }

    /**
     * Same body as castToListOfListsForDowngrade: the same list comes back unchecked and uncopied.
     */
    fun <T> castToListOfListsForUpgrade(restoreData: List<List<out T>>): List<List<T>> {
        return restoreData as List<List<T>>
    }

    private fun insertConversationBatches(conversationData: List<List<Conversation>>) {
        // One try covers every batch, so an exception in one insert stops all later batches. It is
        // logged as a warning and reported as error 104, and rows already inserted stay.
        try {
            conversationData.forEach { batch ->
                if (isCanceled) {
                    AiMemoryLog.debug(tag = tag, msg = "restore CANCELED!")
                    return
                }
                // Each batch is the list from one page file, so it holds at most PAGE_SIZE rows
                // when that file was written by backupConversationPages.
                getConversationDao().insertConversations(batch)
                progressCallback?.invoke()
            }
        } catch (e: Throwable) {
            AiMemoryLog.warn(tag, msg = "batchInsertConversations, error message: ${e.message}")
            MigrationConstants.PluginErrorDispatcher
                .applyErrorMessage(
                    MemoryRestorePlugin,
                    104
                )
        }
    }

    private fun insertSessionBatches(sessionData: List<List<SessionThink>>) {
        try {
            // Any throw in a batch ends the whole session restore with a warning and error 104.
            // Conversations are still restored after it.
            sessionData.forEach { batch ->
                if (isCanceled) {
                    AiMemoryLog.debug(tag = tag, msg = "restore CANCELED!")
                    // Like the conversation insert, this return ends insertSessionBatches. The
                    // calling restore method then goes on to read the conversation pages.
                    return
                }
                getConversationDao().insertSessionThinks(batch)
                progressCallback?.invoke()
            }
        } catch (e: Throwable) {
            AiMemoryLog.warn(tag, msg = "batchInsertSessions, error message: ${e.message}")
            MigrationConstants.PluginErrorDispatcher
                .applyErrorMessage(
                    MemoryRestorePlugin,
                    104
                )
        }
    }

    private fun writeConversationPage(
        conversations: List<Conversation>,
        fileName: String
    ): Boolean {
        // An empty list is written as the literal JSON array [] without calling createGson.
        val content = if (conversations.isEmpty()) {
            AiMemoryLog.info(tag = tag, msg = "conversations is empty!")
            "[]"
        } else {
            createGson().toJson(conversations)
        }
        // This result decides whether the page name reaches the description file. A false result
        // also reports error 121 against the backup plugin.
        val result = writeEncryptedList(content, fileName)
        if (!result) {
            MigrationConstants.PluginErrorDispatcher
                .applyErrorMessage(
                    MemoryBackupPlugin,
                    121
                )
        }
        return result
    }

    private fun writeSessionPage(
        sessionThinks: List<SessionThink>,
        fileName: String
    ): Boolean {
        val content = if (sessionThinks.isEmpty()) {
            AiMemoryLog.info(tag = tag, msg = "sessionThinks is empty!")
            "[]"
        } else {
            createGson().toJson(sessionThinks)
        }
        // A false result keeps this session page out of the description file and reports error 123
        // against the backup plugin.
        val result = writeEncryptedList(content, fileName)
        if (!result) {
            MigrationConstants.PluginErrorDispatcher
                .applyErrorMessage(
                    MemoryBackupPlugin,
                    123
                )
        }
        return result
    }

    /**
     * The repository is built from the application context held by AppContextHolder, and it is
     * called here only once per instance because repository is lazy.
     */
    private fun createConversationRepository(): ConversationStore = ConversationRepository.getInstance(AppContextHolder.getContext())

    private fun getConversationDao(): ConversationStore = repository.value

    override fun reset() {
        // super.reset() runs first for the base-class state, and then this class clears its own
        // page counters and name lists.
        super.reset()
        sessionPageIndex = 0
        conversationPageIndex = 0
        sessionPageNames.clear()
        conversationPageNames.clear()
    }

    companion object {
        /**
         * PAGE_SIZE sets how many rows each backup page file holds. A page file name is one of the
         * page prefixes plus the one-based counter, and the description names are the files that
         * restore opens under databaseDir.
         */
        private const val PAGE_SIZE = 50
        private const val MEMORY_SESSION_PAGE_MODEL_NAME = "memory_deepseek_session_page_"
        private const val MEMORY_SESSION_PAGING_DESC = "memory_deepseek_session_paging_desc"
        private const val MEMORY_CONVERSATION_PAGE_MODEL_NAME = "memory_deepseek_conversation_page_"
        private const val MEMORY_CONVERSATION_PAGING_DESC = "memory_deepseek_conversation_paging_desc"
    }
}
