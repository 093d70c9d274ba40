/*
 * Extracts card info for one memory: it loads the memory by id and, when a summary exists, sends
 * that summary to MemoryRefactorAgent. The answer arrives asynchronously through RefactorCallback.
 * That callback stores the converted card info in the repository and finishes the task, or
 * finishes it with the error code. execute returns CANCELED, RUNNING or COMPLETED depending on the
 * memory, the network state and whether a summary exists.
 */
package com.oplus.aimemory.scan.arrange

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.agent.memoryrefactor.CardInfoResult
import com.oplus.aimemory.agent.memoryrefactor.EntityResult
import com.oplus.aimemory.agent.memoryrefactor.MemoryRefactorAgent
import com.oplus.aimemory.agent.memoryrefactor.MemoryRefactorCallback
import com.oplus.aimemory.agent.memoryrefactor.MemoryRefactorResult
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.nonEmptyWith
import com.oplus.aimemory.ext.reportError
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.scan.adapter.toCardInfo
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.TaskPriority

/**
 * 单条记忆的卡片信息抽取任务
 */
class SingleMemoryCardInfoTask(
    private val memoryId: String,
    private val memoryWithDetails: MemoryWithDetails? = null,
    name: String = "TaskCardInfoExtract",
    priority: TaskPriority = TaskPriority.DEFAULT,
    entrance: String,
    timeoutMills: Long = 60000L,
    lifeCycleEvent: () -> Lifecycle.Event,
    triggerSource: String? = null,
) : IScanTask<MemoryWithDetails>(name, priority, entrance, timeoutMills, lifeCycleEvent) {
    private val TAG = "SingleMemoryCardInfoTask"

    override val logTag: String get() = TAG

    override val extra: String = memoryId

    /**
     * The agent is created on first use and holds a callback bound to this task instance, so
     * results finish this task and no other.
     */
    private val refactorAgent by lazy {
        MemoryRefactorAgent(AppContextHolder.context, RefactorCallback(this))
    }

    /**
     * The callback also reaches this repository through the task to store the extracted card info.
     */
    private val repository: MemoryDataSource by lazy {
        MemoryRepository.getInstance(AppContextHolder.context)
    }

    override suspend fun execute(): RunningState {
        // 取出memory的摘要，如果没有，就跳过
        AiMemoryLog.debug(TAG, "onRunning task:$this")
        // The memory is read from the repository by id on every run.
        val memory = repository.getMemoryById(memoryId)

        // A missing memory is reported as an error, and the task is cancelled before any network
        // check or agent request.
        if (memory == null) {
            reportError("onRunning memoryId:$memoryId doest memory")
            return RunningState.CANCELED
        }
        // The network check comes after the lookup and before the request, so no extraction is
        // attempted offline.
        if (!NetworkUtil.isNetworkValidated()) {
            AiMemoryLog.error(TAG, "onRunning NetworkUtil.isNetworkValidated failed!")
            return RunningState.CANCELED
        }
        // The scene argument is sceneName combined through nonEmptyWith with sceneType, or with an
        // empty string when sceneType is null.
        memory.dataAbstract?.summary?.let {
            refactorAgent.extractCardInfo(
                it, memory.sceneName.nonEmptyWith(memory.sceneType.orEmpty()), memory.appName, memory.dataSource, memory.activityName
            )
        }
        // RUNNING means the task waits for RefactorCallback.onCardInfo or onError to finish it. Without a
        // summary nothing was requested, so the task completes at once.
        return if (memory.dataAbstract?.summary != null) {
            RunningState.RUNNING
        } else {
            AiMemoryLog.debug(TAG, "onRunning summary is null, no need to extract cardInfo")
            RunningState.COMPLETED
        }
    }

    /**
     * Of the four callbacks, only onCardInfo and onError finish the task; the other two only log.
     */
    class RefactorCallback(private val task: SingleMemoryCardInfoTask) : MemoryRefactorCallback {
        /**
         * The error is logged and the task is finished with it, so it does not wait for the timeout.
         */
        override fun onError(code: Int, msg: String, extra: Any?) {
            AiMemoryLog.debug(task.logTag, "onError task:$task code:$code msg:$msg extra:$extra")
            task.onTaskFinished(null, code, msg, extra)
        }

        /**
         * Refactor results are only logged here and do not end the task.
         */
        override fun onRefactorResult(memoryRefactorResult: MemoryRefactorResult?) {
            AiMemoryLog.verbose(task.logTag, "onSuccess task:$task memoryRefactorResult:$memoryRefactorResult")
        }

        override fun onCardInfo(cardInfoResult: CardInfoResult) {
            // The card info is converted and written before the task is finished, so the
            // repository update is issued first.
            task.repository.updateMemoryCardInfo(task.memoryId, cardInfoResult.toCardInfo())
            // Success is signalled with a null result and no error code.
            task.onTaskFinished(null)
        }

        override fun onEntityResult(entityResult: EntityResult) {
            AiMemoryLog.debug(task.logTag, "onSuccess task:$task require singleEntities")
        }
    }

    companion object
}
