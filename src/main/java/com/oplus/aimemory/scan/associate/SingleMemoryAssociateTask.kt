/*
 * Finds associated memories for one memory and stores them. execute checks the network, loads the
 * memory from the MemoryRepository singleton and drops out early when the memory is missing, lacks
 * a title or summary, is not in state 2 or is already fully associated. Otherwise it starts the
 * agent search and returns RUNNING. The agent answers through AssociateCallback, which writes the
 * rerank pairs and association collection back to the repository and finishes the task.
 * onTaskFinished then passes the outcome to the callbacks added through addCallback and empties
 * the list, so they must be added before the task finishes.
 */
package com.oplus.aimemory.scan.associate

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.ability.ai.memoryrerank.RerankMemory
import com.oplus.aimemory.agent.memoryassociate.MemoryAssociateAgent
import com.oplus.aimemory.agent.memoryassociate.MemoryAssociateListener
import com.oplus.aimemory.agent.memoryassociate.MemoryAssociateResult
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.MemoryAssociationCollection
import com.oplus.aimemory.db.table.MemoryAssociationRerank
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.ext.reportError
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.scan.adapter.getMemoryAssociateInfo
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.ResultCallback
import com.oplus.aimemory.task.TaskPriority

/**
 * 记忆关联任务
 *
 * */
class SingleMemoryAssociateTask(
    private val memoryId: String,
    private val details: MemoryWithDetails? = null,
    private val force: Boolean = false,
    name: String = "TaskAssociate",
    priority: TaskPriority = TaskPriority.DEFAULT,
    entrance: String,
    timeoutMills: Long = 10_000,
    lifeCycleEvent: () -> Lifecycle.Event,
) : IScanTask<MemoryWithDetails>(name, priority, entrance, timeoutMills, lifeCycleEvent) {

    private companion object {
        private const val TAG = "SingleMemoryAssociateTask"
    }

    /**
     * Extra listeners; each is notified at most once, because the list is emptied after the first
     * finish.
     */
    private val callbacks = mutableListOf<ResultCallback<MemoryWithDetails>>()

    fun addCallback(callback: ResultCallback<MemoryWithDetails>) {
        callbacks += callback
    }

    override fun onTaskFinished(data: MemoryWithDetails?, code: Int, msg: String?, extra: Any?) {
        super.onTaskFinished(data, code, msg, extra)
        // Entries equal to resultListener are skipped, so that listener gets nothing from this
        // loop.
        val newList = callbacks.filter { it != resultListener }
        // 回调并清空
        newList.forEach {
            // Code 0 means success; any other code goes to onError together with msg and extra.
            if (code == 0) {
                it.onSuccess(data)
            } else {
                it.onError(code, msg, extra)
            }
        }
        // Emptied after dispatch, so any later finish call reaches no listener from this list.
        callbacks.clear()
    }

    /**
     * Bridges agent results back into the task that created it.
     */
    private class AssociateCallback(private val task: SingleMemoryAssociateTask) :
        MemoryAssociateListener {

        override fun onResult(memoryAssociateResult: MemoryAssociateResult) {
            AiMemoryLog.verbose(TAG, "onSuccess task:$task memoryRefactorResult:$memoryAssociateResult")
            // Re-reads the stored memory instead of reusing the copy from execute; if the memory
            // was deleted in the meantime, the task finishes with null data.
            val memoryWithDetails = task.getRepository().getMemoryWithDetails(task.memoryId)
            if (memoryWithDetails != null) {
                task.getRepository().updateAssociations(
                    memoryWithDetails,
                    memoryAssociateResult.associationList.map {
                        // Each associated memory becomes one pair with itself as memoryId1 and the
                        // searched memory as memoryId2, e.g. B scoring 0.8 for A gives (B, A,
                        // 0.8).
                        MemoryAssociationRerank(
                            memoryId1 = it.memoryId,
                            memoryId2 = memoryAssociateResult.memoryId,
                            score = it.score
                        )
                    },
                    MemoryAssociationCollection(
                        memoryId = memoryAssociateResult.memoryId,
                        associatedMemoryIds = memoryAssociateResult.associationCollection
                    )
                )
                task.onTaskFinished(memoryWithDetails)
            } else {
                task.onTaskFinished(null)
            }
        }

        override fun onError(code: Int, msg: String?, extra: Any?) {
            AiMemoryLog.debugLazy(TAG) { "onError task:$task code:$code msg:$msg extra:$extra" }
            // Agent errors are passed to onTaskFinished unchanged.
            task.onTaskFinished(null, code, msg, extra)
        }

    }

    /**
     * Built on the first findAssociateMemory call, with its callback bound to this task.
     */
    private val agent by lazy { createAgent() }

    /**
     * memoryId doubles as the task's extra value.
     */
    private val taskKey = memoryId

    override val extra: String get() = taskKey

    private fun createAgent() =
        MemoryAssociateAgent(AppContextHolder.getContext(), AssociateCallback(this@SingleMemoryAssociateTask))


    override val logTag: String get() = TAG

    private val repository by lazy { createRepository() }
    private fun getRepository(): MemoryDataSource = repository

    private fun createRepository() =
        MemoryRepository.getInstance(AppContextHolder.getContext())

    /**
     * RUNNING means the result arrives later through AssociateCallback; CANCELED and COMPLETED
     * return without calling the agent.
     */
    override suspend fun execute() : RunningState {
        AiMemoryLog.debug(TAG, "onRunning task:$this force:$force")
        /*----------检验网络----------*/
        if (!NetworkUtil.isNetworkValidated()) {
            AiMemoryLog.error(TAG, "onRunning NetworkUtil.isNetworkValidated failed!")
            return RunningState.CANCELED
        }
        /*----------获取记忆----------*/
        val memoryWithDetails = getRepository().getMemoryWithDetails(memoryId)
        if (memoryWithDetails == null) {
            reportError("onRunning memoryId:${memoryId} doest memory")
            return RunningState.CANCELED
        } else if (memoryWithDetails.memory.dataAbstract?.title == null || memoryWithDetails.memory.dataAbstract?.summary == null) {
            AiMemoryLog.error(
                TAG,
                "onRunning memoryId:${memoryId} dataAbstract:${memoryWithDetails.memory.dataAbstract} need more data"
            )
            return RunningState.CANCELED
        } else if (DebugSwitches.scanAssociate) { //不需要检测记忆是否被整理过
            agent.findAssociateMemory(
                null,
                memoryWithDetails.getMemoryAssociateInfo()
            )
        } else if (memoryWithDetails.memory.state != 2 && !force) {
            AiMemoryLog.error(TAG, "onRunning memoryId:${memoryId} state is not success")
            return RunningState.CANCELED
        } else if (!force && memoryWithDetails.memory.hasCreateAssociationCollection && memoryWithDetails.memory.hasCreateAssociationRerank) {
            AiMemoryLog.error(TAG, "onRunning memoryId:${memoryId} hasCreateAssociation")
            return RunningState.COMPLETED
        } else {
            agent.findAssociateMemory(
                if (force) null else buildRerankMemories(memoryWithDetails),
                memoryWithDetails.getMemoryAssociateInfo()
            )
        }
        return RunningState.RUNNING
    }

    /**
     * Returns null when no rerank exists yet. Otherwise it maps each stored rerank to its memory
     * and drops ids whose memory is gone, e.g. three reranks with one deleted memory give two
     * entries.
     */
    private fun buildRerankMemories(memoryWithDetails: MemoryWithDetails): List<RerankMemory>? {
        return if (memoryWithDetails.memory.hasCreateAssociationRerank) {
            memoryWithDetails.associatedMemoryReranks.mapNotNull {
                getRepository().getMemoryWithDetails(it.associateMemoryId)?.let { memoryWithDetails ->
                    RerankMemory(
                        memoryWithDetails.memory.memoryId,
                        memoryWithDetails.memory.dataAbstract?.title,
                        memoryWithDetails.memory.dataAbstract?.summary
                    )
                }
            }
        } else {
            null
        }
    }
}
