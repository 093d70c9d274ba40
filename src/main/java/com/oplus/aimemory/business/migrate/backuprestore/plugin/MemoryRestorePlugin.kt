/*
 * Restores memory data during a backup-restore session through the host's RestorePlugin lifecycle.
 * onCreate builds the restore folder under the host's restore root, passes it to a
 * BRDataSourceManager and takes that manager's totalCount as the item total. onPrepare reports the
 * total, onRestore hands the real work to the manager, and onDestroy packs the outcome and the
 * manager's completed count for the host. onCreate must run first, because the manager and the
 * path are lateinit and every later callback uses the manager.
 */
package com.oplus.aimemory.business.migrate.backuprestore.plugin

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import com.oplus.aimemory.business.migrate.MigrationConstants
import com.oplus.aimemory.business.migrate.backuprestore.plugin.source.BRDataSourceManager
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.backup.sdk.common.host.BREngineConfig
import com.oplus.backup.sdk.component.BRPluginHandler
import com.oplus.backup.sdk.component.plugin.RestorePlugin
import com.oplus.backup.sdk.host.listener.ProgressHelper
import java.io.File
import java.io.IOException
import java.security.NoSuchAlgorithmException

/**
 * 记忆还原
 */
class MemoryRestorePlugin : RestorePlugin() {

    companion object {
        private const val TAG = "MemoryRestorePlugin"
        /**
         * These fields live in the companion and are shared by all instances; onRestore passes the
         * companion to the error dispatcher, and onDestroy reads resultCode and resultDescription
         * from here when it reports a failure.
         */
        var isRunning = false
        var resultCode = 0
        var isSuccess = true
        var resultDescription = ""
        const val MAX_COUNT_TEST = 100
        private const val RESTORE_FOLDER = "BreenoMemory"
    }

    private var maxCount = 0
    private var completeCount = 0
    /**
     * Result reported to the host: it stays 1 unless onRestore catches a failure (2) or onCancel
     * runs (3), and it is volatile so a write on one thread is seen by onDestroy on another.
     */
    @Volatile private var restoreResult = 1
    private var errorCode = -1
    private var errorMsg = ""
    private var errorDesc = ""
    private var lastUpdateTime = 0L
    private lateinit var brDataSourceManager: BRDataSourceManager
    private lateinit var restorePath: String

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    override fun onCreate(
        context: Context, brPluginHandler: BRPluginHandler, config: BREngineConfig
    ) {
        super.onCreate(context, brPluginHandler, config)
        // One trailing separator is stripped before appending, so with / as separator both
        // /data/root/ and /data/root give /data/root/BreenoMemory.
        this.restorePath = config.restoreRootPath.removeSuffix(File.separator) + File.separator + RESTORE_FOLDER
        AiMemoryLog.debugFullInfo(TAG, "onCreate: restorePath: $restorePath")
        brDataSourceManager = BRDataSourceManager(context, restorePath, this)
        // The total is fixed here, and a total of 0 makes onRestore skip the restore.
        maxCount = brDataSourceManager.totalCount
    }

    override fun onPrepare(bundle: Bundle): Bundle {
        /**
         * 返回预创建bundle数据
         */
        AiMemoryLog.debugFullInfo(TAG, "onPrepare start")
        val prepareBundle = Bundle()
        prepareBundle.putInt("max_count", maxCount)
        AiMemoryLog.debugFullInfo(TAG, "onPrepare end [prepareBundle:$prepareBundle]")
        return prepareBundle
    }

    override fun onPreview(bundle: Bundle): Bundle {
        return Bundle()
    }

    override fun onRestore(bundle: Bundle) {
        AiMemoryLog.debugFullInfo(TAG, "onRestore start")
        // With nothing to restore, it returns early; restoreResult stays 1 and onDestroy still
        // reports the manager's count.
        if (maxCount <= 0) {
            AiMemoryLog.debugFullInfo(TAG, "maxCount<=0, 没有需要恢复的条目")

            return
        }

        try {
            brDataSourceManager.restore()
        } catch (e: Throwable) {
            AiMemoryLog.debugFullInfo(TAG, "onRestore error:" + e.message)
            MigrationConstants.PluginErrorDispatcher.applyErrorMessage(Companion, 102)
            restoreResult = 2
        }
        AiMemoryLog.debugFullInfo(TAG, "onRestore end")
    }

    override fun onPause(bundle: Bundle) {
    }

    override fun onContinue(bundle: Bundle) {
        //恢复时不现实
    }

    override fun onDestroy(bundle: Bundle): Bundle {
        val resultBundle = Bundle()
        /**
         * 返回恢复结果信息
         */
        ProgressHelper.putBRResult(resultBundle, restoreResult)
        ProgressHelper.putMaxCount(resultBundle, maxCount)
        // The completed count comes from the manager, not from the local completeCount field.
        ProgressHelper.putCompletedCount(resultBundle, brDataSourceManager.completedCount)
        // Failure details are added only for result 2, so a cancelled run (3) reports no failed
        // info.
        if (restoreResult == 2) {
            ProgressHelper.putFailedInfo(resultBundle, resultCode, "", resultDescription)
        }
        AiMemoryLog.debugFullInfo(TAG, "onDestroy end [resultBundle$resultBundle]")
        return resultBundle
    }

    override fun onCancel(bundle: Bundle) {
        AiMemoryLog.info(TAG, "onCancel")
        this.restoreResult = 3
        // Besides setting the flag, this asks the manager to stop its own work.
        brDataSourceManager.cancel()
    }

    /**
     * Builds a bundle from maxCount and completeCount, sends it through the plugin handler and
     * records when it was sent.
     */
    private fun updateProgress() {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        if (elapsedRealtime - lastUpdateTime < -1) {
            return
        }
        val bundle = Bundle()
        ProgressHelper.putMaxCount(bundle, maxCount)
        ProgressHelper.putCompletedCount(bundle, completeCount)
        pluginHandler.updateProgress(bundle)
        lastUpdateTime = elapsedRealtime
    }

}
