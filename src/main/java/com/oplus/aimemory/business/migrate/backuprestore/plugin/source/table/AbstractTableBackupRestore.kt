/*
 * Provides the shared base for table-level backup and restore. Subclasses implement backup and the
 * three restore paths. This class supplies page naming, encrypted page writes, raw reads of
 * backed-up files, and the description file that lists page names. Every file path is databaseDir
 * plus a file name, resolved through the plugin's getFileDescriptor. The run state (page counter,
 * collected page names, versions, cancel flag) lives in mutable fields that reset() sets back to
 * their start values, so one instance can serve a later run.
 */
package com.oplus.aimemory.business.migrate.backuprestore.plugin.source.table

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.oplus.aimemory.business.migrate.MigrationConstants
import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryRestorePlugin
import com.oplus.aimemory.business.migrate.backuprestore.plugin.uitl.FileUtil
import com.oplus.aimemory.business.migrate.crypto.AesKeyManager
import com.oplus.aimemory.business.migrate.crypto.AesCipher
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.backup.sdk.component.plugin.AbstractPlugin
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.security.NoSuchAlgorithmException

/**
 * description TABLE级别的备份恢复抽象类
 *
 * @param plugin 插件实例，用来获取路径
 * @param databaseDir 数据库根目录
 */
abstract class AbstractTableBackupRestore(
    val plugin: AbstractPlugin,
    val databaseDir: String
) {
    companion object {
        const val TAG = "AbsTableBackupRestore"
    }

    /**
     * Shared instance that subclasses use to parse decrypted pages; page writes instead build a
     * fresh Gson through createGson().
     */
    val gson: Gson = Gson()
    /**
     * Counts pages written in the current backup; the subclass increments it before naming a page,
     * so the first page is memory_page_1.
     */
    protected var pageIndex = 0
    /**
     * Names of page files written successfully, in write order; writeDescFile stores them one per
     * line.
     */
    protected val memoryPageList: MutableList<String> = mutableListOf()

    /**
     * -1 means no version has been set; reset() puts both versions back to -1.
     */
    var backupVersion: Int = -1
    var restoreVersion: Int = -1
    /**
     * Invoked by subclasses once per page backed up or restored, when set.
     */
    var progressCallback: (() -> Unit)? = null

    /**
     * 是否取消备份或者恢复
     */
    var isCanceled = false

    @Throws(NoSuchAlgorithmException::class)
    abstract fun backup()

    /**
     * 升级恢复
     */
    abstract fun onUpgrade(backupVersion: Int, restoreVersion: Int)

    /**
     * 降级恢复
     */
    abstract fun onDowngrade(backupVersion: Int, restoreVersion: Int)

    /**
     * 相同版本恢复
     */
    abstract fun onSameVersion()

    /**
     * 创建Gson对象
     */
    protected fun createGson(): Gson {
        return GsonBuilder().create()
    }

    /**
     * For example, index 3 gives memory_page_3; the name has no directory part, and callers
     * prepend databaseDir.
     */
    protected fun pageFileName(pageIndex: Int): String {
        return "memory_page_$pageIndex"
    }

    abstract val tag: String

    /**
     * 从加密文件中读取原始内容
     * @param fileName 文件名称
     */
    protected fun readToByteArrayOutputStream(fileName: String): ByteArrayOutputStream {
        val byteArrayOutputStream = ByteArrayOutputStream()

        // Any failure, including a missing file, is logged and reported as error 104 instead of
        // thrown, so the caller gets whatever bytes were buffered so far, possibly none.
        try {
            // 对应的文件名称
            val restorePath = plugin.getFileDescriptor(databaseDir + fileName)
            AiMemoryLog.debugWithThrowable(
                "$TAG-$tag",
                "readToByteArrayOutputStream, restorePath: $restorePath"
            )

            val inputStream = FileInputStream(restorePath)
            var byteCount: Int
            val bufferSize = 8192 // 每次读取8KB
            val buffer = ByteArray(bufferSize)
            // Copies in 8 KB chunks until read returns -1 at end of file; only byteCount bytes are
            // written, because the last chunk may be shorter than the buffer.
            byteCount = inputStream.read(buffer, 0, bufferSize)
            while (byteCount != -1) {
                byteArrayOutputStream.write(buffer, 0, byteCount)
                byteCount = inputStream.read(buffer, 0, bufferSize)
            }
        } catch (exception: Throwable) {
            AiMemoryLog.error(
                "$TAG-$tag",
                "readToByteArrayOutputStream: get content error:${exception.message}"
            )
            MigrationConstants.PluginErrorDispatcher.applyErrorMessage(MemoryRestorePlugin, 104)
        }

        return byteArrayOutputStream
    }

    /**
     * 备份完成或恢复完成后重置状态
     */
    open fun reset() {
        // Runs at the start of each backup, so page numbering restarts and names from an earlier
        // run never reach the new description file.
        pageIndex = 0 // 恢复页面索引
        memoryPageList.clear()
        backupVersion = -1
        restoreVersion = -1
        isCanceled = false
    }

    /**
     * 写文件描述文件, 一行记录一个文件名
     */
    protected fun writeDescFile(fileNames: List<String>, descFileName: String) {
        // An empty list leaves the description file unwritten.
        if (fileNames.isNotEmpty()) {
            FileUtil.saveToFile(
                plugin.getFileDescriptor(databaseDir + descFileName),
                fileNames.joinToString("\n")
            )
        }
    }

    /**
     * 加密列表List
     * @param listStr 要写入的字符串
     * @param fileName 加密后写入的文件名称
     */
    @Throws(NoSuchAlgorithmException::class)
    protected fun writeEncryptedList(listStr: String, fileName: String): Boolean {
        val secretKey = AesKeyManager.getSecretKey()
        // Without a key from AesKeyManager the file is still written, but its content is empty
        // instead of ciphertext.
        val ciphertext = secretKey?.let { AesCipher.encryptString(it, listStr) } ?: ""

        val backupPath = databaseDir + fileName
        // 写入的文件名称
        val success = FileUtil.saveToFile(plugin.getFileDescriptor(backupPath), ciphertext)
        AiMemoryLog.info(
            "$TAG-",
            "backupPath: $backupPath, suc: $success, ciphertext: $ciphertext"
        )
        // Returns the result of FileUtil.saveToFile; callers decide how to report a failed write.
        return success
    }
}
