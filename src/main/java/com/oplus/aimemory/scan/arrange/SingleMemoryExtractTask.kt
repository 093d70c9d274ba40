/*
 * Runs entity extraction for one memory as a scan task. execute takes the memory from the
 * constructor or the repository, and cancels if the network is not validated. If the memory has a
 * summary, it passes it to the agent and returns RUNNING; if it has no summary, it clears the
 * entities and completes at once. The outcome of a RUNNING task reaches the agent callback:
 * onEntityResult rewrites the memory's entities, sets state 2 and calls onTaskFinished, while
 * onError marks failure and finishes with the error. execute and the callbacks share the lazy
 * repository, and each callback rereads the memory from storage instead of using the copy execute
 * held.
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
import com.oplus.aimemory.db.table.DataEntity
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.reportError
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.scan.adapter.toDataEntity
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.TaskPriority

/**
 * details is an optional memory that is already loaded; when it is null, execute fetches the
 * memory by memoryId. timeoutMillis defaults to 60000 ms, and triggerSource is passed to the agent
 * and to every report.
 */
class SingleMemoryExtractTask(
    private val memoryId: String,
    private val details: MemoryWithDetails? = null,
    name: String = "TaskExtract",
    priority: TaskPriority = TaskPriority.DEFAULT,
    entrance: String,
    timeoutMillis: Long = 60000,
    lifeCycleEvent: () -> Lifecycle.Event,
    triggerSource: String? = null
) : IScanTask<MemoryWithDetails>(name, priority,entrance, timeoutMillis, lifeCycleEvent) {

    companion object {
        private const val TAG = "SingleMemoryExtractTask"
    }

    private val tag: String = "SingleMemoryExtractTask"

    /**
     * The memory id doubles as the task key, so each memory has one key for its task.
     */
    private val taskKey: String = memoryId

    override val logTag: String
        get() = tag

    /**
     * extra exposes the memory id, so the task's identifying detail is the memory it works on.
     */
    override val extra: String
        get() = taskKey

    /**
     * The agent is built on first use in execute, and its callback closes over this task, memoryId
     * and triggerSource.
     */
    private val agent: MemoryRefactorAgent by lazy {
        createAgent(triggerSource)
    }

    /**
     * Writes the state to the in-memory object and to the stored row, so the copy and the database
     * agree.
     */
    private fun setMemoryState(memoryWithDetails: MemoryWithDetails, state: Int) {
        memoryWithDetails.memory.state = state
        repository.updateMemoryState(memoryWithDetails.memory.memoryId, state)
    }

    private val repository: MemoryRepository by lazy {
        MemoryRepository.getInstance(context = AppContextHolder.context)
    }


    override suspend fun execute(): RunningState {
        AiMemoryLog.debug(TAG, "onRunning task:$this")
        // A preloaded details object skips the database read; without one, a memory id that no
        // longer exists cancels the task and leaves every stored state as it was.
        var memoryTemp = details
        if (memoryTemp == null) {
            memoryTemp = repository.getMemoryWithDetails(memoryId)
            if (memoryTemp == null) {
                reportError("onRunning memoryId:$memoryId doest memory")
                return RunningState.CANCELED
            }
        }



        // Offline runs do not change a memory already in state 2, so a finished memory never falls
        // back to the failure value -3.
        if (!NetworkUtil.isNetworkValidated()) {
            AiMemoryLog.error(TAG, "onRunning NetworkUtil.isNetworkValidated failed!")
            // 只有不是成功状态(2)的数据，才将状态设置为失败
            if (memoryTemp.memory.state != 2) {
                setMemoryState(memoryTemp, -3)
            }
            return RunningState.CANCELED
        }


        // summary is null when dataAbstract is null or when dataAbstract holds no summary; both
        // cases take the clearing branch.
        val summary = memoryTemp.memory.dataAbstract?.summary
        if (summary != null) {
            // After this call execute returns RUNNING, and the task ends only when a callback
            // calls onTaskFinished.
            agent.extractSingleEntity(summary , taskId)
        } else {
            memoryTemp.setDataEntities(emptyList())

            // 摘要为空时清空实体并直接置为成功状态
            memoryTemp.memory.state = 2
            // insertMemoryWithDetails only adds entity rows, so the stored ones are removed first.
            repository.updateMemoryEntities(memoryTemp.memory.memoryId, emptyList(), false)
            repository.insertMemoryWithDetails(memoryTemp)

            AiMemoryLog.debug(TAG, "onRunning summary is null, clear all entities!")
            // This path ends the task through its return value and never calls the agent, so
            // neither callback nor report runs.
            return RunningState.COMPLETED
        }
        return RunningState.RUNNING
    }


    private fun createAgent(triggerSource: String?): MemoryRefactorAgent = MemoryRefactorAgent(
        context = AppContextHolder.context,
        memoryRefactorCallback = object : MemoryRefactorCallback {
            override fun onError(code: Int, msg: String, extra: Any?) {
                AiMemoryLog.debug(
                    TAG,
                    "onError task:${this@SingleMemoryExtractTask} code:$code msg:$msg extra:${extra}"
                            )

                 // The memory is read again rather than taken from execute, so a state 2 stored in
                 // the meantime is kept.
                 repository.getMemoryWithDetails(memoryId)?.let {
                    // 只有不是成功状态的数据，才将状态设置为失败
                    if (it.memory.state != 2) {
                        setMemoryState(it, -3)
                    }
                 }



                // A null result with the error code, message and extra tells the task manager that
                // the task failed.
                onTaskFinished(null,code,msg,extra)
                MemoryAnalysisReporter.reportError(memoryId, taskId,  code, msg,triggerSource ,startTime)
            }

            // Only logs the result; it does not finish the task, which waits for onEntityResult or
            // onError.
            override fun onRefactorResult(memoryRefactorResult: MemoryRefactorResult?) {
                AiMemoryLog.verbose(
                    TAG,
                    "onSuccess task:${this@SingleMemoryExtractTask} memoryRefactorResult:$memoryRefactorResult"
                )
            }

            // Only logs the card info and leaves state and task unchanged.
            override fun onCardInfo(cardInfoResult: CardInfoResult) {
                AiMemoryLog.debug(TAG, "cardInfoResult"  )
            }

            // Three cases: a non-empty list replaces the entities, for example 3 items become 3
            // DataEntity rows tied to memoryId; an empty list clears them; a null list keeps the
            // entities read from the repository. In every case the memory is saved with state 2.
            override fun onEntityResult(entityResult: EntityResult) {
                AiMemoryLog.debug(
                    TAG,
                    "onSuccess task:${this@SingleMemoryExtractTask} require singleEntities"
                )
                val memoryWithDetails =
                    repository.getMemoryWithDetails(memoryId)
                memoryWithDetails?.let { current ->
                    if (!entityResult.singleEntityList.isNullOrEmpty()) {
                        entityResult.singleEntityList?.let { entityList ->
                            val entities = arrayListOf<DataEntity>()
                            entityList.forEach {
                                entities.add(it.toDataEntity(current.memory.memoryId))

                            }
                            current.setDataEntities(entities)
                            
                        }
                    } else if (entityResult.singleEntityList != null) {
                        current.setDataEntities(emptyList())
                    }

                    // 只有在实体抽取成功后，才可以置位为结束状态
                    current.memory.state = 2
                    // insertMemoryWithDetails only adds entity rows, so the stored ones are
                    // removed first and current.entities is what stays.
                    repository.updateMemoryEntities(current.memory.memoryId, emptyList(), false)
                    repository.insertMemoryWithDetails(current)
                    AiMemoryLog.verbose(TAG, "update POI: ${current.entities.toJson()}")

                    // Finishes with the saved memory as the result, then reports it with the
                    // task's startTime.
                    onTaskFinished(current)
                    MemoryAnalysisReporter.reportMemoryInfo(current, entityResult, triggerSource, startTime)
                } ?: kotlin.run {
                    // If the memory has disappeared, the task finishes with no result, writes no
                    // state and sends no report.
                    onTaskFinished(null)
                }

            }
        }
    )
}
