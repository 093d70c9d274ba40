/*
 * Keeps one memory's search index in step with the local database. When isDelete is set, it
 * removes memoryId from SearchAbility. Otherwise it builds a search document from the memory's
 * details, taken from the constructor or loaded from the repository, and adds it. After a
 * successful add, the hasCreateSearchIndex flag is set and saved, so a later run on the same
 * memory returns early. Each path returns a RunningState to the IScanTask machinery that called
 * execute.
 */
package com.oplus.aimemory.scan.donate

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.ability.ai.search.SearchAbility
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.reportError
import com.oplus.aimemory.scan.adapter.toSearchDocument
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.TaskPriority

class SingleMemoryDonateTask(
    private val isDelete: Boolean,
    private val memoryId: String,
    private val memoryWithDetails: MemoryWithDetails? = null,
    name:String = "TaskDonate", priority: TaskPriority = TaskPriority.DEFAULT, entrance: String, timeoutMills: Long = 10 * 1000L, lifeCycleEvent: () -> Lifecycle.Event
) : IScanTask<MemoryWithDetails>(name, priority, entrance, timeoutMills, lifeCycleEvent) {

    companion object {}

    private val tag = "SingleMemoryDonateTask"

    /**
     * Lazy, so the repository is only fetched once an update path needs it; a delete run never
     * reaches it.
     */
    private val repository: MemoryDataSource by lazy {
        MemoryRepository.getInstance(AppContextHolder.context)
    }

    override val extra: String get() = memoryId

    override val logTag: String get() = tag

    override suspend fun execute(): RunningState {
        AiMemoryLog.debug(tag, "onRunning task:${this}")
        return if (isDelete) {
            requestDelete()
        } else {
            requestUpdate()
        }
    }

    /**
     * The task does not look at what deleteMemory does with the id; it reports COMPLETED once the
     * call returns.
     */
    private suspend fun requestDelete(): RunningState {
        SearchAbility.deleteMemory(memoryId)
        return RunningState.COMPLETED
    }

    private suspend fun requestUpdate(): RunningState {
        // Details passed to the constructor are used as they are; only a null argument causes a
        // database read, and a missing row ends the task as CANCELED rather than COMPLETED.
        var memoryWithDetails = memoryWithDetails
        if (memoryWithDetails == null){
            memoryWithDetails = repository.getMemoryWithDetails(memoryId)
            if (memoryWithDetails == null) {
                reportError("onRunning memoryId:$memoryId doest memory")
                return RunningState.CANCELED
            }
        }

        if (memoryWithDetails.memory.hasCreateSearchIndex) {
            AiMemoryLog.error(
                tag, "onRunning memoryId:$memoryId hasCreateSearchIndex"
            )
            return RunningState.COMPLETED
        }
        val document = memoryWithDetails.toSearchDocument()
        val isCreate = SearchAbility.addSearchData(document)
        // If addSearchData returns false, the flag stays false, so a later donate task for this
        // memory tries the add again.
        if (isCreate) {
            memoryWithDetails.memory.hasCreateSearchIndex = true
            repository.updateSearchIndexFlag(
                memoryWithDetails.memory.memoryId, memoryWithDetails.memory.hasCreateSearchIndex
            )
        }
        return RunningState.COMPLETED
    }
}
