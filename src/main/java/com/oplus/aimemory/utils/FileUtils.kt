/*
 * Helpers over java.io.File: an MD5 hex digest of a file's contents, recursive deletion, existence
 * checks and appending text to a file in the external cache folder.
 */
package com.oplus.aimemory.utils

import android.content.Context
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.security.DigestInputStream
import java.security.MessageDigest

object FileUtils {
    /**
     * 获取文件 md5 值
     */
    @JvmStatic
    fun computeMd5(file: File?): String {
        // A null, missing or non-regular file gives an empty string, the same value returned when
        // hashing fails.
        if (file == null || !file.exists() || !file.isFile) {
            return ""
        }
        return runCatching {
            val digest = MessageDigest.getInstance("MD5").apply {
                reset()
            }
            DigestInputStream(FileInputStream(file), digest).use { stream ->
                val buffer = ByteArray(8 * 1024)
                // The loop body is empty because DigestInputStream feeds each byte it reads into
                // digest, so the reads alone compute the hash.
                while (stream.read(buffer) != -1) {
                    // consume
                }
            }
            digest.digest().joinToString(separator = "") { byteToHex(it) }
        }.getOrElse { "" }
    }

    private fun byteToHex(b: Byte): String {
        // %02x prints a Byte as two lowercase hex digits of its unsigned value, e.g. -1 gives ff
        // and 10 gives 0a, so a digest becomes 32 characters.
        return String.format("%02x", b)
    }

    /**
     * 删除文件/文件夹
     * @param destroy 是否销毁，如为 true，则销毁文件，包含文件【夹】本身及内部所有文件
     */
    @JvmStatic
    fun deleteRecursively(file: File?, destroy: Boolean = true): Boolean {
        return runCatching {
            if (file == null) return@runCatching false

            if (isDirectoryReady(file)) {
                // Delete it directly (whatever the destroy flag)
                return@runCatching file.delete()
            }

            if (isEmptyDirectory(file)) {
                // Children are deleted with the default destroy of true, so only the top directory
                // can be kept; with destroy false the result is true once it has no entries left.
                file.listFiles()?.forEach { child ->
                    // Recursively delete child files and directories
                    deleteRecursively(child)
                }

                return@runCatching if (destroy) {
                    // Delete directory itself
                    file.delete()
                } else {
                    // Only keep the directory itself; succeeds if it is now empty
                    file.list().isNullOrEmpty()
                }
            } else {
                // Nothing deleted
                return@runCatching false
            }
        }.getOrDefault(false)
    }

    @JvmStatic
    fun isDirectory(file: File?): Boolean {
        return file != null && file.exists() && file.isDirectory
    }

    @JvmStatic
    fun isExistingFile(file: File?): Boolean {
        return file != null && file.exists() && file.isFile
    }

    /**
     * 写入字符串到缓存目录文件
     */
    @Throws(IOException::class)
    @JvmStatic
    fun appendToCacheFile(context: Context, fileName: String, content: String) {
        val file = File(context.externalCacheDir, fileName)
        // FileWriter opens in append mode, so repeated calls add to the end of the file; use
        // closes the writer, and IOException reaches the caller.
        BufferedWriter(FileWriter(file, true)).use { bw ->
            bw.write(content)
        }
    }
}
