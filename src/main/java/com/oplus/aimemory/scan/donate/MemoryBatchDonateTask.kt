/*
 * Adds or removes a batch of memories in the search index through SearchAbility. execute() picks
 * requestDelete() or requestUpdate() from isDelete. The update path uses the given details map or
 * loads details by id from the repository. It skips memories already marked indexed, sends the
 * rest in one call, and marks them indexed only if that call succeeds.
 */
package com.oplus.aimemory.scan.donate

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.ability.ai.search.SearchAbility
import com.oplus.aimemory.ability.ai.search.SearchData
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.reportError
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.scan.adapter.toSearchDocument
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.TaskPriority

/**
 * 捐赠多条Memory
 * @param isDelete 是否为删除操作
 * @param memories 需要处理的memoryIds
 * @param memoryWithDetails 需要处理的memory数据, 和[memories]选一个即可
 */
internal class MemoryBatchDonateTask(
    private val isDelete: Boolean,
    private val memories: List<String>,
    private val memoryWithDetails: Map<String, MemoryWithDetails>? = null,
    name: String = "TaskBatchDonate",
    priority: TaskPriority = TaskPriority.DEFAULT,
    entrance: String,
    timeoutMills: Long = 10000,
    lifeCycleEvent: () -> Lifecycle.Event,
) : IScanTask<MemoryWithDetails>(
    name, priority, entrance, timeoutMills, lifeCycleEvent
) {

    override val logTag: String = "MemoryBatchDonateTask"
    override val extra: String = memories.toJson()

    override suspend fun execute(): RunningState {
        AiMemoryLog.debugWithThrowable(logTag, "onRunning task:${this}")
        return if (isDelete) {
            requestDelete()
        } else {
            requestUpdate()
        }
    }

    private val repository: MemoryDataSource by lazy {
        MemoryRepository.getInstance(AppContextHolder.context)
    }

    /**
     * 删除索引
     */
    private suspend fun requestDelete(): RunningState {
        AiMemoryLog.debugWithThrowable(logTag, "requestDelete: $memories")
        // An empty list skips the call, and the task reports COMPLETED either way, with no check
        // of a delete result.
        if (memories.isNotEmpty()) {
            SearchAbility.deleteMemories(memories)
        }
        return RunningState.COMPLETED
    }

    /**
     * 添加/编辑索引
     */
    private suspend fun requestUpdate(): RunningState {
        // An empty id list with no supplied details is a no-op that still reports COMPLETED.
        val memoryIds = memories.takeIf { it.isNotEmpty() || !memoryWithDetails.isNullOrEmpty() }
            ?: return RunningState.COMPLETED
        // A supplied memoryWithDetails map is used as it is, and no details are then loaded from
        // the repository. The return inside apply is a non-local return from requestUpdate, so
        // when no details are found the error is reported and the task ends as CANCELED.
        val memoryDetails = memoryWithDetails ?: mutableMapOf<String, MemoryWithDetails>().apply {
            val details = repository.getMemoryWithDetailsByIds(memoryIds)
            details.forEach { this[it.memory.memoryId] = it }
            if (this.isEmpty()) {
                reportError("requestUpdate memoryId:$memoryIds doest memory")
                return RunningState.CANCELED
            }
        }
        val addDocs = mutableListOf<SearchData>()
        memoryDetails.forEach { (memoryId, memoryDetails) ->
            //跳过已创建过索引的memory
            if (memoryDetails.memory.hasCreateSearchIndex) {
                AiMemoryLog.debugWithThrowable(logTag, "requestUpdate memoryId:${memoryId} hasCreateSearchIndex")
            } else {
                val doc = memoryDetails.toSearchDocument()
                addDocs.add(doc)
            }
        }
        // When every memory is already indexed, SearchAbility is not called at all.
        if (addDocs.isEmpty()) return RunningState.COMPLETED
        val ret = SearchAbility.addSearchDataList(addDocs)
        // On a false result the index flags are left untouched and the task still reports
        // COMPLETED, so those ids remain in later queries for isCreateSearchIndex = false.
        if (ret) {
            //更新memory数据
            repository.updateSearchIndexByIds(addDocs.map { it.memoryId }, true)
        }
        return RunningState.COMPLETED
    }
}
