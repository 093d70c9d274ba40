/*
 * Provides an MD5 file checksum and a zip extractor that reports its failures to a TaskStat.
 */
package com.oplus.nearx.cloudconfig.util

import com.oplus.nearx.cloudconfig.stat.TaskStat
import java.io.File
import java.security.MessageDigest
import java.util.zip.ZipInputStream

object FileUtils {
    fun md5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        // Each byte gives two lowercase hex digits, so the result is always 32 characters.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    /** Unpacks the zip file into dir; entries leaving dir are refused. */
    fun unzip(zipFile: File, dir: File, stat: TaskStat?): Boolean {
        return try {
            // The trailing separator stops a sibling such as dir2 from passing the prefix test
            // meant for dir.
            val root = dir.canonicalPath + File.separator
            ZipInputStream(zipFile.inputStream()).use { zip ->
                while (true) {
                    val entry = zip.nextEntry ?: break
                    val target = File(dir, entry.name)
                    // Canonical paths resolve "..", so an entry such as ../x lands outside root
                    // and aborts the whole unpack.
                    if (!target.canonicalPath.startsWith(root)) {
                        throw SecurityException("zip entry outside of target: ${entry.name}")
                    }
                    if (entry.isDirectory) {
                        target.mkdirs()
                    } else {
                        target.parentFile?.mkdirs()
                        target.outputStream().use { zip.copyTo(it) }
                    }
                }
            }
            true
        } catch (e: Exception) {
            stat?.onException(e)
            false
        }
    }
}
