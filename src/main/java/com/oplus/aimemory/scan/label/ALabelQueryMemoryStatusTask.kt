/*
 * Asks the memory-label service for the label status of the memories in one request and ends the
 * task through callbacks. execute first checks that the network is validated and returns CANCELED
 * if it is not. Otherwise it builds a MemoryLabelAbility with a MemoryCallback, hands it the
 * request, and returns RUNNING at once. The outcome reaches the task later through onTaskFinished:
 * the parsed status list on a stream event, or the error code and message on failure.
 */
package com.oplus.aimemory.scan.label

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.ability.memory.label.ALabelQueryMemoryStateResult
import com.oplus.aimemory.ability.memory.label.ALabelQueryMemoryStatusRequest
import com.oplus.aimemory.ability.memory.label.MemoryLabelAbility
import com.oplus.aimemory.ability.memory.label.MemoryLabelStatus
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJsonElement
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.TaskPriority

/**
 * 向服务查询一批记忆是否已经被标签化
 */
class ALabelQueryMemoryStatusTask(
    private val request: ALabelQueryMemoryStatusRequest,
    name: String = "TaskALabelQueryMemoryStatus",
    priority: TaskPriority = TaskPriority.DEFAULT,
    entrance: String,
    timeoutMills: Long = 120000,
    lifeCycleEvent: (() -> Lifecycle.Event)
) : IScanTask<List<MemoryLabelStatus>>(name, priority, entrance, timeoutMills, lifeCycleEvent) {

    companion object {
        private const val TAG = "ALabelQueryMemoryStatusTask"
    }

    private val taskName: String = "TaskALabelQueryMemoryStatus"
    private val tag: String = "ALabelQueryMemoryStatusTask"

    /**
     * Extra info for the task is the class tag string, while logTag below returns the task name.
     */
    override val extra: String get() {
        return tag
    }

    override val logTag: String get() {
        return taskName
    }

    /**
     * Returning RUNNING does not mean the query is done; only the callback calls onTaskFinished.
     */
    override suspend fun execute(): IScanTask.RunningState {
        AiMemoryLog.d(tag, "onRunning task: $this")
        return if (!NetworkUtil.isNetworkValidated()) {
            //网络服务不可用，取消任务
            AiMemoryLog.i(tag, "onRunning, NetworkUtil.isNetworkValidated failed!, task canceled")
            IScanTask.RunningState.CANCELED
        } else {
            //发起查询请求，网络回调包含服务状态返回
            val ability = MemoryLabelAbility(
                context = AppContextHolder.context,
                callback = object : MemoryCallback {
                    override fun onError(errCode: Int, errMsg: String?): Boolean {
                        AiMemoryLog.e(TAG, "onError, errCode: $errCode, errMsg: $errMsg")
                        // A null result is passed with the service's code and message, so the
                        // error path always ends the task.
                        onTaskFinished(null, errCode, errMsg)
                        return true
                    }

                    override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
                        AiMemoryLog.d(TAG, "onStream, data: $data")
                        // If the payload does not parse into ALabelQueryMemoryStateResult, result
                        // is null and the task finishes with a null status list.
                        val result: ALabelQueryMemoryStateResult? = data.toJsonElement<ALabelQueryMemoryStateResult>()
                        onTaskFinished(result?.data)
                    }

                    override fun onClosed() {
                        super.onClosed()
                    }
                }
            )
            // The callback object is the only path by which this request ends the task.
            ability.handleRequest(params = request)
            IScanTask.RunningState.RUNNING
        }
    }
}
