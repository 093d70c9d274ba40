/*
 * Writes timestamped hprof dumps to files/heap_dump. dumpHeap never prunes anything. Only a
 * separate call to deleteStaleFiles trims the folder to the MAX_FILES newest dumps.
 */
package com.oplus.aimemory.utils

import android.os.Debug
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import java.io.File

/**
 * Writes an hprof heap dump into the app's files and keeps only the newest ones.
 */
object HeapDumpUtil {

    private const val TAG = "HeapDumpUtil"
    private const val DIR_NAME = "heap_dump"
    private const val MAX_FILES = 2

    private fun dumpDir(): File = File(AppContextHolder.context.filesDir, DIR_NAME)

    @JvmStatic
    fun dumpHeap() {
        try {
            val dir = dumpDir()
            if (!dir.exists()) dir.mkdirs()
            val file = File(dir, "oom_${System.currentTimeMillis()}.hprof")
            Debug.dumpHprofData(file.absolutePath)
        } catch (e: Throwable) {
            AiMemoryLog.errorWithThrowable(TAG, "dumpHeap, e:", e)
        }
    }

    @JvmStatic
    fun deleteStaleFiles() {
        // If the folder is missing, listFiles gives null and nothing is deleted.
        val files = dumpDir().listFiles() ?: return
        // Files are sorted newest first by modification time. Example: with 5 dumps, the 3 oldest
        // are deleted.
        files.sortedByDescending { it.lastModified() }.drop(MAX_FILES).forEach { it.delete() }
    }
}
