/*
 * Backs up and restores the app's shared preference files and three integer system settings, doing
 * all file I/O through the backup plugin's file descriptors. Backup saves the settings as JSON,
 * then AES-encrypts each eligible preference file into one zip while feeding the plaintext through
 * a single MD5 digest, and stores that digest as hex. Restore reads the stored digest and decrypts
 * the entries into a temporary folder, hashing the output. It moves files into place only if the
 * two digests match, then writes the settings back. A cancel flag, reset at the start of each run,
 * is checked between files or entries.
 */
package com.oplus.aimemory.business.migrate.backuprestore.plugin.source

import android.content.Context
import android.provider.Settings
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.business.migrate.crypto.AesCipher
import com.oplus.aimemory.business.migrate.crypto.AesKeyManager
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.deleteFileTree
import com.oplus.aimemory.utils.isDirectoryReady
import com.oplus.backup.sdk.component.plugin.AbstractPlugin
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.DigestInputStream
import java.security.DigestOutputStream
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import javax.crypto.SecretKey

class SharedPrefsBackupSource(
    context: Context,
    backupFilePath: String,
    plugin: AbstractPlugin,
    updateProgressCallback: ((String) -> Unit)?
) : BRDataSource(context, backupFilePath, plugin, updateProgressCallback) {
    /**
     * Source folder for backup and destination for restore; the temporary restore folder is also
     * created inside it.
     */
    private val sharedPrefsDir = File(context.dataDir, "shared_prefs")
    private val zipFullPath = "$backupFilePath${File.separator}memorySPBackup.zip"

    /**
     * Holds the lowercase hex MD5 of every backed-up file's plaintext, concatenated in zip order.
     */
    private val backupHashFullPath = "$backupFilePath${File.separator}memorySPBackupMD5"

    private val settingsFullPath = "$backupFilePath${File.separator}memory_settings"

    /**
     * Each key is read with default 0 and restored with optInt default 0, so a key that is unset
     * or absent from the JSON ends up as 0.
     */
    private val settingKeys = listOf(
        "flash_memory_switch_enable",
        "ai_memory_privacy_enable",
        "ai_memory_introduction_enable"
    )

    /**
     * Checked before each file in backup and before each entry in restore.
     */
    private var cancelFlag = false

    /**
     * Restore uses a separate key source; a null key is logged and makes the caller skip its work
     * silently.
     */
    private fun loadAesKey(forRestore: Boolean = false): SecretKey? {
        val key = if (forRestore) {
            AesKeyManager.getRestoreSecretKey()
        } else {
            AesKeyManager.getSecretKey()
        }

        if (key == null) {
            AiMemoryLog.debug(TAG, "invalid AES KEY null")
            return null
        }
        return key
    }

    /**
     * 把所有 shared_prefs 目录下文件，加密之后使用zip打包之后放到mBackupPath目录下
     */
    private fun backupSpFiles() {
        // Without a key neither the zip nor the hash file is written.
        val key = loadAesKey() ?: return

        try {
            // 之前有没有备份过，都重新备份
            val digest = MessageDigest.getInstance("MD5").apply { reset() }
            // 把SP下的文件都写到一个zip包里，zip包名固定
            val outputStream = plugin.getFileDescriptor(zipFullPath)
            // One digest spans all files, so its value depends on order; restore hashes entries in
            // the zip's order, which is this loop's order.
            ZipOutputStream(FileOutputStream(outputStream)).use { zip ->
                val fileToZip = sharedPrefsDir.listFiles().orEmpty()

                // pref_calendar.xml is never backed up.
                for (file in fileToZip.toList().filter { it.name != "pref_calendar.xml" }) {
                    if (cancelFlag) {
                        AiMemoryLog.debug(TAG, "cancel backup sp")
                        // Returning here still closes the zip through use, but the hash file is
                        // not written.
                        return
                    }
                    if (isDirectoryReady(file)) {
                        AiMemoryLog.debug(TAG, "backup sp file -> ${file.name}")
                        val zipEntry = ZipEntry(file.name)
                        zip.putNextEntry(zipEntry)
                        // The digest sees the unencrypted bytes as encryptStream reads them, which
                        // are the bytes restore hashes after decrypting.
                        DigestInputStream(FileInputStream(file), digest).use { inputStream ->
                            AesCipher.encryptStream(key, inputStream, zip)
                        }
                        zip.closeEntry()
                    }
                }
            }

            // 将计算出的哈希值作为字符串写入文件
            val hashString = digest.digest().joinToString("") {
                "%02x".format(it)
            }
            // Written only after the zip is closed.
            FileOutputStream(plugin.getFileDescriptor(backupHashFullPath)).writer().use { it.write(hashString) }
            AiMemoryLog.debug(TAG, "finish backup MD5=$hashString")
        } catch (e: Throwable) {
            // Failures are only logged, and a partly written zip may remain.
            AiMemoryLog.errorLazy(TAG) { formatBackupError(e) }
        }
    }

    private fun formatBackupError(e: Throwable): String =
        "putSPToBackup exception ${e.stackTraceToString()}"

    private fun backupSettings() {
        try {
            val jsonObj = JSONObject()

            val contentResolver = AppContextHolder.context.contentResolver
            settingKeys.forEach {
                val value = Settings.System.getInt(contentResolver, it, 0)
                jsonObj.put(it, value)
            }
            FileOutputStream(plugin.getFileDescriptor(settingsFullPath)).writer().use { it.write(jsonObj.toString()) }
            AiMemoryLog.debug(TAG, "backup settings success")
        } catch (_: Throwable) {
            AiMemoryLog.debug(TAG, "backup settings fail")
        }
    }

    /**
     * 解密备份zip到临时目录，校验MD5后覆盖到 sp 目录下
     */
    private fun restoreSpFiles(key: SecretKey, backupHash: String) {
        // 创建临时目录
        val tempRestoreDir = File(sharedPrefsDir, "tempRestore").apply {
            // Clearing first keeps leftovers from an earlier failed restore out of the move step.
            deleteFileTree(this)
            mkdirs()
        }

        val digest = MessageDigest.getInstance("MD5").apply { reset() }

        // 解密备份文件并计算哈希
        ZipInputStream(FileInputStream(plugin.getFileDescriptor(zipFullPath))).use { zipInputStream ->
            var zipEntry = zipInputStream.nextEntry
            while (zipEntry != null && !cancelFlag) {
                if (!zipEntry.isDirectory) {
                    val file = File(tempRestoreDir, zipEntry.name)

                    // An entry named "../x.xml" resolves to sharedPrefsDir/x.xml and fails this
                    // prefix test. It is neither written nor hashed, so the final digest will not
                    // match.
                    if (file.canonicalPath.startsWith(tempRestoreDir.canonicalPath + File.separator)) {
                        AiMemoryLog.debug(TAG, "restore sp file -> ${file.name}")
                        // 有序串行处理，将解密后的数据写入临时目录并计算哈希
                        DigestOutputStream(FileOutputStream(file), digest).use { output ->
                            AesCipher.decryptStream(key, zipInputStream, output)
                        }
                    }
                }
                // Skips any bytes the cipher left unread before the next entry.
                zipInputStream.closeEntry()
                zipEntry = zipInputStream.nextEntry
            }
        }

        if (cancelFlag) {
            AiMemoryLog.debug(TAG, "cancel restore sp")
            // Partly decrypted files are discarded.
            deleteFileTree(tempRestoreDir)
            return
        }

        // 计算最终哈希并校验
        val restoreHash = digest.digest().joinToString("") {
            "%02x".format(it)
        }
        AiMemoryLog.debug(TAG, "finish restore MD5=$restoreHash")

        // 对比哈希值并移动文件
        if (restoreHash == backupHash) {
            // Only non-empty files that pass isDirectoryReady are moved into sharedPrefsDir under
            // the same name.
            tempRestoreDir.listFiles()?.forEach { inFile ->
                if (isDirectoryReady(inFile) && inFile.length() > 0) {
                    val outFile = File(sharedPrefsDir, inFile.name)
                    inFile.renameTo(outFile)
                }
            }
            deleteFileTree(tempRestoreDir)
        } else {
            // On mismatch the temporary folder is left behind; the next restore clears it first.
            AiMemoryLog.debug(
                TAG,
                "invalid md5 restoreMD5 = $restoreHash , but backupMD5 = $backupHash"
            )
        }
    }

    private fun restoreSpFromBackup() {
        val key = loadAesKey(true) ?: return
        try {
            // 备份文件的哈希
            val backupHash = FileInputStream(plugin.getFileDescriptor(backupHashFullPath)).reader().use {
                it.readText()
            }
            // An empty hash file skips the preference restore, but restore() still restores the
            // settings afterwards.
            if (backupHash.isEmpty()) {
                AiMemoryLog.debug(TAG, "restoreSPFromBackup no backupMD5")
                return
            }
            restoreSpFiles(key, backupHash)
        } catch (e: Throwable) {
            AiMemoryLog.debug(TAG, "restoreSPFromBackup exception ${e.stackTraceToString()}")
        }
    }

    private fun restoreSettings() {
        try {
            val backupSettingJson = FileInputStream(plugin.getFileDescriptor(settingsFullPath)).reader().use {
                it.readText()
            }
            // An empty file is logged, and the success message below still follows.
            if (backupSettingJson.isNotEmpty()) {
                val jsonObj = JSONObject(backupSettingJson)

                val contentResolver = AppContextHolder.context.contentResolver
                settingKeys.forEach {
                    val value = jsonObj.optInt(it, 0)
                    Settings.System.putInt(contentResolver, it, value)
                }
            } else {
                AiMemoryLog.debug(TAG, "restore settings is empty")
            }
            AiMemoryLog.debug(TAG, "restore settings success")
        } catch (_: Throwable) {
            AiMemoryLog.debug(TAG, "restore settings fail")
        }
    }

    /**
     * 进行sp文件的备份
     */
    override fun backup() {
        AiMemoryLog.debug(TAG, "onBackup")
        // Resetting stops a cancel from an earlier run from aborting this one.
        cancelFlag = false
        backupSettings()
        backupSpFiles()
    }

    override fun cancel() {
        // Takes effect only at the next per-file or per-entry check.
        cancelFlag = true
    }

    /**
     * 进行sp文件的恢复
     */
    override fun restore() {
        AiMemoryLog.debug(TAG, "onRestore")
        cancelFlag = false
        // Each step catches its own errors, so a failed preference restore does not block the
        // settings restore.
        restoreSpFromBackup()
        restoreSettings()
    }

    companion object {
        private const val TAG = "SpBRDataSource"
    }
}
