/*
 * Runs the analysis of one memory. execute() loads the memory's details and checks the app icon
 * config, the network and the current state. It then stores state 1, hands a request to
 * MemoryRefactorAgent and returns RUNNING, because the outcome arrives later. The nested
 * AgentResultCallback is bound to this task when the agent is first built, and it writes the
 * agent's outcome back through the repositories. On success it stores the filled details, finishes
 * the task with them and notifies ArrangeCallbackRegistry. On error it records an error code and a
 * state, or submits a new foreground task for the same memory when one of two retry conditions
 * holds.
 */
package com.oplus.aimemory.scan.arrange

import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.agent.memoryrefactor.CardInfoResult
import com.oplus.aimemory.agent.memoryrefactor.EntityResult
import com.oplus.aimemory.agent.memoryrefactor.MemoryRefactorAgent
import com.oplus.aimemory.agent.memoryrefactor.MemoryRefactorCallback
import com.oplus.aimemory.agent.memoryrefactor.MemoryRefactorResult
import com.oplus.aimemory.base.AppIconLoader
import com.oplus.aimemory.base.SupportedVersions
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.bean.SensitiveStatus
import com.oplus.aimemory.db.bean.SummaryFlowData
import com.oplus.aimemory.db.repository.LabelSourceDao
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryExtraRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.ext.reportError
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.scan.adapter.toMemoryRefactorRequest
import com.oplus.aimemory.scan.adapter.fillDetails
import com.oplus.aimemory.scan.adapter.toCardInfo
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.ResultCallback
import com.oplus.aimemory.task.SingleThreadTaskManager
import com.oplus.aimemory.task.TaskPriority
import com.oplus.aimemory.utils.CollectFileUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * memoryWithDetails is an optional snapshot; when it is null, execute() reads the memory from the
 * repository. isNeedRetry matters only to the overseas retry in AgentResultCallback. Retry tasks
 * built there leave it at its default false, so that retry happens at most once from a task
 * created with true.
 */
class SingleMemoryArrangeTask(
    val memoryId: String,
    private val memoryWithDetails: MemoryWithDetails? = null,
    name: String = "TaskArrange",
    priority: TaskPriority = TaskPriority.DEFAULT,
    entrance: String,
    timeoutMills: Long = 3600 * 1000L,
    lifeCycleEvent: () -> Lifecycle.Event,
    triggerSource: String? = null,
    private val isNeedRetry: Boolean? = false,
) : IScanTask<MemoryWithDetails>(
    name, priority, entrance, timeoutMills, lifeCycleEvent, triggerSource
) {
    /**
     * The agent is built on first use, either by setResultCallback or by execute(). Its callback
     * holds this task, so every result comes back to this task's state and listener.
     */
    private val agent by lazy {
        MemoryRefactorAgent(
            AppContextHolder.context, AgentResultCallback(this, triggerSource, lifeCycleEvent)
        )
    }

    private val memoryRepository: MemoryDataSource by lazy {
        MemoryRepository.getInstance(AppContextHolder.context)
    }

    private val dataRepository: LabelSourceDao by lazy {
        MemoryExtraRepository.getInstance(AppContextHolder.context)
    }

    private val tag = "SingleMemoryArrangeTask"

    private val taskKey = memoryId
    override val extra: String get() = taskKey

    override val logTag: String get() = tag


    /**
     * 设置结果回调
     * @param resultCallback 回调
     */
    fun setResultCallback(resultCallback: ResultCallback<Any>) {
        // Reading agent here creates it, so a listener added before execute() sits on the same
        // agent that execute() later uses.
        agent.addResultCallback(resultCallback)
    }

    private fun updateExtraData(memoryDetail: MemoryWithDetails, memoryExtra: String?) {
        AiMemoryLog.verbose(tag, "updateExtraData:$memoryExtra")
        // The serialized extra data is stored under the memory's id, and a null string is passed
        // on unchanged.
        memoryRepository.updateMemoryExtraData(memoryDetail.memory.memoryId, memoryExtra)
    }

    private fun updateMemoryTitle(title: String) {
        // This is a fire-and-forget write on the IO dispatcher that onData does not wait for. The
        // new DataAbstract carries only the title.
        GlobalScope.launch(Dispatchers.IO) {
            DataAbstract().apply {
                this.title = title
                memoryRepository.updateMemoryAbstract(memoryId, this)
            }
        }
    }

    private fun updateState(detail: MemoryWithDetails, state: Int) {
        // The in-memory object and the stored row are kept in step, so a snapshot reused by a
        // retry task shows the same state as the repository.
        detail.memory.state = state
        memoryRepository.updateMemoryState(detail.memory.memoryId, state)
    }

    private fun describe(memoryWithDetails: MemoryWithDetails): String {
        return "onRunning memoryWithDetails:$memoryWithDetails"
    }

    override suspend fun execute(): RunningState {
        AiMemoryLog.debug(tag, "onRunning task:$this")

        // A snapshot passed to the constructor wins over the repository. Retry tasks pass on the
        // snapshot they were given, possibly with extra data just edited by the callback.
        val detail = memoryWithDetails ?: memoryRepository.getMemoryWithDetails(memoryId)

        if (detail == null) {
            reportError("onRunning memoryId:$memoryId doest memory")
            // With no memory there is nothing to analyse, so the task is canceled without touching
            // any state.
            return RunningState.CANCELED
        }

        // When the icon config check fails, the memory is marked -2 and its retry record is pinned
        // to Int.MAX_VALUE. onError writes the same value for codes listed in SupportedVersions.
        if (!AppIconLoader.isIconConfigEnabled(detail.memory.packageName, "aigc")) {
            updateState(detail, -2)
            SpHelper.putInt("pref_memory_retry_record", memoryId, Int.MAX_VALUE)
            return RunningState.CANCELED
        }

        // A network failure also marks -2 but, unlike the icon check above, leaves the retry
        // record alone.
        if (!NetworkUtil.isNetworkValidated()) {
            AiMemoryLog.error(tag, "onRunning NetworkUtil.isNetworkValidated failed!")
            updateState(detail, -2)
            return RunningState.CANCELED
        }

        // This debug switch skips the state-2 check below, so a memory already at state 2 is
        // submitted again.
        if (DebugSwitches.scanArrange) {
            updateState(detail, 1)
            agent.refactorMemory(detail.toMemoryRefactorRequest(taskId))
            return RunningState.RUNNING
        }

        // State 2 is what onRefactorResult stores after a filled result, so such a memory is
        // reported COMPLETED without sending a new request.
        if (detail.memory.state == 2) {
            AiMemoryLog.error(tag, "onRunning memoryId:$memoryId has analyse success")
            return RunningState.COMPLETED
        }

        // State 1 is stored before the request goes out. RUNNING tells the caller that
        // AgentResultCallback will end the task later.
        updateState(detail, 1)
        AiMemoryLog.verboseLazy(tag) { describe(detail) }
        agent.refactorMemory(detail.toMemoryRefactorRequest(taskId))
        return RunningState.RUNNING
    }

    /**
     * Receives the agent's results for one task and calls the task's private members, which a
     * nested class may reach. triggerSource and lifeCycleEvent are kept here so that retry tasks
     * are built with the same values.
     */
    class AgentResultCallback(
        private val task: SingleMemoryArrangeTask,
        private val triggerSource: String?,
        private val lifeCycleEvent: () -> Lifecycle.Event,
    ) : MemoryRefactorCallback {

        /**
         * 判定是否需要重试
         * @param code 错误码
         */
        private fun shouldRetry(code: Int): Boolean {
            // Example: in the overseas area, code 3000703 on a task built with isNeedRetry = true
            // gives true. In the domestic area the result is always false, and onError takes its
            // own branch.
            if (!DebugSwitches.overseasArea) return false
            return code == 3000703 && task.isNeedRetry == true
        }

        /**
         * 重试：重置敏感词状态后重新提交任务
         * @param memoryDetail 记忆详情
         * @param code 错误码
         * @param msg 错误信息
         */
        private fun resetSensitiveAndRetry(memoryDetail: MemoryWithDetails, code: Int, msg: String) {
            val extraData = memoryDetail.memory.extraData
            // Only a sensitiveCode whose status is SENSITIVE_NO is cleared; other statuses keep
            // their code, and the memory is resubmitted anyway.
            if (SensitiveStatus.getSensitiveStatus(extraData?.sensitiveCode) == SensitiveStatus.SENSITIVE_NO) {
                extraData?.sensitiveCode = null
                // The snapshot is patched as well, because the new task reuses it instead of
                // reading the repository.
                task.memoryWithDetails?.memory?.extraData = extraData
                task.updateExtraData(
                    memoryDetail, extraData?.toJson()
                )
            }
            // The new task is FOREGROUND, is named after the memory id and leaves isNeedRetry at
            // false, so it cannot come back to this method.
            SingleThreadTaskManager.submitTask(
                SingleMemoryArrangeTask(
                    memoryId = task.memoryId, memoryWithDetails = task.memoryWithDetails,
                    name = task.memoryId,
                    priority = TaskPriority.FOREGROUND,
                    entrance = task.logTag,
                    lifeCycleEvent = lifeCycleEvent,
                    triggerSource = triggerSource
                )
            )
            // The current task finishes with the error, and onError still reports it afterwards.
            task.onTaskFinished(null, code, msg, true)
        }

        override fun onError(code: Int, msg: String, extra: Any?) {
            AiMemoryLog.debug(task.logTag, "onError task:${task} code:$code msg:$msg extra:$extra")
            // Details are read fresh from the repository, not from the task's snapshot. If the
            // memory is gone, the task is finished with the error and the report below runs.
            val details = task.memoryRepository.getMemoryWithDetails(task.memoryId)
            // The else branch covers a memory deleted during analysis.
            if (details != null) {
                val extraData = details.memory.extraData

                // 敏感词状态重置+重试
                if (shouldRetry(code)) {
                    resetSensitiveAndRetry(details, code, msg)
                } else {
                    //国内链接判空
                    if (!DebugSwitches.overseasArea && code == 3000703) {
                        // On the domestic path, a set imgCacheUrl is cleared and the memory is
                        // retried. When the field is already empty, the error falls through to the
                        // failure handling below, so a retry that fails with the same code stops
                        // there.
                        var imgCacheUrl = extraData?.imgCacheUrl
                        if (!imgCacheUrl.isNullOrEmpty()) {
                            AiMemoryLog.debug(
                                task.logTag, "onError link not exist, clear imgCacheUrl and retry"
                            )
                            extraData?.imgCacheUrl = null
                            // The snapshot gets the cleared URL for the same reason as in
                            // resetSensitiveAndRetry: the retry task reads it before the
                            // repository.
                            task.memoryWithDetails?.memory?.extraData = extraData
                            task.updateExtraData(
                                details, extraData?.toJson()
                            )
                            val retryTask = SingleMemoryArrangeTask(
                                memoryId = task.memoryId, memoryWithDetails = task.memoryWithDetails,
                                name = task.memoryId,
                                priority = TaskPriority.FOREGROUND,
                                entrance = task.logTag,
                                lifeCycleEvent = lifeCycleEvent,
                                triggerSource = triggerSource
                            )
                            // The retry inherits the listener, so whoever listened to this task
                            // still gets the final outcome.
                            retryTask.resultListener = task.resultListener
                            SingleThreadTaskManager.submitTask(retryTask)
                            task.onTaskFinished(null, code, msg, true)
                            // Reporting and returning here keeps the report at the end of onError
                            // from being made twice.
                            return MemoryAnalysisReporter.reportError(
                                task.memoryId,
                                task.taskId,
                                code,
                                msg,
                                triggerSource,
                                task.startTime
                            )
                        }
                    }
                    // Example: code 3100100 stores state -6, while any other code, including
                    // 3000703 with no cached URL, stores -2.
                    var state = -2
                    if (code == 3100100) {
                        state = -6
                    }

                    // The error code is saved into the existing abstract, or into a fresh one when
                    // the memory has none.
                    val dataAbstract = details.memory.dataAbstract ?: DataAbstract()
                    dataAbstract.apply {
                        errorCode = code
                        task.memoryRepository.updateMemoryAbstract(
                            task.memoryId, this
                        )
                    }
                    // Codes listed in SupportedVersions pin the retry record to Int.MAX_VALUE,
                    // just as execute() does for a failed icon config check.
                    if (SupportedVersions.supportedVersions.contains(code)) {
                        SpHelper.putInt(
                            "pref_memory_retry_record", task.memoryId, Int.MAX_VALUE
                        )
                    }
                    task.updateState(
                        details, state
                    )
                    MemoryScanWrapper.requestDonate(
                        true, task.memoryId, details
                    )
                    // The agent's extra is passed to onTaskFinished as received.
                    task.onTaskFinished(null, code, msg, extra)
                }
            } else {
                task.onTaskFinished(null, code, msg, extra)
            }
            // This report is reached after the overseas retry, the failure path and a missing
            // memory; only the domestic retry returns before it.
            MemoryAnalysisReporter.reportError(
                task.memoryId, task.taskId, code, msg, triggerSource, task.startTime
            )
        }

        override fun onData(data: Any?) {
            // Example: a non-empty title with an empty summary saves that title, while a non-empty
            // summary skips the write. Every data item, of any type, still goes on to the
            // listener.
            if (data is SummaryFlowData) {
                if (data.title.isNotEmpty() && data.summary.isEmpty()) {
                    task.updateMemoryTitle(data.title)
                }
            }
            task.resultListener?.onData(data)
        }

        override fun onRefactorResult(memoryRefactorResult: MemoryRefactorResult?) {
            AiMemoryLog.verbose(
                task.logTag,
                "onSuccess task:$task memoryRefactorResult:${memoryRefactorResult}"
            )
            // Details are read fresh instead of from the snapshot, so the result is merged into
            // what is stored now.
            val details = task.memoryRepository.getMemoryWithDetails(task.memoryId)
            if (details != null) {
                // A null result and a fill that returns null both store state -2; only a
                // successful fill stores 2.
                if (memoryRefactorResult == null || memoryRefactorResult.fillDetails(details) == null) {
                    details.memory.state = -2
                } else {
                    details.memory.state = 2
                }
                // The whole object is written back, carrying the new state and whatever
                // fillDetails set.
                task.memoryRepository.updateMemoryWithDetails(details)
                AiMemoryLog.verbose(task.logTag, "update POI: ${details.entities.toJson()}")
                // 更新推荐卡片
                MemoryScanWrapper.triggerRecommendCollection(false, "new_memory")
                // The task is finished before the follow-up requests, the report and the registry
                // notification below, so its listener hears of success before those run.
                task.onTaskFinished(details)

                //只需要国内展示新的弹窗
                if (!DebugSwitches.overseasArea) {
                    AiMemoryLog.debug(
                        task.logTag, "need show collection, requestCheckMemoryToCollection"
                    )
                    MemoryScanWrapper.requestCheckMemoryToCollection(task.memoryId, details)
                }

                MemoryAnalysisReporter.reportRefactorResult(
                    details, memoryRefactorResult, triggerSource, task.startTime
                )

                MemoryScanWrapper.requestDonateState(task.memoryId)

                // Registry listeners receive the same object that was just stored.
                ArrangeCallbackRegistry.notifyCallbacks(details)

                val devMode = details.memory.extraData?.devMode
                // ParallelWin memories drop each attachment whose path contains focusWindow: first
                // the file is deleted, then its row. This runs after the registry callbacks, so
                // those callbacks still saw the attachments.
                if (devMode == "ParallelWin") {
                    details.attachments.forEach {
                        val path = it.path
                        if (path != null && path.contains("focusWindow")) {
                            CollectFileUtils.deleteFileByPath(path)
                            task.dataRepository.deleteAttachmentById(it.attachmentId)
                        }
                    }
                }
            } else {
                // When the memory is gone, the task finishes empty and nothing is reported.
                task.onTaskFinished(null)
            }
        }

        override fun onCardInfo(cardInfoResult: CardInfoResult) {
            AiMemoryLog.debug(task.logTag, "onSuccess task:$task require cardInfo")
            // The card info is stored under the result's requestID, not under memoryId, and the
            // task then finishes without details.
            task.memoryRepository.updateMemoryCardInfo(
                cardInfoResult.requestID, cardInfoResult.toCardInfo()
            )
            task.onTaskFinished(null)
        }

        override fun onEntityResult(entityResult: EntityResult) {
            // This only logs; the task is not finished here.
            AiMemoryLog.debug(task.logTag, "onSuccess task:$task require singleEntities")
        }
    }

    companion object
}
