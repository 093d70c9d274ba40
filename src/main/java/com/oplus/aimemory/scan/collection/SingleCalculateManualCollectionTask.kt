/*
 * Runs one matching pass for a single memory collection: it loads the collection, asks an
 * aggregation agent for matching memory ids, and records the result and a new state in the
 * repository. execute resolves the collection and its already linked ids, then dispatchRequest
 * picks a step from the stored state. requestFirst runs the shallow pass and requestDeepMatch the
 * deep one, and both hand their results to handleSuccessList. That method saves the ids, moves on
 * from the shallow pass to the deep one, or closes out with no ids. The task's outcome goes
 * through onTaskFinished, often after execute has already returned RUNNING.
 */
package com.oplus.aimemory.scan.collection

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.agent.collectionaggregate.CollectionAggregateAgent
import com.oplus.aimemory.agent.collectionaggregate.callback.IdFetchCallback
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.table.MemoryCollection
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.TaskPriority
import kotlinx.coroutines.flow.first

/**
 * forceReStart makes dispatchRequest start from the shallow pass. A collection passed in here
 * saves execute one repository read. oldTitleDesc turns on loading the existing ids and is written
 * back when the deep pass finds none.
 */
class SingleCalculateManualCollectionTask(
    private val collectionId: String,
    oldTitleDesc: String? = null,
    private val collection: MemoryCollection?,
    private val forceReStart: Boolean = false,
    name: String = "TaskCalculateManualCollection",
    priority: TaskPriority = TaskPriority.DEFAULT,
    entrance: String,
    timeoutMills: Long = 10 * 60 * 1000L, lifeCycleEvent: () -> Lifecycle.Event,
    triggerSource: String? = null,
) : IScanTask<Boolean>(name, priority, entrance, timeoutMills, lifeCycleEvent, triggerSource) {

    override val logTag: String = "SingleCalculateManualCollectionTask"
    /**
     * The collection id serves as the task's extra text.
     */
    override val extra: String get() = taskKey

    private val taskKey: String = collectionId
    /**
     * Stays null unless a title description was given, and then requests send an empty list
     * instead.
     */
    private var matchedIds: List<String>? = null
    private val titleDesc: String? = oldTitleDesc

    /**
     * Built on first use, so a task that stops before dispatch never creates an agent.
     */
    private val agent: CollectionAggregateAgent by lazy {
        CollectionAggregateAgent()
    }

    private suspend fun handleSuccessList(idList: List<String>, oldTitleDesc: String?) {
        // Reads the collection again instead of using the constructor value, so the state checked
        // below is the one requestFirst or requestDeepMatch just wrote.
        val collection = CollectionRepository.getCollectionById(collectionId).first()
        if (collection == null) {
            // A collection that is gone by the time the agent answers is marked canceled, and the
            // task fails with an empty-data code.
            CollectionRepository.updateCollectionState(collectionId, CollectionStates.CANCELED)
            onTaskFinished(null, code = ScanTaskCode.ERROR_DATA_EMPTY)
            return
        }
        // Any ids end the task as a success. With none, the shallow pass (state FIRST_MATCHING)
        // moves on to the deep pass, and an empty deep pass (state SECOND_MATCHING) clears the
        // links and finishes. For example, the shallow pass returns [], so the deep pass runs; it
        // returns [], so markDone sets FIRST_FINISHED.
        if (idList.isNotEmpty()) {
            // Clearing the old links, inserting the new ones and setting the state are grouped in
            // one repository transaction so they are applied together.
            CollectionRepository.workWithTransaction {
                saveMatchedIds(collection, idList)
            }
            onTaskFinished(true)
        } else if (collection.state == CollectionStates.FIRST_MATCHING) {
            requestDeepMatch(collection)
        } else {
            CollectionRepository.workWithTransaction {
                markDone()
            }
            // This writes back the title description the task was created with (old_desc cleared, as an edit does).
            CollectionRepository.updateCollectionDesc(collectionId, "", oldTitleDesc ?: collection.collectionDescription)
            onTaskFinished(true)
        }
    }

    private fun dispatchRequest(collection: MemoryCollection) {
        // forceReStart ignores the stored state, so even a FIRST_FINISHED or CANCELED collection
        // is matched again from the shallow pass.
        if (forceReStart) {
            requestFirst(collection)
            AiMemoryLog.debugLazy(logTag) { "dispatchRequest forceReStart requestFirst" }
            return
        }
        // INIT and an interrupted FIRST_MATCHING both restart the shallow pass, and
        // SECOND_MATCHING resumes the deep pass. FIRST_FINISHED succeeds without any request.
        when (collection.state) {
            CollectionStates.CANCELED -> {
                onTaskFinished(null, code = ScanTaskCode.ERROR_DATA_EMPTY)
            }

            CollectionStates.INIT, CollectionStates.FIRST_MATCHING -> {
                requestFirst(collection)
            }

            CollectionStates.FIRST_FINISHED -> {
                onTaskFinished(true)
            }

            CollectionStates.SECOND_MATCHING -> {
                requestDeepMatch(collection)
            }

            else -> {
                AiMemoryLog.errorLazy(logTag) { "dispatchRequest error state:${collection.state}" }
                onTaskFinished(null, code = ScanTaskCode.ERROR_DATA_EMPTY)
                return
            }
        }
    }

    /**
     * Makes the same clearing call as saveMatchedIds but inserts no ids, so the collection ends
     * finished with no linked memories.
     */
    private fun markDone() {
        CollectionRepository.updateDeleteAllCrossMemoryIdByCollectionId(
            listOf(collectionId),
            0,
            false,
            true,
        )
        CollectionRepository.updateCollectionState(
            collectionId,
            CollectionStates.FIRST_FINISHED
        )
    }

    private fun saveMatchedIds(collection: MemoryCollection, idList: List<String>) {
        CollectionRepository.updateDeleteAllCrossMemoryIdByCollectionId(
            listOf(collectionId),
            0,
            false,
            true,
        )
        // Links the new ids under the id taken from the freshly read record.
        CollectionRepository.insertCollectionMemoryIds(
            collection.collectionId,
            idList,
            4
        )
        CollectionRepository.updateCollectionState(
            collectionId,
            CollectionStates.FIRST_FINISHED
        )
    }

    private fun requestDeepMatch(collection: MemoryCollection) {
        // 更新状态为匹配中
        CollectionRepository.updateCollectionState(collection.collectionId, CollectionStates.SECOND_MATCHING)
        // On success the callback passes the ids to handleSuccessList. On error the collection is
        // marked canceled, and the agent's code and message become the task's failure.
        agent.deepCollectionAggregate(
            taskId, collection.collectionName,
            collection.collectionDescription, titleDesc, matchedIds ?: emptyList(),
            object : IdFetchCallback {
                override suspend fun fetchIds(idList: List<String>) {
                    AiMemoryLog.debugLazy(logTag) {
                        "requestDeppMatch task:${this@SingleCalculateManualCollectionTask} onSuccess idList:$idList"
                    }
                    handleSuccessList(idList, titleDesc)
                }

                override fun onError(code: Int, msg: String?) {
                    AiMemoryLog.debugLazy(logTag) {
                        "requestDeppMatch task:${this@SingleCalculateManualCollectionTask} onError code:$code msg:$msg"
                    }
                    CollectionRepository.updateCollectionState(
                        collectionId = collectionId,
                        state = CollectionStates.CANCELED
                    )
                    onTaskFinished(null, code = code, msg = msg)
                }
            })
    }

    private fun requestFirst(collection: MemoryCollection) {
        CollectionRepository.updateCollectionState(collection.collectionId, CollectionStates.FIRST_MATCHING)
        // Uses the same callback contract as the deep pass. An empty id list here leads on to
        // requestDeepMatch through handleSuccessList.
        agent.shallowCollectionAggregate(
            taskId, collection.collectionName,
            collection.collectionDescription, titleDesc, matchedIds ?: emptyList(),
            object : IdFetchCallback {
                override suspend fun fetchIds(idList: List<String>) {
                    AiMemoryLog.debugLazy(logTag) {
                        "requestFirst onSuccess task:${this@SingleCalculateManualCollectionTask} onSuccess idList:$idList"
                    }
                    handleSuccessList(idList, titleDesc)
                }

                override fun onError(code: Int, msg: String?) {
                    AiMemoryLog.debugLazy(logTag) {
                        "requestFirst onError task:${this@SingleCalculateManualCollectionTask} onError code:$code msg:$msg"
                    }
                    CollectionRepository.updateCollectionState(
                        collectionId = collectionId,
                        state = CollectionStates.CANCELED
                    )
                    onTaskFinished(null, code = code, msg = msg)
                }
            })
    }

    /**
     * Returns CANCELED without dispatching when the collection cannot be found or the network is
     * not validated. Otherwise it returns RUNNING after dispatchRequest.
     */
    override suspend fun execute(): RunningState {
        AiMemoryLog.debug(logTag, "onRunning task:$this")
        val collectionEntity = collection ?: run {
            val entity = CollectionRepository.getCollectionById(collectionId).first()
            if (entity == null) {
                AiMemoryLog.error(
                    logTag,
                    "onRunning collectionId:$collectionId doest collection"
                )
                return RunningState.CANCELED
            }
            entity
        }
        if (!NetworkUtil.isNetworkValidated()) {
            AiMemoryLog.error(logTag, "onRunning NetworkUtil.isNetworkValidated failed!")
            return RunningState.CANCELED
        }
        AiMemoryLog.debugLazy(logTag) { "onRunning collection:$collectionEntity" }
        // Existing ids are loaded only for a task created with a title description, and they are
        // sent to the agent in either pass.
        if (titleDesc != null) {
            matchedIds = CollectionRepository.getMemoryIDByCollectionId(collectionId, false)
        }
        dispatchRequest(collectionEntity)
        return RunningState.RUNNING
    }

    companion object

}
