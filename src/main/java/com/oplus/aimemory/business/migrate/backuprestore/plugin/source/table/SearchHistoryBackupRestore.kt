/*
 * Backs up the search history table to one encrypted file and restores it from that file. Backup
 * reads every entry from SearchHistoryRepository, turns the list into JSON and writes it through
 * writeEncryptedList under FILE_NAME. On restore, TableBackupRestoreManager calls onSameVersion,
 * onUpgrade or onDowngrade by comparing versions. Each of these reads the file, decrypts it with
 * the restore key from AesKeyManager, parses it with Gson into List<SearchHistory> and inserts
 * every entry through the repository. A failure in reading, key lookup, decryption or parsing is
 * caught and reported as code 104 to the restore plugin, and insertion still runs on whatever was
 * parsed before the failure.
 */
package com.oplus.aimemory.business.migrate.backuprestore.plugin.source.table

import com.google.gson.reflect.TypeToken
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.business.migrate.MigrationConstants
import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryBackupPlugin
import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryRestorePlugin
import com.oplus.aimemory.business.migrate.crypto.AesCipher
import com.oplus.aimemory.business.migrate.crypto.AesKeyManager
import com.oplus.aimemory.db.repository.impl.SearchHistoryRepository
import com.oplus.aimemory.db.table.SearchHistory
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.backup.sdk.component.plugin.AbstractPlugin
import java.security.NoSuchAlgorithmException

/**
 * Flat entity list: backup writes a single encrypted file,
 * restore reads it with the TypeToken of the path chosen from the backup and restore versions.
 */
class SearchHistoryBackupRestore(
    plugin: AbstractPlugin,
    databaseDir: String,
) : AbstractTableBackupRestore(plugin, databaseDir) {

    companion object {
        private const val TAG = "SearchHistoryBackupRestore"
        private const val FILE_NAME = "search_history"
    }

    private var filePath = databaseDir + FILE_NAME

    /**
     * Created on first use, so the repository is only obtained once backup or restore touches it.
     */
    private val repository: SearchHistoryRepository by lazy {
        SearchHistoryRepository.getInstance(AppContextHolder.context)
    }

    override val tag: String = TAG

    override fun onSameVersion() {
        // Holds at most one parsed list. It stays empty when any step below fails, so
        // insertHistories then inserts nothing.
        val parts = mutableListOf<List<SearchHistory>>()
        runCatching {
            val content = readToByteArrayOutputStream(FILE_NAME)
            // A missing restore key is reported through onFailure below.
            val secretKey = AesKeyManager.getRestoreSecretKey()
            if (secretKey != null) {
                val ciphertext = content.toString("UTF-8")
                AiMemoryLog.debug(TAG, "read ciphertext: $ciphertext")
                val decrypted = AesCipher.decryptString(secretKey, ciphertext)
                AiMemoryLog.debug(TAG, "plaintext length: ${decrypted?.length}")
                // A null decrypt result skips parsing silently.
                decrypted?.let { plaintext ->
                    val historyList = gson.fromJson<List<SearchHistory>>(plaintext, SameVersionTypeToken().type)
                    AiMemoryLog.info(TAG, "restore count: ${historyList?.size}")
                    parts.add(historyList)
                }
            } else error("restore key unavailable")
        }.onFailure { th ->
            AiMemoryLog.error(TAG, "get content error:${th.message}")
            // Any throwable from the block lands here, including the error() raised for a missing
            // key. The method does not return early, so insertHistories below still runs.
            MigrationConstants.PluginErrorDispatcher.applyErrorMessage(MemoryRestorePlugin, 104)
        }
        insertHistories(parts)
    }

    /**
     * Follows the same read, decrypt and parse path as onSameVersion. It first stores both
     * versions in the base class fields, and then passes the parts through
     * castRestoreDataForUpgrade.
     */
    override fun onUpgrade(backupVersion: Int, restoreVersion: Int) {
        this.backupVersion = backupVersion
        this.restoreVersion = restoreVersion
        val parts = mutableListOf<List<SearchHistory>>()
        runCatching {
            val content = readToByteArrayOutputStream(FILE_NAME)
            val secretKey = AesKeyManager.getRestoreSecretKey()
            if (secretKey != null) {
                val ciphertext = content.toString("UTF-8")
                AiMemoryLog.debug(TAG, "read ciphertext: $ciphertext")
                val decrypted = AesCipher.decryptString(secretKey, ciphertext)
                AiMemoryLog.debug(TAG, "plaintext length: ${decrypted?.length}")
                decrypted?.let { plaintext ->
                    val historyList = gson.fromJson<List<SearchHistory>>(plaintext, UpgradeTypeToken().type)
                    AiMemoryLog.info(TAG, "restore count: ${historyList?.size}")
                    parts.add(historyList)
                }
            } else error("restore key unavailable")
        }.onFailure { th ->
            AiMemoryLog.error(TAG, "get content error:${th.message}")
            MigrationConstants.PluginErrorDispatcher.applyErrorMessage(MemoryRestorePlugin, 104)
        }
        // castRestoreDataForUpgrade returns its argument unchanged, so the parsed entries are
        // inserted as they are.
        insertHistories(castRestoreDataForUpgrade(parts))
    }

    /**
     * Same path as onUpgrade, but with DowngradeTypeToken and castRestoreData, which also returns
     * its input unchanged.
     */
    override fun onDowngrade(backupVersion: Int, restoreVersion: Int) {
        this.backupVersion = backupVersion
        this.restoreVersion = restoreVersion
        val parts = mutableListOf<List<SearchHistory>>()
        runCatching {
            val content = readToByteArrayOutputStream(FILE_NAME)
            val secretKey = AesKeyManager.getRestoreSecretKey()
            if (secretKey != null) {
                val ciphertext = content.toString("UTF-8")
                AiMemoryLog.debug(TAG, "read ciphertext: $ciphertext")
                val decrypted = AesCipher.decryptString(secretKey, ciphertext)
                AiMemoryLog.debug(TAG, "plaintext length: ${decrypted?.length}")
                decrypted?.let { plaintext ->
                    val historyList = gson.fromJson<List<SearchHistory>>(plaintext, DowngradeTypeToken().type)
                    AiMemoryLog.info(TAG, "restore count: ${historyList?.size}")
                    parts.add(historyList)
                }
            } else error("restore key unavailable")
        }.onFailure { th ->
            AiMemoryLog.error(TAG, "get content error:${th.message}")
            MigrationConstants.PluginErrorDispatcher.applyErrorMessage(MemoryRestorePlugin, 104)
        }
        insertHistories(castRestoreData(parts))
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun backup() {
        // reset() from the base class runs before every backup, ahead of the cancel check.
        reset()
        backupSearchHistory()
    }

    @Throws(NoSuchAlgorithmException::class)
    private fun backupSearchHistory() {
        // The cancel check runs once, before the repository read. When canceled, no file is
        // written and no error is dispatched.
        if (isCanceled) {
            AiMemoryLog.info(TAG, "backupSearchHistory, CANCELED!!!")
            return
        }
        val history = repository.getSearchHistories()
        backupHistories(history, FILE_NAME)
    }

    @Throws(NoSuchAlgorithmException::class)
    private fun backupHistories(searchHistory: List<SearchHistory>, fileName: String): Boolean {
        // An empty table yields the JSON text [] and an info log. This way a file is still
        // written, and on restore it parses to an empty list.
        val backupData = if (searchHistory.isEmpty()) {
            AiMemoryLog.info(TAG, "searchHistories is empty!")
            "[]"
        } else {
            createGson().toJson(searchHistory)
        }
        // A failed write is reported as backup error 119. The Boolean is also returned, but
        // backupSearchHistory does not use it.
        val result = writeEncryptedList(backupData, fileName)
        if (!result) {
            MigrationConstants.PluginErrorDispatcher.applyErrorMessage(MemoryBackupPlugin, 119)
        }
        return result
    }

    /**
     * Flattens all parts into one sequence and passes each entry through clearCloudFields before
     * inserting it. That means one insertSearchHistory call per entry. Empty input, or input made
     * only of empty lists, performs no inserts.
     */
    private fun insertHistories(inputData: List<List<SearchHistory>>) {
        inputData.flatten().map { it.clearCloudFields() }.forEach {
            repository.insertSearchHistory(it)
        }
    }

    /**
     * Generic pass-through that returns the same list object with no copying or conversion.
     */
    fun <T> castRestoreData(restoreData: List<List<T>>): List<List<T>> =
        restoreData

    fun <T> castRestoreDataForUpgrade(restoreData: List<List<T>>): List<List<T>> =
        restoreData

    // TypeToken subclasses that capture the generic List<SearchHistory> type for Gson
    private class SameVersionTypeToken : TypeToken<List<SearchHistory>>()

    /**
     * All three tokens capture the same List<SearchHistory> type, so the restore paths parse the
     * file identically.
     */
    private class UpgradeTypeToken : TypeToken<List<SearchHistory>>()

    private class DowngradeTypeToken : TypeToken<List<SearchHistory>>()
}
