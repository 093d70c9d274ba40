/*
 * Finds memories in chosen states page by page, queues one background arrange task per memory,
 * then waits on those tasks. doScan asks MemoryRepository for up to 100 IDs per page and submits
 * each ID to SingleThreadTaskManager as a SingleMemoryArrangeTask under scannerName. It stops once
 * a page comes back short. It then calls checkAllTaskFinish, filtered on that same name, and logs
 * the result.
 */
package com.oplus.aimemory.scan.arrange

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.idlescan.BaseScanner
import com.oplus.aimemory.task.SingleThreadTaskManager
import com.oplus.aimemory.task.TaskPriority

class ArrangeScanner : BaseScanner() {
    companion object {}

    override val taskId: Int
        get() = 4
    override val tag: String
        get() = scannerName

    private val scannerName = "ArrangeScanner"

    override suspend fun doScan() {
        AiMemoryLog.debug(tag, "onScan")
        val startTime = System.currentTimeMillis()
        var pageSize = 100
        var pageIndex = 0;
        var totalCount = 0
        var finish = false
        while (!finish) {
            // Rebuilt for every page; state 2 is included only while DebugSwitches.scanArrange is
            // on.
            val states = mutableListOf(0, 1, -1, -2, -3, -5)
            if (DebugSwitches.scanArrange) {
                states.add (2)
            }
            val memories = MemoryRepository.getInstance(AppContextHolder.context)
                .getMemoryIdsByState(false, states, pageSize, pageIndex)
            // With 250 matching IDs, pages 0, 1 and 2 return 100, 100 and 50, so the log shows 3
            // pages and 250 tasks; exactly 200 IDs needs an empty third page to stop.
            pageIndex++
            memories.forEach {
                SingleThreadTaskManager.submitTask(
                    SingleMemoryArrangeTask(
                        it,
                        null,
                        it,
                        TaskPriority.BACKGROUND,
                        scannerName,
                        lifeCycleEvent = {
                            Lifecycle.Event.ON_STOP
                        }
                    )
                )
                totalCount++
            }
            if (memories.size < pageSize) {
                finish = true
                AiMemoryLog.debug(
                    tag,
                    "onScan. all pages:$pageIndex add task count:$totalCount cost:${System.currentTimeMillis() - startTime}"
                )
            }
        }
        //等待待办整理完成
        val success = checkAllTaskFinish(10_000, 30*60*1000) {
            it.entrance == scannerName
        }
        AiMemoryLog.debugLazy(tag) {"onScan finish? $success"}

    }
}
