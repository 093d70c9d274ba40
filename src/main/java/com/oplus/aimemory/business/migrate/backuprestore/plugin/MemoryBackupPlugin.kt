/*
 * Backs up the memory data for the host backup engine as a BackupPlugin whose callbacks the engine
 * drives. onCreate must run first: it fixes the backup folder under the engine's root path, builds
 * the BRDataSourceManager that does the data work, and records the item count that onPrepare,
 * onPreview and onDestroy report. onBackup writes an app_info.json that describes the app and
 * database version, then hands off to the manager. Failure and cancel are kept in backupResult,
 * and onDestroy takes failure details from the shared companion fields when it builds the result.
 */
package com.oplus.aimemory.business.migrate.backuprestore.plugin

import android.content.Context
import android.os.Build
import android.os.Bundle
import com.google.gson.Gson
import com.oplus.aimemory.business.migrate.MigrationConstants
import com.oplus.aimemory.business.migrate.backuprestore.AppInfoBean
import com.oplus.aimemory.business.migrate.backuprestore.plugin.source.BRDataSourceManager
import com.oplus.aimemory.business.migrate.backuprestore.plugin.uitl.FileUtil.saveToFile
import com.oplus.aimemory.business.migrate.crypto.AesKeyManager
import com.oplus.aimemory.business.migrate.crypto.keyToString
import com.oplus.aimemory.business.migrate.crypto.stringToKey
import com.oplus.aimemory.db.MemoryDatabase
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.info.AppInfoUtils
import com.oplus.backup.sdk.common.host.BREngineConfig
import com.oplus.backup.sdk.component.BRPluginHandler
import com.oplus.backup.sdk.component.plugin.BackupPlugin
import com.oplus.backup.sdk.host.listener.ProgressHelper
import java.io.File
import javax.crypto.SecretKey

class MemoryBackupPlugin : BackupPlugin() {

    /**
     * Companion fields are shared by every instance in the process; the error dispatcher is given
     * this companion, and onDestroy reads resultCode and resultDescription from it.
     */
    companion object {

        const val UPDATE_PROGRESS_INTERVAL: Long = 100

        const val BACKUP_FOLDER = "BreenoMemory"

        const val TAG = "MemoryBackupPlugin"

        /** 标记是否在执行中. */
        var isRunning: Boolean = false

        /** 结果码. */
        var resultCode: Int = 0

        /** 标记执行结果. */
        var isSuccess = true

        /** 标记执行结果描述符. */
        var resultDescription: String = ""
    }

    /** 备份数据路径. */
    private lateinit var backupPath: String

    private lateinit var brDataSourceManager: BRDataSourceManager
    private var completeCount = 0
    private var lastUpdateTime: Long = 0

    /**
     * Set once in onCreate from the manager's totalCount and never changed afterwards.
     */
    private var maxCount: Int = 0
    private var isCancel: Boolean = false
    private var secretKey: SecretKey? = null

    /* 备份结果 */
    @Volatile
    private var backupResult = 1

    private var errorCode: Int = -1
    private var errorMsg: String = ""
    private var errorDesc: String = ""

    override fun onPrepare(bundle: Bundle): Bundle {
        AiMemoryLog.debugWithThrowable(TAG, "onPrepare start")
        val preBundle = Bundle()
        preBundle.putInt("max_count", maxCount)
        AiMemoryLog.debugWithThrowable(TAG, "onPrepare end [prepareBundle:$preBundle]")
        return preBundle
    }

    override fun onBackup(bundle: Bundle) {
        AiMemoryLog.debugWithThrowable(
            TAG,
            "onBackup, threadName: ${Thread.currentThread().name}"
        )
        try {
            // With nothing to back up, the method returns before touching any file, so
            // backupResult keeps its initial 1 and onDestroy attaches no failure info.
            if (maxCount <= 0) {
                AiMemoryLog.warn(TAG, "maxCount<=0, no need to backup data")
                return
            }
            // app_info.json is written before the data itself; a failed write there only reports
            // code 109, because storeAppInfo does not throw, so the data backup still runs.
            storeAppInfo()
            brDataSourceManager.backup()
        } catch (e: Exception) {
            AiMemoryLog.warn(TAG, "error.msg: ${e.message}")
            // Any exception from either step marks the run as failed with 2, which makes onDestroy
            // attach resultCode and resultDescription.
            backupResult = 2
            MigrationConstants.PluginErrorDispatcher.applyErrorMessage(Companion, 101)
        }
        AiMemoryLog.debugWithThrowable(TAG, "onBackup end")
    }

    override fun onContinue(bundle: Bundle) {}

    override fun onPause(bundle: Bundle) {}

    override fun onCancel(bundle: Bundle) {
        AiMemoryLog.info(TAG, "onCancel")
        // The cancel is recorded as 3 before the manager is told to stop, so onDestroy reports it
        // instead of the default 1.
        backupResult = 3
        brDataSourceManager.cancel()
    }

    override fun onPreview(bundle: Bundle): Bundle {
        AiMemoryLog.debugWithThrowable(TAG, "onPreview start")
        val previewBundle = Bundle()
        ProgressHelper.putMaxCount(previewBundle, maxCount)
        // The preview size is the sum of all file lengths under the app's data directory, not only
        // the items being backed up.
        val size = computeBackupSize()
        ProgressHelper.putPreviewDataSize(previewBundle, size)
        AiMemoryLog.debugWithThrowable(TAG, "onPreview end [previewBundle:$previewBundle]")
        return previewBundle
    }

    override fun onDestroy(bundle: Bundle): Bundle {
        val resultBundle = Bundle()
        ProgressHelper.putBRResult(resultBundle, backupResult)
        ProgressHelper.putMaxCount(resultBundle, maxCount)
        // The completed count is read from the manager when the result is built, not tracked in
        // this class.
        ProgressHelper.putCompletedCount(resultBundle, brDataSourceManager.completedCount)
        if (backupResult == 2) {
            ProgressHelper.putFailedInfo(resultBundle, resultCode, "", resultDescription)
        }
        AiMemoryLog.debugWithThrowable(TAG, "onDestroy end [resultBundle$resultBundle]")
        return resultBundle
    }

    override fun onCreate(
        context: Context,
        brPluginHandler: BRPluginHandler,
        config: BREngineConfig
    ) {
        super.onCreate(context, brPluginHandler, config)
        // A trailing separator is stripped first, so a root of /sdcard/backup/ or /sdcard/backup
        // both give /sdcard/backup/BreenoMemory.
        backupPath = config.getBackupRootPath()
            .removeSuffix(File.separator) + File.separator + BACKUP_FOLDER
        AiMemoryLog.info(TAG, "onCreate, backupPath: $backupPath")
        // The manager gets the same folder and this plugin; every other callback uses this
        // lateinit field, so it must exist before them.
        brDataSourceManager = BRDataSourceManager(context, backupPath, this)

        maxCount = brDataSourceManager.totalCount
        secretKey = AesKeyManager.getSecretKey()
        if (secretKey != null) {
            AiMemoryLog.debugWithThrowable(TAG, "AES secretKey: $secretKey")
            val base64String = keyToString(secretKey!!)
            // 把字节数组转成密钥对象
            val decodedKey: SecretKey? = stringToKey(base64String)
            AiMemoryLog.debugWithThrowable(
                TAG,
                "secretKey: ${secretKey!!}, encoded: ${secretKey!!.encoded}, toSecretKey: ${decodedKey}"
            )
        } else {
            AiMemoryLog.warn(TAG, "AES secretKey is null")
        }
    }


    private fun computeBackupSize(): Long {
        return try {
            AiMemoryLog.debugWithThrowable(TAG, "computeBackupSize")
            val dir = File(context.applicationInfo.dataDir)
            // Every file is walked recursively, so two files of 100 and 50 bytes give 150; any
            // Throwable yields 0 rather than failing the preview.
            dir.walkTopDown()
                .filter { it.isFile }
                .map { it.length() }
                .sum()
        } catch (e: Throwable) {
            0L
        }
    }

    private fun storeAppInfo() {
        val apiLevel: String = Build.VERSION.SDK_INT.toString()
        // A missing version name falls back to UNKNOWN, so all four JSON fields are always
        // strings.
        val versionName: String = AppInfoUtils.getVersionName(context) ?: "UNKNOWN"
        val osVersion: String = Build.VERSION.RELEASE
        val dbVersion: String = MemoryDatabase.DATABASE_VERSION.toString()

        val appInfo = AppInfoBean(apiLevel, versionName, osVersion, dbVersion)
        val appInfoJson: String = Gson().toJson(appInfo)

        AiMemoryLog.debugWithThrowable(TAG, "app_info: $appInfoJson")
        val fd = getFileDescriptor(this.getAppInfoPath())
        if (!saveToFile(fd, appInfoJson)) {
            AiMemoryLog.warn(TAG, "backup app info failed")
            MigrationConstants.PluginErrorDispatcher.applyErrorMessage(Companion, 109)
        }
    }

    /**
     * Needs backupPath from onCreate; with the example root it returns
     * /sdcard/backup/BreenoMemory/app_info.json.
     */
    fun getAppInfoPath(): String {
        val separator: String = File.separator
        return backupPath + separator + "app_info.json"
    }

}
