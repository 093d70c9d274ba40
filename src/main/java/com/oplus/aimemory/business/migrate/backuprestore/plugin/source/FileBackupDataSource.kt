/*
 * Backs up the app's internal files directory into one zip written through a file descriptor from
 * the backup plugin, and restores it by extracting that zip back into the same directory. backup()
 * hands filesDir to zipTo, which adds one entry per regular file with a path relative to filesDir.
 * restore() opens the same descriptor path and passes it to unzipTo, which writes each entry
 * through processZipEntry. When the key manager returns a key, entry content is encrypted on the
 * way in and decrypted on the way out through AesCipher. A shared cancelled flag, cleared at the
 * start of each run and set by cancel(), is checked after each file or entry.
 */
package com.oplus.aimemory.business.migrate.backuprestore.plugin.source

import android.content.Context
import com.oplus.aimemory.business.migrate.MigrationConstants
import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryBackupPlugin
import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryRestorePlugin
import com.oplus.aimemory.business.migrate.crypto.AesCipher
import com.oplus.aimemory.business.migrate.crypto.AesKeyManager
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.utils.isPathWithin
import com.oplus.backup.sdk.component.plugin.AbstractPlugin
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import javax.crypto.SecretKey

class FileBackupDataSource(
    context: Context,
    backupFilePath: String,
    plugin: AbstractPlugin,
    updateProgressCallback: ((String) -> Unit)?
) : BRDataSource(
    context = context,
    backupFilePath = backupFilePath,
    plugin = plugin,
    progressCallback = updateProgressCallback
) {

    /**
     * The zip and unzip loops read this after each item, and each run clears it first, so a cancel
     * from an earlier run does not stop a new one.
     */
    private var cancelled = false

    /**
     * With backupFilePath "/x" this gives "/x/files/", and both operations append
     * "file_backup.zip" to it, so they address the same name.
     */
    private val filesPath: String
        get() = backupFilePath + File.separator + "files" + File.separator

    override fun backup() {
        AiMemoryLog.debugWithThrowable(TAG, "onBackup")
        cancelled = false

        try {
            AiMemoryLog.debugWithThrowable(TAG, "compress data/files: ${context.filesDir.absolutePath}")

            // compress data/files to filesPath
            File(context.filesDir.absolutePath).zipTo(
                plugin.getFileDescriptor(filesPath + "file_backup.zip"),
                AesKeyManager.getSecretKey()
            )
        } catch (ex: Exception) {
            // The exception is not rethrown; the failure is only logged and reported to the backup
            // plugin with code 105.
            AiMemoryLog.warn(TAG, "ex.msg: ${ex.message}")
            with(MigrationConstants.PluginErrorDispatcher) {
                MigrationConstants.PluginErrorDispatcher.applyErrorMessage(MemoryBackupPlugin, 105)
            }
        }
    }

    override fun cancel() {
        cancelled = true
    }

    override fun restore() {
        cancelled = false
        AiMemoryLog.debugWithThrowable(TAG, "onRestore")

        try {
            val zipFile =
                plugin.getFileDescriptor(filesPath + "file_backup.zip")
            AiMemoryLog.debugWithThrowable(
                TAG,
                "onRestore Files unzip: from $zipFile to filesDir.parent\""
            )

            // unzip the zipFile to filesDir
            zipFile.unzipTo(context.filesDir, AesKeyManager.getRestoreSecretKey())
        } catch (ex: Exception) {
            // As in backup, the failure is logged and reported to the restore plugin, here with
            // code 106.
            AiMemoryLog.warn(TAG, "ex.msg: ${ex.message}")
            with(MigrationConstants.PluginErrorDispatcher) {
                MigrationConstants.PluginErrorDispatcher.applyErrorMessage(MemoryRestorePlugin, 106)
            }
        }
    }

    fun FileDescriptor.unzipTo(
        destDir: File,
        secretKey: SecretKey?,
        bufferSize: Int = 4096
    ) {
        FileInputStream(this).use { fileIn ->
            ZipInputStream(fileIn).use { zipIn ->
                /**
                 * Sequence of entries in the zip file.
                 * An entry represents a single entry (a file or a directory) in the zip file.
                 * Directories are also treated as entries.
                 */
                var entryCount = 0
                // nextEntry returns null after the last entry, which ends the sequence; it can be
                // read only once because it drains the stream.
                val entryList = generateSequence {
                    zipIn.nextEntry
                }
                for (entry in entryList) {
                    val file = File(destDir, entry.name)
                    // The first entry that fails this check ends the whole extraction instead of
                    // being skipped, and entries already written stay on disk.
                    if (file.isPathWithin(destDir.canonicalPath)) {
                        AiMemoryLog.info(
                            "FileDescriptor.unzipTo",
                            "entry.name: " + entry.name
                                    + ", entryCount: " + (++entryCount)
                        )
                        zipIn.processZipEntry(entry, destDir, secretKey, bufferSize)

                        // resetTimeout runs once per extracted entry, and a cancel takes effect
                        // only after the current entry has been fully written.
                        resetTimeout()
                        if (cancelled) {
                            AiMemoryLog.info("FileDescriptor.unzipTo", "CANCELED!!!")
                            return
                        }
                    } else {
                        AiMemoryLog.error("FileDescriptor.unzipTo", "checkCanonicalPath fail, return!")
                        return
                    }
                }
            }
        }
    }

    private fun ZipInputStream.processZipEntry(
        entry: ZipEntry,
        destDir: File,
        secretKey: SecretKey?,
        bufferSize: Int
    ) {
        val file = File(destDir, entry.name)
        if (!file.isPathWithin(destDir.canonicalPath)) {
            AiMemoryLog.error("processZipEntry", "checkCanonicalPath fail, return!")
            return
        }
        // normalize() drops "." and ".." segments, so an entry "a/./b.txt" becomes
        // destDir/a/b.txt.
        val outputFile = destDir.resolve(entry.name).normalize()
        // A file entry may come before, or without, an entry for its directory, so parent
        // directories are created first.
        outputFile.parentFile?.mkdirs()
        if (entry.isDirectory) {
            outputFile.mkdirs()
        } else {
            // The stream is positioned at the current entry's data, so reading `this` yields only
            // that entry's bytes until the entry ends.
            outputFile.outputStream().buffered(bufferSize).use { output ->
                // With a secretKey the entry data is decrypted while it is written,
                // otherwise it is copied as is.
                secretKey?.let {
                    AesCipher.decryptStream(it, this, output)
                } ?: this.copyTo(output)
            }
        }
    }

    fun File.zipTo(fd: FileDescriptor, secretKey: SecretKey?) {
        val buffer = DEFAULT_BUFFER_SIZE
        FileOutputStream(fd).buffered(buffer).use { output ->
            ZipOutputStream(output).use { zipOut ->
                var fileCount = 0
                // walkTopDown visits the root and every subdirectory but adds no entries for them,
                // so empty directories are not stored; the cancel check also runs after
                // directories.
                this.walkTopDown().forEach { file ->
                    if (!file.isDirectory) {
                        AiMemoryLog.info("File.zipTo", "fileCount: ${++fileCount}")
                        addFileToZip(this, zipOut, file, secretKey)
                        resetTimeout()
                    }
                    if (cancelled) {
                        AiMemoryLog.info("File.zipTo", "CANCELED!!!")
                        // The return leaves through the use blocks, which close the streams and
                        // finish a zip holding only the entries written so far.
                        return
                    }
                }
            }
        }
    }

    private fun addFileToZip(
        baseDir: File,
        zipOut: ZipOutputStream,
        file: File,
        secretKey: SecretKey?
    ) {
        // With baseDir /data/files and file /data/files/a/b.txt this gives "a/b.txt", which
        // unzipTo later resolves under its destDir.
        val relativePath = baseDir.toPath().relativize(file.toPath()).toString()
        AiMemoryLog.info("File.zipTo", "relativePath: $relativePath")
        val zipEntry = ZipEntry(relativePath)
        zipOut.putNextEntry(zipEntry)

        file.inputStream().buffered().use { input ->
            // With a secretKey the file data is encrypted while it is written
            // into the zip entry, otherwise it is copied as is.
            secretKey?.let {
                AesCipher.encryptStream(it, input, zipOut)
            } ?: input.copyTo(zipOut)
        }
        // The entry is closed before the next putNextEntry; the use block closes only the file
        // input and leaves zipOut open for later entries.
        zipOut.closeEntry()
    }

    companion object {
        private const val TAG = "FileBRDataSource"
    }
}
