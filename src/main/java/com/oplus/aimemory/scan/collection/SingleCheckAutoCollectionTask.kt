/*
 * Links one memory to collections, first by matching its labels against existing or newly created
 * collections, then by asking the aggregate agent which further collections the memory fits. Both
 * sources queue their matches in pendingCollections, keyed by collection id and create type.
 * flushPendingCollections writes the whole queue to the repository in one pass, and it runs on
 * agent success, agent error or task cancellation. Because execute returns RUNNING once the
 * request is sent, completion is reported through onTaskFinished from the callback rather than
 * through the return value.
 */
package com.oplus.aimemory.scan.collection

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.agent.collectionaggregate.CollectionAggregateAgent
import com.oplus.aimemory.agent.collectionaggregate.callback.IdListCallback
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.reportError
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.scan.adapter.getMemoryDetailInfo
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.TaskPriority
import com.oplus.aimemory.update.collection.CollectionConfig
import kotlinx.coroutines.flow.first

class SingleCheckAutoCollectionTask(
    private val memoryId: String,
    private val memoryWithDetails: MemoryWithDetails? = null,
    name: String = "TaskCheckAutoCollection",
    priority: TaskPriority = TaskPriority.DEFAULT,
    entrance: String,
    timeoutMills: Long = 60000L,
    lifeCycleEvent: () -> Lifecycle.Event,
    triggerSource: String? = null
) : IScanTask<Boolean>(name, priority, entrance, timeoutMills, lifeCycleEvent, triggerSource) {

    companion object {
        private fun createMemoryRepository(): MemoryRepository {
            return MemoryRepository.getInstance(AppContextHolder.getContext())
        }

        private fun createAggregateAgent(): CollectionAggregateAgent {
            return CollectionAggregateAgent()
        }
    }

    /**
     * Outer map keeps collection ids in the order they were first queued, so the flush writes them
     * in discovery order; the inner map goes from create type to the memory ids queued under it.
     */
    private val pendingCollections = linkedMapOf<String, MutableMap<Int, MutableList<String>>>()
    private val memoryRepository: MemoryDataSource by lazy { createMemoryRepository() }
    private val collectionAggregateAgent by lazy { createAggregateAgent() }
    override val logTag: String = "SingleCheckAutoCollectionTask"
    private val taskKey: String = memoryId

    override val extra: String get() = taskKey

    /**
     * For each label, a collection found by name is tried first, then one found by name with the
     * flag true; return@forEach skips to the next label once either is found.
     */
    private suspend fun checkLabelCollection(memoryWithDetails: MemoryWithDetails) {
        memoryWithDetails.labels.forEach { label ->
            CollectionRepository.getCollectionByName(label.labelName)
                .first()
                ?.let {
                    addPendingMemoryIds(it.collectionId, listOf(memoryId), 3)
                    return@forEach
                }

            CollectionRepository.getCollectionByName(label.labelName, true)
                .first()
                ?.let {
                    addPendingMemoryIds(it.collectionId, listOf(memoryId), 3)
                    return@forEach
                }

            // Reached only when neither lookup found a collection for this label.
            if (!CollectionConfig.isCanCreateLabelCollection(label.labelId, label)) {
                return@forEach
            }
            // A newly created collection is set to state 2 and linked to the label id. It then
            // gets every memory already carrying that label, not only this one.
            CollectionRepository.insertCollection(label.labelName, createType = 3)?.let {
                CollectionRepository.updateCollectionState(it.collectionId, 2)
                CollectionRepository.insertCollectionLabelIds(it.collectionId, listOf(label.labelId), 3)
                addPendingMemoryIds(it.collectionId,
                    memoryRepository.getMemoriesByLabel(label.labelId).map { it.memory.memoryId },
                    3
                )
            }?: CollectionRepository.getCollectionByName(label.labelName).first()?.let {
                // 插入未返回集合时，再按名称查询一次
                addPendingMemoryIds(it.collectionId, listOf(memoryId), 3)
            }
        }
    }

    /**
     * Merges into an existing list without adding ids it already holds. For example, pending
     * {c1:{3:[a]}} plus [a,b] for c1 and type 3 becomes {c1:{3:[a,b]}}. New entries use
     * toMutableList, which takes a copy, so later merges never alter the caller's list.
     */
    private fun addPendingMemoryIds(collectionId: String, memoryIds: List<String>, createType: Int) {
        pendingCollections[collectionId]?.let { types ->
            types[createType]?.let { ids ->
                memoryIds.forEach {
                    if (!ids.contains(it)) {
                        ids.add(it)
                    }
                }
            } ?: run {
                types[createType] = memoryIds.toMutableList()
            }
        } ?: run {
            pendingCollections[collectionId] = mutableMapOf(createType to memoryIds.toMutableList())
        }
    }

    /**
     * Writes one insertCollectionMemoryIds call per collection and type pair.
     */
    private fun flushPendingCollections() {
        val startTime = System.currentTimeMillis()
        pendingCollections.forEach { (collectionId, createTypes) ->
            createTypes.forEach { (type, memoryIds) ->
                CollectionRepository.insertCollectionMemoryIds(collectionId, memoryIds, type)
            }
        }
        AiMemoryLog.debugLazy(logTag) {  "onHandleNeedInsert cost:${System.currentTimeMillis() - startTime}" }
        // Clearing after the writes means a later flush, such as a cancel after the callback, does
        // not insert the same ids again.
        pendingCollections.clear()
    }

    override fun onTaskCancelled() {
        super.onTaskCancelled()
        // Cancellation still saves any label matches found so far.
        if (pendingCollections.isNotEmpty()) {
            flushPendingCollections()
        }
    }

    override suspend fun execute(): RunningState {
        AiMemoryLog.debugWithThrowable(logTag, "onRunning task:$this")
        // Uses the instance passed to the constructor if there is one, otherwise the repository.
        // If neither has the memory, the task reports an error and cancels before touching any
        // collection.
        val memoryWithDetails = this.memoryWithDetails ?: memoryRepository.getMemoryWithDetails(memoryId) ?: run {
            reportError("onRunning memoryId:$memoryId doest memory")
            return RunningState.CANCELED
        }
        checkLabelCollection(memoryWithDetails)
        AiMemoryLog.debugLazy(logTag) { "onRunning finish checkLabelCollection memoryId:$memoryId" }
        return requestCheckManualCollection(memoryWithDetails)
    }

    private suspend fun requestCheckManualCollection(memoryWithDetails: MemoryWithDetails): RunningState {
        // These early CANCELED returns do not flush, so any label matches queued earlier remain in
        // pendingCollections.
        if (!NetworkUtil.isNetworkValidated()) {
            AiMemoryLog.error(logTag, "onRunning NetworkUtil.isNetworkValidated failed!")
            return RunningState.CANCELED
        }
        if (memoryWithDetails.memory.state != 2) {
            AiMemoryLog.error(logTag, "onRunning requestCheckManualCollection memoryId:$memoryId state not success")
            return RunningState.CANCELED
        }

        AiMemoryLog.verboseLazy(logTag) { "onRunning requestCheckManualCollection memoryWithDetails:$memoryWithDetails" }
        // Matches from the agent are queued with create type 5, alongside the label matches queued
        // with type 3.
        collectionAggregateAgent.newMemoryMatchCollection(taskId, memoryWithDetails.getMemoryDetailInfo(), object : IdListCallback {
            override fun onSuccess(idList: List<String>) {
                AiMemoryLog.debugLazy(logTag) { "requestCheckManualCollection task:${this@SingleCheckAutoCollectionTask} onSuccess idList:$idList" }
                idList.forEach {
                    addPendingMemoryIds(it, listOf(memoryId), 5)
                }
                flushPendingCollections()
                onTaskFinished(true)
            }

            override fun onError(code: Int, msg: String?) {
                AiMemoryLog.debugLazy(logTag) { "requestCheckManualCollection task:${this@SingleCheckAutoCollectionTask} onError code:$code msg:$msg" }
                flushPendingCollections()
                onTaskFinished(null, code = code, msg = msg)
            }
        })
        // RUNNING tells the caller the result will arrive later through the callback.
        return RunningState.RUNNING
    }
}
