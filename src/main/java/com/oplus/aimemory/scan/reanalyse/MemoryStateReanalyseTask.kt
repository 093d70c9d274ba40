/*
 * Re-queues every non-deleted memory in state 1 for arrangement through MemoryScanWrapper, running
 * as a scan task. execute launches the paging loop in AppCoroutineScope and returns COMPLETED
 * straight away, without waiting for the loop to finish. No onTaskFinished call is made from the
 * coroutine. The repository is resolved lazily on first use inside the loop.
 */
package com.oplus.aimemory.scan.reanalyse

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.cpu.CpuDispatchers
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.TaskPriority
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MemoryStateReanalyseTask(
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
    /**
     * Created on first access, so constructing the task does not touch AppContextHolder.context;
     * later accesses reuse the same instance.
     */
    private val repository: MemoryDataSource by lazy {
        MemoryRepository.getInstance(AppContextHolder.context)
    }

    companion object {
        private const val TAG = "MemoryStateReanalyseTask"
        const val DEFAULT_TASK_NAME = "TaskMemoryReanalyse"
        /**
         * 600,000 ms, which is ten minutes; passed to the base class unless the caller supplies
         * another value.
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
            reanalyzeDescribeMemory()
        }
        return RunningState.COMPLETED
    }

    private suspend fun reanalyzeDescribeMemory() {
        val startTime = System.currentTimeMillis()
        var page: Int = 0
        var count: Int = 0
        val pageSize = 100
        while (true) {
            // Only ids are fetched, not full rows; each id is passed to requestArrange with the
            // fixed entrance tag backend_auto_analyze.
            val listMemory = repository.getMemoryIdsByState(
                isDeleted = false,
                stateList = listOf(1),
                pageLimit = pageSize,
                pageIndex = page
            )
            page++
            if (listMemory.isEmpty()) {
                break
            }
            for (memoryId in listMemory) {
                MemoryScanWrapper.requestArrange(
                    memoryId,
                    null,
                    entranceTaskId = "backend_auto_analyze"
                )
                count++
            }
            // Same short-page stop rule as the collection task. With 130 matching ids, page 0
            // returns 100 and page 1 returns 30, so the loop ends with page 2 and count 130.
            if (listMemory.size < pageSize) {
                break
            }
        }
        AiMemoryLog.debugLazy(TAG) {
            "onScan finish. all page:$page reset count:$count cost:${System.currentTimeMillis() - startTime}"
        }
    }
}
