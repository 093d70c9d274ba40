/*
 * Backs up and restores the app database table by table through the shared
 * TableBackupRestoreManager, registering five table handlers under the backup root's database
 * folder before each run. Both runs read the schema version saved in app_info.json and pass it,
 * together with the current version, to the manager. After the tables are restored, the restore
 * run also sets a full-sync flag, requests a forced memory donate and starts a forced sync.
 * Failures are caught, logged and reported as plugin error codes rather than thrown to the caller.
 */
package com.oplus.aimemory.business.migrate.backuprestore.plugin.source

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.oplus.aimemory.ability.ai.search.SearchAbility
import com.oplus.aimemory.business.migrate.MigrationConstants
import com.oplus.aimemory.business.migrate.backuprestore.AppInfoBean
import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryBackupPlugin
import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryRestorePlugin
import com.oplus.aimemory.business.migrate.backuprestore.plugin.source.table.CollectionBackupRestore
import com.oplus.aimemory.business.migrate.backuprestore.plugin.source.table.ConversationTableBackupRestore
import com.oplus.aimemory.business.migrate.backuprestore.plugin.source.table.MemoryAttachInfoBackupRestore
import com.oplus.aimemory.business.migrate.backuprestore.plugin.source.table.MemoryBackupRestore
import com.oplus.aimemory.business.migrate.backuprestore.plugin.source.table.SearchHistoryBackupRestore
import com.oplus.aimemory.business.migrate.backuprestore.plugin.source.table.TableBackupRestoreManager
import com.oplus.aimemory.business.migrate.backuprestore.plugin.uitl.FileUtil
import com.oplus.aimemory.cloudsync.SyncManager
import com.oplus.aimemory.db.MemoryDatabase
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.scan.donate.AllMemoryDonateTask
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.backup.sdk.component.plugin.AbstractPlugin
import java.io.File

/**
 * @ClassName: DatabaseDataSource.kt
 * @Description: 数据库数据源实现，按表备份/恢复
 */
class DatabaseDataSource(
    context: Context, backupFilePath: String, plugin: AbstractPlugin, updateProgressCallback: ((String) -> Unit)?
) : BRDataSource(context, backupFilePath, plugin, updateProgressCallback) {

    companion object

    // 取消标记
    private var cancelled = false

    // 恢复时从备份文件读取的版本，缓存避免重复解析
    private var cachedVersion = -1

    /**
     * For root "/data/bk" this gives "/data/bk/database/", with a trailing separator; every table
     * handler receives this path.
     */
    val databasePath: String
        get() = "$backupFilePath${File.separator}database${File.separator}"

    /**
     * For the same root this gives "/data/bk/app_info.json". The file is read through the plugin's
     * file descriptor, not opened directly.
     */
    val appInfoPath: String
        get() = "$backupFilePath${File.separator}app_info.json"

    /**
     * Schema version of the running app, given to the manager as the target alongside the backup's
     * version.
     */
    val databaseVersion: Int
        get() = MemoryDatabase.DATABASE_VERSION

    private fun registerTables() {
        // The manager is a single shared object, so each run resets it with the backup and current
        // versions before adding the five handlers in this order. Its callback calls resetTimeout,
        // which sends the timeout-reset marker up to the manager's reportProgress.
        val manager = TableBackupRestoreManager
        manager.reset(readVersionFromBackup(), databaseVersion)
        manager.addTable(MemoryAttachInfoBackupRestore(plugin, databasePath))
        manager.addTable(MemoryBackupRestore(plugin, databasePath))
        manager.addTable(CollectionBackupRestore(plugin, databasePath))
        manager.addTable(ConversationTableBackupRestore(plugin, databasePath))
        manager.addTable(SearchHistoryBackupRestore(plugin, databasePath))
        manager.setCallback { resetTimeout() }
    }

    /**
     * 从备份文件中读取数据库版本号
     */
    private fun readVersionFromBackup(): Int {
        // -1 means not yet read. A failure and an empty file both leave -1 in place, so those
        // cases are read again on the next call.
        if (cachedVersion != -1) return cachedVersion
        var version = -1
        try {
            val lines = FileUtil.readLines(plugin.getFileDescriptor(appInfoPath))
            if (lines.isNotEmpty()) {
                // Only the first line is parsed, as AppInfoBean JSON, and its databaseVersion is
                // converted to Int.
                version = Gson().fromJson<AppInfoBean>(lines[0], object : TypeToken<AppInfoBean>() {}.type).databaseVersion.toInt()
            }
            cachedVersion = version
        } catch (e: Exception) {
            AiMemoryLog.warn("DatabaseBRDataSource", "readVersionFromBackup: ex.msg=${e.message}")
            // A read or parse failure is not thrown: it reports error 110 through the restore
            // plugin, and the method returns -1.
            MigrationConstants.PluginErrorDispatcher.applyErrorMessage(MemoryRestorePlugin.Companion, 110)
        }
        AiMemoryLog.info("DatabaseBRDataSource", "readVersionFromBackup: version: $version")
        return version
    }

    private fun resetState() {
        cancelled = false
        // Both flags are cleared at the start of each run so that a cancel from an earlier run
        // cannot stop this one.
        TableBackupRestoreManager.isCanceled = false
    }

    private fun setRestoreFlag(flag: Boolean?) {
        SearchAbility.setFullSyncFlag(flag)
    }

    override fun backup() {
        AiMemoryLog.debugWithThrowable("DatabaseBRDataSource", "onBackup, dbVersion= $databaseVersion")
        resetState()
        try {
            // Exceptions are caught here, so backup() returns normally after reporting error 103,
            // and BRDataSourceManager then counts this source as completed.
            registerTables()
            TableBackupRestoreManager.backupAll()
        } catch (e: Exception) {
            AiMemoryLog.error("DatabaseBRDataSource", "onBackup exception: ${e.message}")
            MigrationConstants.PluginErrorDispatcher.applyErrorMessage(MemoryBackupPlugin.Companion, 103)
        }
    }

    override fun cancel() {
        cancelled = true
        // The shared manager's flag is set as well as this source's own; resetState clears both
        // when the next run starts.
        TableBackupRestoreManager.isCanceled = true
    }

    override fun restore() {
        AiMemoryLog.debugWithThrowable("DatabaseBRDataSource", "onRestore")
        resetState()
        try {
            registerTables()
            // The follow-up steps run only after every table is restored. An exception at any
            // point skips the remaining steps and reports error 104 instead.
            TableBackupRestoreManager.restoreAll()
            // setRestoreFlag passes true straight to SearchAbility.setFullSyncFlag.
            setRestoreFlag(true)
            MemoryScanWrapper.requestAllMemoryDonate(AllMemoryDonateTask.RunMode.Force)
            SyncManager.startSyncWithDefaults(forceSync = true)
        } catch (e: Exception) {
            AiMemoryLog.error("DatabaseBRDataSource", "onRestore exception: ${e.message}")
            MigrationConstants.PluginErrorDispatcher.applyErrorMessage(MemoryRestorePlugin.Companion, 104)
        }
    }
}
