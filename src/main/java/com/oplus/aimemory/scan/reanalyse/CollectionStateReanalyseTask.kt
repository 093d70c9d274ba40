/*
 * Re-submits every non-deleted collection whose state is in a fixed set for manual-collection
 * recalculation, running as a scan task. execute launches the work in AppCoroutineScope and
 * returns RUNNING at once. The launched coroutine walks the repository page by page and hands each
 * collection to MemoryScanWrapper. Only after the last page does it call onTaskFinished(null), so
 * completion is signalled from the background coroutine rather than from execute.
 */
package com.oplus.aimemory.scan.reanalyse

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.cpu.CpuDispatchers
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.TaskPriority
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CollectionStateReanalyseTask(
    name: String = DEFAULT_TASK_NAME,
    priority: TaskPriority = TaskPriority.DEFAULT,
    entrance: String,
    timeoutMills: Long = DEFAULT_TASK_TIMEOUT,
    lifeCycleEvent: (() -> Lifecycle.Event)
) : IScanTask<MemoryWithDetails>(
    name = name,
    priority = priority,
    entrance = entrance,
    timeoutMillis = timeoutMills,
    lifeCycleEvent = lifeCycleEvent
) {
    private val tag: String = TAG
    private val defaultName: String = DEFAULT_TASK_NAME

    companion object {
        private const val TAG = "CollectionStateReanalyseTask"
        const val DEFAULT_TASK_NAME = "TaskCollectionReanalyse"
        /**
         * 600,000 ms, which is ten minutes; passed to the base class as timeoutMillis unless the
         * caller supplies another value.
         */
        const val DEFAULT_TASK_TIMEOUT = 10 * 60 * 1000L
    }

    override val logTag: String get() {
        return tag
    }

    override val extra: String get() {
        return defaultName
    }

    override suspend fun execute(): RunningState {
        AiMemoryLog.d(TAG, "onRunning task:$this")
        AppCoroutineScope.launch(CpuDispatchers.getSingleLongTimeDispatcher(Dispatchers)) {
            reanalyzeCollectionMemory()
            this@CollectionStateReanalyseTask.onTaskFinished(null)
        }
        return RunningState.RUNNING
    }

    private suspend fun reanalyzeCollectionMemory() {
        val startTime = System.currentTimeMillis()
        var page: Int = 0
        var count: Int = 0
        val pageSize = 100
        // The base filter is 0, 1, 10 and 11; the debug switch adds 2 and -1, so six states are
        // queried. The list is built once, before paging starts.
        val states = mutableListOf<Int>(0, 1, 10, 11)
        if (DebugSwitches.reanalyseAllCollectionStates) {
            states.add(2)
            states.add(-1)
        }
        while (true) {
            val listMemory = CollectionRepository.getCollectionsByState(false, states, pageSize, page)
            // Advanced right after the fetch, so after the loop page equals the number of queries
            // made, including an empty final one.
            ++page
            if (listMemory.isEmpty()) {
                break
            }
            for (memory in listMemory) {
                MemoryScanWrapper.requestCalculateManualCollection(
                    memory.collectionId,
                    null,
                    memory
                )
                count++
            }
            // A short page means there are no more rows, which saves one empty query. With 250
            // rows, pages 0, 1 and 2 return 100, 100 and 50; the loop stops on the 50 and logs
            // page 3, count 250. With exactly 200 rows, the third query comes back empty and the
            // break above ends the loop instead.
            if (listMemory.size < pageSize) {
                break
            }
        }
        AiMemoryLog.debugLazy(TAG) {
            "onScan finish. all page:$page reset count:$count cost:${System.currentTimeMillis() - startTime}"
        }
    }
}
