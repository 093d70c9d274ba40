/*
 * Cleans dangling link rows out of the memory database and deletes unreferenced PNG files from the
 * DataCenter folder, rate-limited through a timestamp in SpHelper. doScan compares the stored
 * last-run time with now. When 30 days have passed, or the debug switch ignores the interval, it
 * runs four checks in order: memory labels, collection–label links, collection–memory links, then
 * PNG files. Each database check fetches id lists and calls a repository delete or update only for
 * a non-empty list. The timestamp is written only after all four checks return, so a check that
 * throws leaves the old time in place.
 */
package com.oplus.aimemory.scan.reanalyse

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.DateFormatUtils
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.repository.impl.MemoryExtraRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.idlescan.BaseScanner
import com.oplus.aimemory.storage.SpHelper
import java.io.File

class DatabaseDirtyScanner : BaseScanner() {
    companion object {
        private const val TAG = "DatabaseDirtyScanner"
        private const val KEY_SCAN_DIRTY_LAST_TIME = "key_scan_dirty_last_time"
    }

    override val tag: String = TAG

    override val taskId: Int
        get() = 256

    override suspend fun doScan() {
        AiMemoryLog.debugLazy(TAG) {
            "onScan"
        }
        val spHelper = SpHelper
        // The default of 0 means a first run always passes the interval check, since now minus 0
        // far exceeds the limit.
        val scanDirtyLastTime = spHelper.getLong(key = KEY_SCAN_DIRTY_LAST_TIME, defValue = 0)
        val currentTime = System.currentTimeMillis()
        // 30 days in milliseconds, which is 2,592,000,000. The trailing 1000L makes the last
        // multiplication Long; in Int the result would pass the roughly 2.1 billion limit.
        val limitTime = 30 * 24 * 60 * 60 * 1000L
        // Runs at most once per 30 days unless the debug switch ignores the interval
        if (currentTime - scanDirtyLastTime >= limitTime || DebugSwitches.scanDirtyIntervalIgnore) {
            checkMemoryLabels()
            checkCollectionLabels()
            checkCollectionMemory()
            checkDataCenterPngs()
            // Stores the time this pass began, not when it ended, so the next 30 days are measured
            // from the start of this run.
            spHelper.putLong(key = KEY_SCAN_DIRTY_LAST_TIME, value = currentTime)
            AiMemoryLog.debugLazy(TAG) {
                "onScan finish? ${System.currentTimeMillis() - currentTime}"
            }
        } else {
            AiMemoryLog.debugLazy(TAG) {
                "onScan finish, because last is :${
                    DateFormatUtils.formatTimestamp(scanDirtyLastTime)
                }"
            }
        }
    }

    private suspend fun checkMemoryLabels() {
        val context = AppContextHolder.context
        val memoryExtraRepository = MemoryExtraRepository.getInstance(context)
        // getLabelIds is called only after deleteMemoryLinks has returned, so the second query
        // runs against the table after those links are removed.
        val dirtyMemoryIds = memoryExtraRepository.getOrphanLabelIds()
        if (dirtyMemoryIds.isNotEmpty()) {
            memoryExtraRepository.deleteMemoryLinks(dirtyMemoryIds)
        }
        val dirtyLabelIds = memoryExtraRepository.getLabelIds()
        if (dirtyLabelIds.isNotEmpty()) {
            memoryExtraRepository.deleteLabels(dirtyLabelIds)
        }
        AiMemoryLog.debugLazy(TAG) {
            "dirtyCheckMemoryLabel dirtyMemoryIds:${dirtyMemoryIds.size} dirtyLabelIds:${dirtyLabelIds.size}"
        }
    }

    private suspend fun checkCollectionLabels() {
        val collectionRepository = CollectionRepository
        // Cross rows are cleared in two steps: first by the returned label ids, then by the stale
        // collection ids fetched afterwards.
        val dirtyLabelIds = collectionRepository.getOrphanCollectionLabelIds()
        if (dirtyLabelIds.isNotEmpty()) {
            collectionRepository.updateDeleteAllCrossCollectionIdByLabelId(dirtyLabelIds)
        }
        val dirtyCollectionIds = collectionRepository.getStaleCollectionLabelIds()
        if (dirtyCollectionIds.isNotEmpty()) {
            collectionRepository.updateDeleteAllCrossLabelIdByCollectionId(dirtyCollectionIds)
        }
        AiMemoryLog.debugLazy(TAG) {
            "dirtyCheckCollectionLabel dirtyLabelIds:${dirtyLabelIds.size} dirtyCollectionIds:${dirtyCollectionIds.size}"
        }
    }

    private suspend fun checkCollectionMemory() {
        val collectionRepository = CollectionRepository
        // Same two-step pattern as the label check: rows keyed by memory id are updated first,
        // then rows keyed by the stale collection ids.
        val dirtyMemoryIds = collectionRepository.getOrphanCollectionMemoryIds()
        if (dirtyMemoryIds.isNotEmpty()) {
            collectionRepository.updateDeleteAllCrossCollectionIdByMemoryId(dirtyMemoryIds)
        }
        val dirtyCollectionIds = collectionRepository.getStaleCollectionMemoryIds()
        if (dirtyCollectionIds.isNotEmpty()) {
            collectionRepository.updateDeleteAllCrossMemoryIdByCollectionId(dirtyCollectionIds)
        }
        AiMemoryLog.debugLazy(TAG) {
            "dirtyCheckCollectionMemory dirtyMemoryIds:${dirtyMemoryIds.size} dirtyCollectionIds:${dirtyCollectionIds.size}"
        }
    }

    private suspend fun checkDataCenterPngs() {
        val context = AppContextHolder.context
        // Only the top level of filesDir/DataCenter is scanned; entries in subfolders are never
        // visited, and folders themselves fail the isFile test below.
        val folderPath = "${context.getFilesDir().path}/DataCenter"
        val folder = File(folderPath)
        var count: Int = 0
        if (folder.exists() && folder.isDirectory) {
            // listFiles returns null on an I/O error; then nothing is deleted and the count stays
            // 0.
            val files = folder.listFiles()
            if (files != null) {
                val repository = MemoryRepository.getInstance(context)
                files.forEach { file ->
                    if (file.isFile && file.name.lowercase().endsWith(".png")) {
                        // The file name is prefixed with % before the lookup. A file such as
                        // Shot.PNG qualifies because the suffix test lowercases the name, but the
                        // lookup keeps the original case.
                        val hasRef = repository.getMemoryIdByScreenshotName(screenshotName = "%${file.name}")
                        // The file is removed only when the lookup yields null or an empty result;
                        // any returned id keeps the file.
                        if (hasRef.isNullOrEmpty()) {
                            file.delete()
                            count++
                            AiMemoryLog.verboseLazy(TAG) {
                                "dirtyCheckPNGInDataCenter delete path:${file.path}"
                            }
                        }
                    }
                }
            }
        } else {
            // A missing folder only logs a warning, and the count log below then reports 0.
            AiMemoryLog.warnLazy(TAG) {
                "Folder:$folderPath does not exist or is not a directory.\""
            }
        }
        AiMemoryLog.debugLazy(TAG) {
            "dirtyCheckPNGInDataCenter delete count:$count"
        }
    }
}
