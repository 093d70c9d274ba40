/*
 * Backs up the AES key from AesKeyManager as a separate single-task BackupPlugin that writes into
 * a BreenoMemorySecure subfolder of the memory backup folder. onCreate must run first to set
 * backupPath. onBackup then stores the key's string form in a file named cryto_key and turns any
 * failure into result 2 with error code 107. onPreview and onDestroy always report one task and a
 * fixed size, and onDestroy adds failure details from the companion fields only when the result is
 * 2.
 */
package com.oplus.aimemory.business.migrate.backuprestore.plugin

import android.content.Context
import android.os.Bundle
import com.oplus.aimemory.business.migrate.MigrationConstants
import com.oplus.aimemory.business.migrate.backuprestore.plugin.uitl.FileUtil.saveToFile
import com.oplus.aimemory.business.migrate.crypto.AesKeyManager
import com.oplus.aimemory.business.migrate.crypto.keyToString
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.backup.sdk.common.host.BREngineConfig
import com.oplus.backup.sdk.component.BRPluginHandler
import com.oplus.backup.sdk.component.plugin.BackupPlugin
import com.oplus.backup.sdk.host.listener.ProgressHelper
import java.io.File
import javax.crypto.SecretKey

class MemoryBackupSecurePlugin : BackupPlugin() {
    companion object {

        /**
         * Nested under the main plugin's folder, so a root of /sdcard/backup gives
         * /sdcard/backup/BreenoMemory/BreenoMemorySecure.
         */
        private val BACKUP_FOLDER = "BreenoMemory" + File.separator + "BreenoMemorySecure"
        const val TAG = "MemoryBackupSecurePlugin"
        /**
         * Fixed preview size and task count, reported whatever the key's real size is.
         */
        const val DATA_SIZE: Long = 10
        const val MAX_COUNT = 1

        /** 标记是否在执行中. */
        var isRunning: Boolean = false

        /** 结果码. */
        var resultCode: Int = 0

        /** 标记执行结果. */
        var isSuccess = true

        /** 结果描述符. */
        var resultDescription: String = ""
    }

    private lateinit var backupPath: String

    /** 备份结果. */
    @Volatile
    private var backupResult: Int = 1

    private var errorCode: Int = -1
    private var errorMsg: String = ""
    private var errorDesc: String = ""

    override fun onPrepare(bundle: Bundle): Bundle {
        AiMemoryLog.debugWithThrowable(TAG, "onPrepare start")
        val prepareBundle = Bundle()
        AiMemoryLog.debugWithThrowable(TAG, "onPrepare end [prepareBundle:$prepareBundle]")
        return prepareBundle
    }

    override fun onBackup(bundle: Bundle) {
        AiMemoryLog.info(TAG, "onBackup, backupPath: $backupPath")
        try {
            // The key file sits directly in backupPath, for example
            // .../BreenoMemorySecure/cryto_key.
            val cryptoFilePath = "${this.backupPath}${File.separator}cryto_key"
            val fd = getFileDescriptor(cryptoFilePath)
            val key: SecretKey? = AesKeyManager.getSecretKey()
            if (key != null) {
                AiMemoryLog.debugWithThrowable(TAG, "onBackup, store key: $key")
                // A failed write is reported through the catch below, like a missing key.
                check(saveToFile(fd, keyToString(key))) { "key file not written" }
            } else {
                // A null key throws IllegalStateException, so it takes the same failure path as
                // any other exception.
                error("no key to back up")
            }
        } catch (e: Exception) {
            backupResult = 2
            AiMemoryLog.warn(TAG, "ex.msg: ${e.message}")
            // Code 107 separates this plugin's failure from the main plugin's 101 and 109.
            MigrationConstants.PluginErrorDispatcher.applyErrorMessage(Companion, 107)
        }
        AiMemoryLog.info(TAG, "onBackup end")
    }

    override fun onContinue(bundle: Bundle) {}
    override fun onPause(bundle: Bundle) {}
    override fun onCancel(bundle: Bundle) {
        // Only the result changes; there is no running work to stop, because onBackup is a single
        // step.
        backupResult = 3
    }

    override fun onPreview(bundle: Bundle): Bundle {
        AiMemoryLog.debugWithThrowable(TAG, "onPreview start")
        val previewBundle = Bundle()
        // 备份流程是单个任务
        ProgressHelper.putMaxCount(previewBundle, MAX_COUNT)
        ProgressHelper.putPreviewDataSize(previewBundle, DATA_SIZE)
        return previewBundle
    }

    override fun onDestroy(bundle: Bundle): Bundle {
        // 生成备份结果并返回
        val resultBundle = Bundle()
        ProgressHelper.putBRResult(resultBundle, backupResult)
        ProgressHelper.putMaxCount(resultBundle, MAX_COUNT)
        // The completed count always equals MAX_COUNT, so success, failure and cancel differ only
        // in the result code.
        ProgressHelper.putCompletedCount(resultBundle, MAX_COUNT)
        // 失败的情况下，添加错误信息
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
        backupPath = config.getBackupRootPath()
            .removeSuffix(File.separator) + File.separator + BACKUP_FOLDER
        AiMemoryLog.info(TAG, "onCreate, backupPath: $backupPath")
    }
}
