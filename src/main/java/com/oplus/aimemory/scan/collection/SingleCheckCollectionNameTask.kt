/*
 * Checks one proposed collection name as a scan task whose Boolean result arrives later rather
 * than from execute. execute may first reject a name that already exists in the repository, then
 * requires a validated network, then passes the name to a CollectionAggregateAgent together with a
 * nested callback. That callback finishes the owning task: with true when validation succeeds, or
 * with null data plus the returned code and message when it fails.
 */
package com.oplus.aimemory.scan.collection

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.ability.stringvalidate.ErrorMsg
import com.oplus.aimemory.ability.stringvalidate.StringValidateCallback
import com.oplus.aimemory.agent.collectionaggregate.CollectionAggregateAgent
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.TaskPriority
import kotlinx.coroutines.flow.firstOrNull

class SingleCheckCollectionNameTask(
    content: String,
    private val isNewCollection: Boolean = false,
    name: String = "TaskManualCollection",
    private val needCheckRepeat: Boolean,
    priority: TaskPriority = TaskPriority.DEFAULT,
    entrance: String,
    timeoutMills: Long = 60000L,
    type: String,
    lifeCycleEvent: () -> Lifecycle.Event,
    triggerSource: String? = null
) : IScanTask<Boolean>(name, priority, entrance, timeoutMills, lifeCycleEvent, triggerSource) {

    private val collectionName = content
    private val collectionType = type

    /**
     * Built lazily, so a task that stops at the duplicate or network check never creates an agent.
     */
    private val agent by lazy {
        createAgent()
    }

    private val taskKey = content

    /**
     * The task's key is the raw content string, which is also the collection name.
     */
    override val extra: String get() {
        return taskKey
    }

    override val logTag: String get() {
        return TAG
    }

    override suspend fun execute(): RunningState {
        AiMemoryLog.debug(TAG, "onRunning task:$this")

        // Only the first value emitted by the repository flow is examined. Any non-null collection
        // finishes the task with code -3 and no data. RUNNING is returned because the result has
        // already been reported.
        if (needCheckRepeat) {
            if (CollectionRepository.getCollectionByName(collectionName).firstOrNull() != null) {
                AiMemoryLog.error(TAG, "onRunning has same collection for name:$collectionName!")
                onTaskFinished(null, -3)
                return RunningState.RUNNING
            }
        }

        // This path returns CANCELED without calling onTaskFinished.
        if (!NetworkUtil.isNetworkValidated()) {
            AiMemoryLog.error(TAG, "onRunning NetworkUtil.isNetworkValidated failed!")
            return RunningState.CANCELED
        }

        AiMemoryLog.debugLazy(TAG) {
            "onRunning collectionName:$collectionName"
        }

        // The same name is sent as both title and titleDesc, and taskId links the request to this
        // task. The following RUNNING return means completion comes only through the callback.
        agent.verifyContent(
            requestId = taskId,
            isNewCollection = isNewCollection,
            title = collectionName,
            titleDesc = collectionName,
            type = collectionType,
            callback = CollectionNameCallback(this)
        )

        return RunningState.RUNNING
    }

    companion object {

        private const val TAG = "SingleCheckCollectionNameTask"

        private fun createAgent(): CollectionAggregateAgent {
            return CollectionAggregateAgent()
        }

    }

    class CollectionNameCallback(
        private val owner: SingleCheckCollectionNameTask
    ) : StringValidateCallback {

        override suspend fun awaitValidation() {
            AiMemoryLog.debugLazy(tag = TAG) {
                "onRunning task:$owner onSuccess"
            }
            owner.onTaskFinished(
                data = true
            )
        }

        /**
         * Forwards the code and msg unchanged; the extra map is not passed on.
         */
        override fun onResult(code: Int, msg: String?, extra: Map<String, ErrorMsg>?) {
            AiMemoryLog.debugLazy(tag = TAG) {
                "onRunning task:$owner onError code:$code msg:$msg"
            }
            owner.onTaskFinished(
                data = null,
                code = code,
                msg = msg
            )
        }
    }
}
