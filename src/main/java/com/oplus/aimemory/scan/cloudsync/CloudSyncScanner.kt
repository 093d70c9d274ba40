/*
 * Scanner task that, only while a sync listener is registered, checks memories, collections and
 * search history in turn and asks CloudSyncRequester for a sync of each kind that needs one.
 * doScan returns at once when no listener is set, so no repository query runs. The three checks
 * run one after another in the same coroutine, memories first. The collection and search-history
 * checks switch to Dispatchers.IO, and each kind is requested at most once per scan.
 */
package com.oplus.aimemory.scan.cloudsync

import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.repository.impl.MemoryAttachInfoRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.repository.impl.SearchHistoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.idlescan.BaseScanner
import kotlinx.coroutines.withContext

class CloudSyncScanner : BaseScanner() {
    companion object {
        private const val TAG = "CloudSyncScanner"
    }

    override val tag: String
        get() = "CloudSyncScanner"

    override val taskId: Int
        get() = 512

    override suspend fun doScan() {
        AiMemoryLog.debugWithThrowable(
            TAG,
            "onScan: needScan=${CloudSyncRequester.isListenerSet()}",
        )
        // A request made without a listener would be dropped, so the queries are skipped entirely.
        if (!CloudSyncRequester.isListenerSet()) {
            return
        }

        scanMemorySynced()
        scanCollectionSynced()
        scanSearchHistorySynced()
    }

    private suspend fun scanMemorySynced() {
        AiMemoryLog.debugWithThrowable(TAG, "scanMemorySynced: ")
        val repository = MemoryAttachInfoRepository
        // If unsynced memories already exist, a sync is requested at once and hasNotSyncedFiles is not
        // called.
        if (repository.hasUnsyncedMemories()) {
            CloudSyncRequester.requestMemorySync()
            return
        }

        val memoryRepository = MemoryRepository.getInstance(AppContextHolder.getContext())
        val needSync = memoryRepository.hasNotSyncedFiles()

        // Only a true result from hasNotSyncedFiles triggers a request; false means no memory sync this
        // scan.
        if (needSync) {
            CloudSyncRequester.requestMemorySync()
        }
    }

    private suspend fun scanCollectionSynced() {
        AiMemoryLog.debugWithThrowable(TAG, "scanMemorySynced: ")
        // The collection check runs on the dispatcher from Dispatchers.IO, not on the caller's context.
        withContext(Dispatchers.IO) {
            // Only existence is checked here: any stored collection triggers a request, whatever
            // its sync state.
            if (CollectionRepository.hasCollections()) {
                CloudSyncRequester.requestCollectionSync()
            }
        }
    }

    private suspend fun scanSearchHistorySynced() {
        AiMemoryLog.debugWithThrowable(TAG, "scanSearchHistorySynced: ")
        withContext(Dispatchers.IO) {
            val count = SearchHistoryRepository
                .getInstance(AppContextHolder.getContext())
                .getUnsyncedCount()
            // A count of zero means nothing is pending, so no request is sent; three unsynced
            // entries send one request.
            if (count > 0) {
                CloudSyncRequester.requestSearchHistory()
            }
        }
    }
}
