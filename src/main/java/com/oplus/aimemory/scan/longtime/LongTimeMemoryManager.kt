/*
 * Forwards every memory change reported by the repository to MemoryScanWrapper.requestDonate,
 * together with a deleted flag chosen by the kind of change. registerObserver must run before any
 * events arrive, and it attaches a fresh LongTimeMemoryObserver to the lazily created repository.
 * Updates are forwarded only while the memory has no search index. Deletions first drop any queued
 * task whose extra equals the memory id and then donate the stored record as deleted. Deletions by
 * id donate as not deleted, but only when the stored state is 2.
 */
package com.oplus.aimemory.scan.longtime

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.CommonOperationUtils
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.MemoryChangeListener
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimemory.task.SingleThreadTaskManager

object LongTimeMemoryManager {

    class LongTimeMemoryObserver : MemoryChangeListener {

        override fun onUpdatedMemory(
            memoryId: String,
            memoryWithDetails: MemoryWithDetails?,
            from: Int
        ) {
            AiMemoryLog.verbose(
                TAG,
                "onUpdatedMemory memoryId:$memoryId, memoryWithDetails:$memoryWithDetails"
            )
            // Uses the passed details and falls back to loading them by id. If both are null, it
            // returns without donating anything.
            val details = memoryWithDetails ?: repository.getMemoryWithDetails(memoryId) ?: return
            if (!details.memory.hasCreateSearchIndex) {
                // Removes newlines and then markdown from the summary in place on the shared
                // object before donating. When dataAbstract is null, the safe call skips the
                // assignment.
                details.memory.dataAbstract?.summary = CommonOperationUtils.stripMarkdown(
                    details.memory.dataAbstract?.summary.orEmpty()
                        .replace("\n", "")
                )
                MemoryScanWrapper.requestDonate(details.memory.deleted, memoryId, details)
            }
        }

        override fun onInsertedMemory(memoryWithDetails: MemoryWithDetails, from: Int) {
            val memoryChangeSource = from
            val memoryId = memoryWithDetails.memory.memoryId
            AiMemoryLog.verbose(
                TAG,
                "onInsertedMemory memoryWithDetails:$memoryWithDetails"
            )
            // When the change comes from source 2, the index flag is cleared on the inserted
            // object before it is donated.
            if (memoryChangeSource == 2) {
                memoryWithDetails.memory.hasCreateSearchIndex = false
            }
            MemoryScanWrapper.requestDonate(memoryWithDetails.memory.deleted, memoryId, memoryWithDetails)
        }

        override fun onDeletedMemory(
            memoryWithDetails: MemoryWithDetails?,
            realDelete: Boolean,
            from: Int
        ) {
            val memoryId = memoryWithDetails?.memory?.memoryId
            AiMemoryLog.debug(TAG, "onDeletedMemory memoryId:$memoryId")
            // A null payload is only logged, so no task is removed and nothing is donated.
            memoryWithDetails ?: return
            // 删记忆时，若有该记忆对应的任务，将其移除
            SingleThreadTaskManager.findTask { task ->
                task.extra == memoryWithDetails.memory.memoryId
            }?.let { task ->
                SingleThreadTaskManager.removeTask(task)
            }
            // Re-reads the memory by id and donates it with deleted set to true. If the repository
            // no longer returns the record, nothing is donated.
            repository.getMemoryWithDetails(memoryWithDetails.memory.memoryId)?.let {
                MemoryScanWrapper.requestDonate(true, it.memory.memoryId, it)
            }
        }

        override fun onDeletedMemoryById(memoryId: String, from: Int) {
            AiMemoryLog.debug(TAG, "onRecoverMemory memoryId:$memoryId")
            repository.getMemoryWithDetails(memoryId)?.let {
                // Any state other than 2 is only logged. State 2 is donated with deleted set to
                // false.
                if (it.memory.state != 2) {
                    AiMemoryLog.info(TAG, "onRecoverMemory() -> state: ${it.memory.state}")
                } else {
                    MemoryScanWrapper.requestDonate(false, memoryId, it)
                }
            }
        }
    }

    fun registerObserver() {
        // Each call creates and registers a new observer instance.
        repository.registerListener(LongTimeMemoryObserver())
    }

    /**
     * Resolved on first use, which is usually when registerObserver runs.
     */
    private val repository: MemoryDataSource by lazy {
        MemoryRepository.getInstance(AppContextHolder.context)
    }

    private const val TAG = "LongTimeMemoryObserver"
}
