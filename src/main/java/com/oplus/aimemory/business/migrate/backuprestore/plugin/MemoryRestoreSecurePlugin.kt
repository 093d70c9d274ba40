/*
 * Restores the encryption key that comes with the memory backup, as a separate restore plugin
 * whose total is fixed at one item. onCreate only resolves the key folder under the host's restore
 * root. onRestore reads the key file through a host-provided file descriptor, gives the first line
 * to AesKeyManager, copies it into the app cache under CACHED_AES_KEY and then counts the item as
 * done. onDestroy reports the result, the total of one and the completed count, so the host sees 1
 * of 1 after a read that does not fail and 0 of 1 otherwise.
 */
package com.oplus.aimemory.business.migrate.backuprestore.plugin

import android.content.Context
import android.os.Bundle
import com.oplus.aimemory.business.migrate.MigrationConstants
import com.oplus.aimemory.business.migrate.backuprestore.plugin.uitl.FileUtil
import com.oplus.aimemory.business.migrate.crypto.AesKeyManager
import com.oplus.aimemory.business.migrate.crypto.mask
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.backup.sdk.common.host.BREngineConfig
import com.oplus.backup.sdk.component.BRPluginHandler
import com.oplus.backup.sdk.component.plugin.RestorePlugin
import com.oplus.backup.sdk.host.listener.ProgressHelper
import java.io.File
import java.io.IOException
import java.security.NoSuchAlgorithmException

class MemoryRestoreSecurePlugin : RestorePlugin() {
    companion object {
        private const val TAG = "MemoryRestoreSecurePlugin"
        var isRunning = false
        var resultCode = 0
        var isSuccess = true
        var resultDescription = ""
        /**
         * Nested folder BreenoMemory/BreenoMemorySecure, joined with File.separator so it uses the
         * platform separator.
         */
        private val RESTORE_FOLDER = StringBuilder().append("BreenoMemory").append(
            File.separator).append("BreenoMemorySecure").toString()
        /**
         * Name of the cache file that receives the first restored key line.
         */
        const val CACHED_AES_KEY = "restore_aes_key"
    }

    /**
     * Assigned only here, so the key file always counts as exactly one unit of work.
     */
    private var maxCount = 1

    private var completeCount = 0
    @Volatile private var restoreResult = 1
    private var errorCode = -1
    private var errorMsg = ""
    private var errorDesc = ""
    private lateinit var restorePath: String

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    override fun onCreate(context: Context, brPluginHandler: BRPluginHandler, config: BREngineConfig) {
        super.onCreate(context, brPluginHandler, config)
        // Uses the same trailing-separator trim as the main plugin, so /data/root/ gives
        // /data/root/BreenoMemory/BreenoMemorySecure.
        this.restorePath = config.restoreRootPath.removeSuffix(File.separator) + File.separator + RESTORE_FOLDER
        AiMemoryLog.debugFullInfo(TAG, "onCreate: restorePath: $restorePath")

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

    override fun onPreview(bundle: Bundle): Bundle? {
        return Bundle()
    }

    override fun onRestore(bundle: Bundle) {
        AiMemoryLog.debugFullInfo(TAG, "onRestore")
        try {
            // With maxCount fixed at 1 this branch is never taken, so reading the key file is
            // always attempted.
            if (maxCount <=0) {
                AiMemoryLog.debugFullInfo(TAG, "maxCount<=0, 没有需要恢复的条目")

                return
            }

            val keyPath = StringBuilder().append(restorePath).append(File.separator).append("cryto_key").toString()
            // The file is opened through the host's getFileDescriptor rather than by path, and any
            // failure here lands in the catch below as result 2.
            val fileDescriptor = getFileDescriptor(keyPath)
            AiMemoryLog.info(TAG, "fd: $fileDescriptor, restorePath: $restorePath")
            val keys = FileUtil.readLines(fileDescriptor)
            AiMemoryLog.debugFullInfo(TAG, "onRestore, cryto key: " + mask(keys.joinToString(", ")))
            // Only the first line is used as the key; an empty file sets no key and writes no
            // cache file, but it still counts as completed.
            if (keys.isNotEmpty()) {
                AesKeyManager.setRestoreSecretKey(keys[0])
                AiMemoryLog.debugFullInfo(TAG, "onRestore, fist key: " + mask(keys[0]))
                // writeText replaces any earlier contents of the cache file with this key.
                File(context.cacheDir, CACHED_AES_KEY).writeText(keys[0])
            }

            // This is reached only when nothing above threw, and it takes completeCount from 0 to
            // 1.
            completeCount++

        } catch (ex: Exception) {
            AiMemoryLog.warn(TAG, "ex.msg: " + ex.message)
            restoreResult = 2
            MigrationConstants.PluginErrorDispatcher.applyErrorMessage(MemoryRestoreSecurePlugin.Companion, 108)
        }
    }

    override fun onPause(bundle: Bundle) {
    }

    override fun onContinue(bundle: Bundle) {
        /**
         * 恢复不实现
         */
    }

    override fun onDestroy(bundle: Bundle): Bundle {
        val resultBundle = Bundle()
        /**
         * 返回恢复结果信息
         */
        ProgressHelper.putBRResult(resultBundle, restoreResult)
        ProgressHelper.putMaxCount(resultBundle, maxCount)
        ProgressHelper.putCompletedCount(resultBundle, completeCount)

        // Failure info is attached only for result 2, so a cancelled run reports only the result,
        // the total and the count.
        if (restoreResult == 2) {
            ProgressHelper.putFailedInfo(resultBundle, restoreResult, "", resultDescription)
        }
        return resultBundle
    }

    override fun onCancel(bundle: Bundle) {
        // onRestore never checks this flag, and a failure caught there afterwards overwrites it
        // with 2.
        this.restoreResult = 3
    }
}
