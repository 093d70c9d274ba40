/*
 * One-shot task that builds a collection for each memory label CollectionConfig allows. execute
 * returns CANCELED when the once-check fails. Otherwise it launches the work on AppCoroutineScope
 * with a single long-time CPU dispatcher and returns RUNNING at once. The coroutine then reports
 * completion through onTaskFinished(null). For each eligible label it inserts a collection named
 * after the label, sets its state, links the label id and links every memory that carries the
 * label. It then writes false under the once-check preference key.
 */
package com.oplus.aimemory.scan.collection

import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.cpu.CpuDispatchers
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.repository.impl.MemoryExtraRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.MemoryCollection
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.TaskPriority
import com.oplus.aimemory.update.collection.CollectionConfig
import kotlinx.coroutines.launch

class CheckAllLabelCollectionTask(
    name: String = "TaskManualCollection",
    priority: TaskPriority = TaskPriority.DEFAULT,
    entrance: String,
    timeoutMills: Long = 60_000L,
    lifeCycleEvent: () -> Lifecycle.Event,
    triggerSource: String? = null,
) : IScanTask<MemoryCollection>(name, priority, entrance, timeoutMills, lifeCycleEvent, triggerSource)  {
    override val logTag: String = "CheckAllLabelCollectionTask"
    private val taskName = name
    /**
     * The repository is created on first access, so building the task never touches
     * MemoryRepository.
     */
    private val repositoryLazy = lazy {
        createMemoryRepository()
    }

    private val repository: MemoryDataSource by repositoryLazy

    companion object {
        private const val TAG = "CheckAllLabelCollectionTask"

        private fun describeRunning(task: CheckAllLabelCollectionTask): String {
            return "onRunning task:$task"
        }

        private fun getSkipMessage(): String {
            return "onRunning return, because isNeedCheckAllCollectionLabel false"
        }

        private fun repositoryOf(task: CheckAllLabelCollectionTask): MemoryDataSource {
            return task.repository
        }

        private fun createMemoryRepository(): MemoryRepository {
            return MemoryRepository.getInstance(AppContextHolder.getContext())
        }
    }

    /**
     * With the default name, the task's extra is "TaskManualCollection".
     */
    override val extra: String get() = taskName

    override suspend fun execute(): RunningState {
        AiMemoryLog.debugLazy(TAG) { describeRunning(this@CheckAllLabelCollectionTask) }
        // Nothing is launched on this path, so onTaskFinished is never called by this task.
        if (!CollectionConfig.shouldCheckAllLabelOnce()) {
            AiMemoryLog.debugLazy(TAG) { getSkipMessage() }
            return RunningState.CANCELED
        }
        AppCoroutineScope.launch(
            CpuDispatchers.getSingleLongTimeDispatcher(Dispatchers),
        ) {
            val memoryExtraRepository = MemoryExtraRepository.getInstance(AppContextHolder.getContext())
            memoryExtraRepository.getLabelsWithCounts().forEach {
                if (CollectionConfig.isCanCreateLabelCollection(labelId = it.labelId, label = it)) {
                    // A null result skips the label: no state, label link or memory links are
                    // written for it.
                    CollectionRepository.insertCollection(
                        collectionName = it.labelName,
                        createType = 3,
                    )?.let { coll ->
                        val collId = coll.collectionId
                        CollectionRepository.updateCollectionState(
                            collectionId = collId,
                            state = 2,
                        )
                        CollectionRepository.insertCollectionLabelIds(
                            collectionId = collId,
                            crossLabelIds = listOf(it.labelId),
                            createType = 3,
                        )
                        val details = repositoryOf(this@CheckAllLabelCollectionTask)
                            .getMemoriesByLabel(it.labelId)
                        // For example, a label carried by memories 4 and 9 gives a collection
                        // linked to memory ids [4, 9].
                        val memoryIds = details.map { it.memory.memoryId }
                        CollectionRepository.insertCollectionMemoryIds(
                            collectionId = collId,
                            crossMemoryIds = memoryIds,
                            createType = 3,
                        )
                    }
                }
            }
            // The flag is cleared after the loop even if no label qualified or every insert
            // returned null.
            SpHelper.putBoolean(
                key = "update.collection.check.all.label.once",
                value = false,
            )
            onTaskFinished(null)
        }
        // RUNNING tells the caller the work continues asynchronously, ending when the coroutine
        // calls onTaskFinished.
        return RunningState.RUNNING
    }
}
