/*
 * Reads and writes text through already-open file descriptors. readLines collects every line into
 * a list, and saveToFile writes a whole string as UTF-8 bytes. A null descriptor yields an empty
 * list or false instead of an error.
 */
package com.oplus.aimemory.business.migrate.backuprestore.plugin.uitl

import com.oplus.aimemory.debug.AiMemoryLog
import java.io.BufferedReader
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset

object FileUtil {
    private const val TAG: String = "FileUtil"
    
    @JvmStatic
    fun readLines(fd: java.io.FileDescriptor?): List<String> {
        val result: MutableList<String> = ArrayList()
        AiMemoryLog.i(TAG, "read form, fd=" + fd)
        if (fd != null) {
            // Closing the stream through use also closes the descriptor, so it cannot be reused
            // afterwards; the reader decodes with the platform default charset.
            FileInputStream(fd).use { fis ->
                BufferedReader(InputStreamReader(fis)).use { reader ->
                    reader.lineSequence().forEach(result::add)
                }
            }
        }
        
        return result
    }
    
    
    @JvmStatic
    fun saveToFile(fd: java.io.FileDescriptor?, content: String): Boolean {
        AiMemoryLog.i(TAG, "saveToFile, fd=" + fd + ", content length: " + content.length)
        if (fd != null) {
            try {
                val bytes = content.toByteArray(Charset.forName("UTF-8"))
                FileOutputStream(fd).use { fos ->
                    fos.write(bytes, 0, bytes.size)
                    fos.flush()
                }
                // True only after write and flush finish; an IOException is logged and yields
                // false.
                return true
            } catch (e: IOException) {
                AiMemoryLog.d(TAG, "error.msg = " + e.message)
            }
        }
        return false
    }
}
