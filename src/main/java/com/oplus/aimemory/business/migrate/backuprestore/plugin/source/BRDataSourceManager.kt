/*
 * Runs every name in MigrationConstants.BackupSource.sources in order, building each source
 * through DataSourceFactory and calling its backup or restore. cancel() marks the manager and
 * forwards the cancel to the source currently running, and the loop stops before the next source.
 * Each finished source, and each string a source sends through the shared callback, goes to
 * reportProgress. reportProgress counts finished sources and pushes the count to the host at most
 * once every 15 seconds.
 */
package com.oplus.aimemory.business.migrate.backuprestore.plugin.source

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import com.oplus.aimemory.business.migrate.MigrationConstants
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.backup.sdk.component.plugin.AbstractPlugin
import com.oplus.backup.sdk.host.listener.ProgressHelper
import java.io.IOException
import java.security.NoSuchAlgorithmException

/**
 * @ClassName: BRDataSourceManager.kt
 * @Description: 数据源管理器，依次执行各数据源的备份/恢复
 */
class BRDataSourceManager(
    private val context: Context,
    private val backupFilePath: String,
    private val plugin: AbstractPlugin
) {
    companion object

    /**
     * Last source that was handed work, and the one cancel() forwards to. It is not cleared after
     * a run, so a later cancel can still reach a source that has already finished.
     */
    private var currentSource: BRDataSource? = null

    /**
     * Raised only for names found in the source list; this class never resets it between runs.
     */
    var completedCount = 0
        private set
    /**
     * Follows the size of the source list, so names the factory cannot build still count toward
     * the maximum even though they never raise completedCount.
     */
    val totalCount get() = MigrationConstants.BackupSource.sources.size
    private var cancelled = false
    /**
     * Elapsed-realtime stamp of the last push to the host. The starting value of 0 lets the first
     * report through once the device has been up more than 15 seconds.
     */
    private var lastProgressTime = 0L

    // 进度回调
    private val progressCallback: (String) -> Unit = { source -> reportProgress(source) }

    /**
     * 备份
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun backup() {
        AiMemoryLog.info("BRDataSourceManager", "onBackup")

        MigrationConstants.BackupSource.sources.forEach { sourceName ->
            if (cancelled) {
                // The flag is cleared before leaving so the manager can run again after a cancel.
                cancelled = false
                // A return inside this inline forEach leaves backup() itself, so a pending cancel
                // ends the whole run, not just this step.
                return
            }

            val dataSource = DataSourceFactory.createSource(
                context = context,
                sourceName = sourceName,
                path = backupFilePath,
                plugin = plugin,
                updateProgressCallback = progressCallback
            ) ?: run {
                // Names the factory does not know are logged and skipped, and return@forEach moves
                // on to the next name.
                AiMemoryLog.warn("BRDataSourceManager", "getDataSource [$sourceName] is null")
                return@forEach
            }

            AiMemoryLog.info("BRDataSourceManager", "onBackup, sourceName - $sourceName, isCancel: $cancelled")
            // Checked again so that a cancel arriving after the check at the top of this step
            // skips the source.
            if (!cancelled) {
                currentSource = dataSource
                // An exception thrown here leaves the loop, so the remaining sources are not run.
                dataSource.backup()
                // A source is counted only after its backup() returns normally.
                reportProgress(sourceName)
            }
        }
    }

    /**
     * 取消
     */
    fun cancel() {
        cancelled = true
        currentSource?.let { source ->
            AiMemoryLog.info("BRDataSourceManager", "onCancel, currentDataSource: $source")
            source.cancel()
        } ?: AiMemoryLog.info("BRDataSourceManager", "onCancel, currentDataSource is null!")
    }

    /**
     * 恢复
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun restore() {
        MigrationConstants.BackupSource.sources.forEach { sourceName ->
            if (cancelled) {
                cancelled = false
                return
            }

            val dataSource = DataSourceFactory.createSource(
                context = context,
                sourceName = sourceName,
                path = backupFilePath,
                plugin = plugin,
                updateProgressCallback = progressCallback
            )
            // Unlike backup(), a null source falls through to the log below instead of leaving the
            // step early.
            if (dataSource != null) {
                if (!cancelled) {
                    currentSource = dataSource
                    dataSource.restore()
                    reportProgress(sourceName)
                }
            } else {
                AiMemoryLog.warn("BRDataSourceManager", "getMover[$sourceName] is null")
            }
            AiMemoryLog.debugWithThrowable("BRDataSourceManager", "onRestore--[$sourceName],completeCount=$completedCount")
        }
    }

    /**
     * 上报进度
     */
    fun reportProgress(source: String) {
        // 更新完成数量
        if (MigrationConstants.BackupSource.sources.contains(source)) {
            // Only names in the list raise the count. Other strings that sources pass through the
            // callback, such as the timeout-reset marker, only attempt a report.
            completedCount++
        }

        // 节流上报进度
        val now = SystemClock.elapsedRealtime()
        // Throttle example: with the last push at 100000 ms, a call at 110000 is dropped (10000 <
        // 15000) and a call at 116000 goes out. Dropped calls have still raised the count, so the
        // next push carries the total.
        if (now - lastProgressTime < 15000L) return

        // 上报进度
        val bundle = Bundle()
        ProgressHelper.putCompletedCount(bundle, completedCount)
        ProgressHelper.putMaxCount(bundle, totalCount)
        // The host receives the completed and maximum counts together in one Bundle through the
        // plugin handler.
        plugin.pluginHandler.updateProgress(bundle)
        lastProgressTime = now
        AiMemoryLog.debugWithThrowable("BRDataSourceManager", "updateProgress--[$source], completeCount=$completedCount, pluginHandler: ${plugin.pluginHandler}")
    }
}
