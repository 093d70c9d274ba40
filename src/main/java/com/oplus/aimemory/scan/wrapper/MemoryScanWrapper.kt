/*
 * Single entry point for scan work. Each request method builds one scan task, tags it with an
 * entrance string naming the method and with the shared onStop event supplier, and passes it to
 * submit. submit records the task in submitted and queues it on SingleThreadTaskManager, and
 * release later uses that record to remove unfinished tasks. Idle scanning is separate:
 * registerIdleScanners adds the scanners to IdleScanManager, and requestScan asks it to run them
 * with DEFAULT_SCAN_FLAGS. Some requests chain tasks in their callbacks, such as extract followed
 * by a forced associate.
 */
package com.oplus.aimemory.scan.wrapper

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.agent.collectionaggregate.CollectionAggregateAgent
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.bean.SummaryFlowData
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.MemoryCollection
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.idlescan.IdleScanManager
import com.oplus.aimemory.idlescan.IdleScanUtil
import com.oplus.aimemory.idlescan.InterruptReason
import com.oplus.aimemory.scan.arrange.ArrangeScanner
import com.oplus.aimemory.scan.arrange.SingleMemoryArrangeTask
import com.oplus.aimemory.scan.arrange.SingleMemoryExtractTask
import com.oplus.aimemory.scan.associate.AssociateScanner
import com.oplus.aimemory.scan.associate.SingleMemoryAssociateTask
import com.oplus.aimemory.scan.cloudsync.CloudSyncScanner
import com.oplus.aimemory.scan.collection.CheckAllLabelCollectionTask
import com.oplus.aimemory.scan.collection.RecommendedCollectionTask
import com.oplus.aimemory.scan.collection.SingleCalculateManualCollectionTask
import com.oplus.aimemory.scan.collection.SingleCheckAutoCollectionTask
import com.oplus.aimemory.scan.collection.SingleCheckCollectionNameTask
import com.oplus.aimemory.scan.donate.AllMemoryDonateTask
import com.oplus.aimemory.scan.donate.DonateScanner
import com.oplus.aimemory.scan.donate.SingleMemoryDonateTask
import com.oplus.aimemory.scan.label.LabelScanner
import com.oplus.aimemory.scan.poi.POIScanner
import com.oplus.aimemory.scan.reanalyse.CollectionStateReanalyseTask
import com.oplus.aimemory.scan.reanalyse.DatabaseDirtyScanner
import com.oplus.aimemory.scan.reanalyse.MemoryStateReanalyseTask
import com.oplus.aimemory.scan.recommend.RecommendScanner
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.ResultCallback
import com.oplus.aimemory.task.SingleThreadTaskManager
import com.oplus.aimemory.task.TaskPriority
import java.lang.ref.WeakReference

/**
 * The app's entry to the scan jobs: each request builds its task and queues it on the single-thread task
 * manager; the idle scan runs the registered scanners.
 */
object MemoryScanWrapper {

    /**
     * Also the prefix of every entrance string built here, for example
     * "MemoryScanWrapper.requestDonate".
     */
    private const val TAG = "MemoryScanWrapper"

    /** The scanners of the idle pass (all but 1 and 32), as the idle alarm asks for them. */
    private const val DEFAULT_SCAN_FLAGS = 958

    /**
     * One shared function handed to every task built here. It returns ON_STOP on each call.
     */
    private val onStop: () -> Lifecycle.Event = { Lifecycle.Event.ON_STOP }

    /**
     * Tasks queued through submit and not yet pruned. Guard every access with
     * synchronized(submitted).
     */
    private val submitted = mutableListOf<IScanTask<*>>()

    /**
     * Example: with [A completed, B running], submitting C leaves [B, C]. Pruning happens only
     * here and in release.
     */
    private fun submit(task: IScanTask<*>) {
        AiMemoryLog.info(TAG, "submit ${task.entrance}")
        synchronized(submitted) {
            submitted.removeAll {
                it.state == IScanTask.RunningState.COMPLETED || it.state == IScanTask.RunningState.CANCELED
            }
            submitted.add(task)
        }
        // Queued after the lock is released, so the manager call never runs while submitted is
        // held.
        SingleThreadTaskManager.submitTask(task)
    }

    /**
     * Registers one new instance of each idle scanner with IdleScanManager, in this order.
     */
    fun registerIdleScanners() {
        IdleScanManager.registerScanner(DatabaseDirtyScanner())
        IdleScanManager.registerScanner(LabelScanner())
        IdleScanManager.registerScanner(ArrangeScanner())
        IdleScanManager.registerScanner(AssociateScanner())
        IdleScanManager.registerScanner(DonateScanner())
        IdleScanManager.registerScanner(POIScanner())
        IdleScanManager.registerScanner(RecommendScanner())
        IdleScanManager.registerScanner(CloudSyncScanner())
    }

    /** Asks for an idle scan pass; without [force] only when the scan schedule is due. */
    fun requestScan(force: Boolean, reason: String) {
        AiMemoryLog.info(TAG, "requestScan force:$force reason:$reason")
        // With force true, isNeedSchedule is not called at all.
        if (force || IdleScanUtil.isNeedSchedule()) {
            IdleScanManager.requestScan(DEFAULT_SCAN_FLAGS)
        }
    }

    /**
     * A non-forced request, so it scans only when the schedule says one is due.
     */
    fun requestDefault() {
        requestScan(false, "default")
    }

    /** Stops the tasks this wrapper has submitted that are still queued or running, and the idle scan. */
    fun release() {
        // The list is copied and cleared under the lock, and tasks are removed outside it. A task
        // submitted afterwards is not affected.
        val tasks = synchronized(submitted) { submitted.toList().also { submitted.clear() } }
        // Completed and canceled tasks are skipped, and each remaining one is removed from the
        // manager.
        tasks.filter { it.state != IScanTask.RunningState.COMPLETED && it.state != IScanTask.RunningState.CANCELED }
            .forEach { SingleThreadTaskManager.removeTask(it) }
        // The idle scan is interrupted even when no submitted task was pending.
        IdleScanManager.interruptAll(InterruptReason.REASON_SYS_INTERRUPT)
    }

    fun reanalyseMemoryState() {
        submit(MemoryStateReanalyseTask(entrance = "$TAG.reanalyseMemoryState", lifeCycleEvent = onStop))
    }

    fun reanalyseCollectionState() {
        submit(CollectionStateReanalyseTask(entrance = "$TAG.reanalyseCollectionState", lifeCycleEvent = onStop))
    }

    /**
     * Internal, with Standard as the default run mode.
     */
    internal fun requestAllMemoryDonate(runMode: AllMemoryDonateTask.RunMode = AllMemoryDonateTask.RunMode.Standard) {
        submit(AllMemoryDonateTask(entrance = "$TAG.requestAllMemoryDonate", runMode = runMode, lifeCycleEvent = onStop))
    }

    /**
     * With details null the task is given no preloaded data. isDelete is passed through unchanged.
     */
    fun requestDonate(isDelete: Boolean, memoryId: String, details: MemoryWithDetails? = null) {
        submit(
            SingleMemoryDonateTask(
                isDelete, memoryId, details, entrance = "$TAG.requestDonate", lifeCycleEvent = onStop
            )
        )
    }

    /** Donates the memory as it now stands: removed from the index when deleted. */
    fun requestDonateState(memoryId: String) {
        // This repository read runs synchronously on the caller's thread.
        val memory = MemoryRepository.getInstance(AppContextHolder.context).getMemoryById(memoryId)
        // A memory that is not found counts as deleted. Example: an unknown id queues a donate
        // task with isDelete true.
        requestDonate(memory?.deleted ?: true, memoryId, null)
    }

    fun requestArrange(
        memoryId: String,
        details: MemoryWithDetails? = null,
        callback: ResultCallback<MemoryWithDetails>? = null,
        entranceTaskId: String = "$TAG.requestArrange",
        triggerPoint: String? = null
    ) {
        // entranceTaskId lets wrapper methods tag the task with their own name, as
        // requestArrangeInPackage does.
        val task = SingleMemoryArrangeTask(
            memoryId, details, entrance = entranceTaskId, lifeCycleEvent = onStop, triggerSource = triggerPoint
        )
        // The listener is set before submit, so it is in place before the manager thread can run
        // the task.
        task.resultListener = callback
        submit(task)
    }

    fun requestArrangeMemory(memoryId: String, reason: String) {
        // Queues a task with no details or callback. The reason becomes the trigger point.
        requestArrange(memoryId, triggerPoint = reason)
    }

    /** Arranges a memory that an app has just handed over ([packageName] null: the app itself). */
    fun requestArrangeInPackage(
        memoryId: String,
        packageName: String?,
        details: MemoryWithDetails?,
        callback: ResultCallback<MemoryWithDetails>?,
        triggerPoint: String? = null
    ) {
        // packageName is only logged. The task is otherwise identical to requestArrange.
        AiMemoryLog.info(TAG, "requestArrangeInPackage $memoryId from ${packageName ?: "self"}")
        requestArrange(memoryId, details, callback, "$TAG.requestArrangeInPackage", triggerPoint)
    }

    /** Passes the running arrange task's results of [memoryId] to [callback]. */
    fun fetchArrangeResult(memoryId: String, callback: ResultCallback<Any>) {
        // Finds only an arrange task for this id still known to the manager. If there is none,
        // nothing happens and callback is never called.
        val task = SingleThreadTaskManager.findTask { it is SingleMemoryArrangeTask && it.memoryId == memoryId }
        (task as? SingleMemoryArrangeTask)?.setResultCallback(callback)
    }

    /** Extracts the memory's entities again, then associates it with others even when done before. */
    fun requestArrangeEntitiesAndForceAssociate(
        memoryId: String,
        details: MemoryWithDetails? = null,
        callback: ResultCallback<MemoryWithDetails>? = null,
        triggerPoint: String? = null
    ) {
        val task = SingleMemoryExtractTask(
            memoryId, details, entrance = "$TAG.requestArrangeEntitiesAndForceAssociate",
            lifeCycleEvent = onStop, triggerSource = triggerPoint
        )
        // Results pass to the caller first. Only on success is an associate queued. An error is
        // forwarded and stops the chain.
        task.resultListener = object : ResultCallback<MemoryWithDetails> {
            override fun onSuccess(data: MemoryWithDetails?) {
                callback?.onSuccess(data)
                // force true makes the association run again. The associate task gets no callback,
                // so the caller hears only the extract result.
                requestAssociate(memoryId, data, null, triggerPoint, true)
            }

            override fun onError(code: Int, msg: String?, extra: Any?) {
                callback?.onError(code, msg, extra)
            }
        }
        submit(task)
    }

    fun requestAssociate(
        memoryId: String,
        details: MemoryWithDetails?,
        callback: ResultCallback<MemoryWithDetails>?,
        triggerPoint: String? = null,
        force: Boolean = false
    ) {
        // Unlike the other requests, triggerPoint here replaces the entrance string instead of
        // being passed as a trigger source.
        val task = SingleMemoryAssociateTask(
            memoryId, details, force, entrance = triggerPoint ?: "$TAG.requestAssociate", lifeCycleEvent = onStop
        )
        task.resultListener = callback
        submit(task)
    }

    fun associate(memoryIds: List<String>, callback: ResultCallback<MemoryWithDetails>?, triggerPoint: String?) {
        // Queues one task per id, all sharing callback, so it may be called once per id. An empty
        // list queues nothing.
        memoryIds.forEach { requestAssociate(it, null, callback, triggerPoint) }
    }

    fun requestCheckAllLabelCollection() {
        submit(CheckAllLabelCollectionTask(entrance = "$TAG.requestCheckAllLabelCollection", lifeCycleEvent = onStop))
    }

    /**
     * reason is passed twice: as a task argument and as the trigger source.
     */
    fun triggerRecommendCollection(onSaleMode: Boolean, reason: String) {
        submit(
            RecommendedCollectionTask(
                onSaleMode, reason, entrance = "$TAG.triggerRecommendCollection", lifeCycleEvent = onStop,
                triggerSource = reason
            )
        )
    }

    /** Fills the collection from the memories; collectDesc (or the question asked) is what it is filled by. */
    fun requestCalculateManualCollection(
        collectId: String = "",
        collectDesc: String? = null,
        collection: MemoryCollection? = null,
        forceCalculate: Boolean = false,
        question: String? = null
    ) {
        // Example: collectDesc null with question "trips" passes "trips". Both null passes null.
        submit(
            SingleCalculateManualCollectionTask(
                collectId, collectDesc ?: question, collection, forceCalculate,
                entrance = "$TAG.requestCalculateManualCollection", lifeCycleEvent = onStop
            )
        )
    }

    /** Checks whether the memory belongs in one of the automatic collections. */
    fun requestCheckMemoryToCollection(memoryId: String, details: MemoryWithDetails? = null) {
        submit(
            SingleCheckAutoCollectionTask(
                memoryId, details, entrance = "$TAG.requestCheckMemoryToCollection", lifeCycleEvent = onStop
            )
        )
    }

    /**
     * Checks a collection name (or, without [isTitleCheck], a collection rule) with the model; [needCache]
     * also refuses a name that a collection already has.
     */
    fun requestCheckCollectionName(
        collectionName: String,
        isTitleCheck: Boolean = false,
        needCache: Boolean = true,
        needPublish: Boolean = true,
        callback: ResultCallback<Boolean>? = null
    ) {
        // needPublish becomes isNewCollection and needCache becomes needCheckRepeat. The check
        // type is "title" or "rule".
        val task = SingleCheckCollectionNameTask(
            collectionName, isNewCollection = needPublish, needCheckRepeat = needCache,
            entrance = "$TAG.requestCheckCollectionName", type = if (isTitleCheck) "title" else "rule",
            lifeCycleEvent = onStop
        )
        task.resultListener = callback
        submit(task)
    }

    /**
     * forceCheck turns off the repeat check, source becomes the type, and no callback is attached.
     * It uses the same entrance string as requestCheckCollectionName.
     */
    fun requestCheckCollectionNameWithDefaults(collectionName: String, forceCheck: Boolean, source: String) {
        submit(
            SingleCheckCollectionNameTask(
                collectionName, needCheckRepeat = !forceCheck, entrance = "$TAG.requestCheckCollectionName",
                type = source, lifeCycleEvent = onStop
            )
        )
    }

    /** Checks which collections the memory (here named by memoryName) belongs to. */
    fun requestCheckMemoryToCollectionWithDefaults(memoryName: String) {
        // memoryName is passed through as the memory id.
        requestCheckMemoryToCollection(memoryName, null)
    }

    /** Streams a new summary of the collection's memories to the callback while it lives. */
    fun generateCollectionSummary(
        collectionId: String,
        collectionTitle: String,
        summaryType: Int,
        callback: WeakReference<ResultCallback<SummaryFlowData>?>
    ) {
        // Both repository reads run synchronously on the caller's thread before the agent starts.
        val fields = CollectionRepository.getMemoryCoreFieldListByCollectionId(collectionId, 100, false)
        // Only the second element of the returned pair is used.
        val summary = CollectionRepository.getCollectionSummaryWithTime(collectionId).second
        CollectionAggregateAgent().collectionSummary(
            summary, collectionTitle, fields, summaryType,
            object : ResultCallback<SummaryFlowData> {
                override fun onSuccess(data: SummaryFlowData?) {
                    callback.get()?.onSuccess(data)
                }

                override fun onError(code: Int, msg: String?, extra: Any?) {
                    callback.get()?.onError(code, msg, extra)
                }

                // Intermediate data is forwarded through the same weak reference.
                override fun onData(data: Any?) {
                    callback.get()?.onData(data)
                }
            }
        )
    }
}
