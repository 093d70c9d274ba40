/*
 * Queues association work for memories in the background and then waits for it. doScan reads
 * memory ids 100 per page from the repository and submits a SingleMemoryAssociateTask for each id
 * to SingleThreadTaskManager. It then waits until every task tagged with this scanner's entrance
 * has finished, or the timeout runs out.
 */
package com.oplus.aimemory.scan.associate

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.idlescan.BaseScanner
import com.oplus.aimemory.task.SingleThreadTaskManager
import com.oplus.aimemory.task.TaskPriority

class AssociateScanner() : BaseScanner() {

    companion object {
        private const val scannerName : String = "AssociateScanner"
    }


    override val tag = scannerName
    override val taskId: Int
        get() = 2

    private val repository: MemoryDataSource by lazy {
        MemoryRepository.getInstance(AppContextHolder.context)
    }

    override suspend fun doScan(){
        AiMemoryLog.debug(tag, "onScan")
        val startStamp = System.currentTimeMillis()
        var i = 0
        var taskCount = 0
        while (true) {
            // The isCreateAssociation filter comes from DebugSwitches.scanAssociate, and i++ moves
            // to the next page, so after the loop i is the number of pages read.
            val memories = repository.getMemoryIdsByCreateAssociation(isDeleted = false, isCreateAssociation = DebugSwitches.scanAssociate, pageLimit = 100, pageIndex = i++)
            for (it in memories) {
                // The scanner's name as entrance is what lets checkAllTaskFinish pick out these
                // tasks later.
                SingleThreadTaskManager.submitTask(SingleMemoryAssociateTask(it, null, priority = TaskPriority.BACKGROUND,entrance= scannerName, lifeCycleEvent = { Lifecycle.Event.ON_STOP }))
                taskCount++
            }
            // A short page ends the loop: 250 ids read as pages of 100, 100 and 50 give i = 3, and
            // exactly 200 ids need a third, empty page, which also gives i = 3.
            if (memories.size < 100) {
                break
            }
        }
        AiMemoryLog.debug(tag, "onScan. all page:$i add task count:$taskCount cost:${System.currentTimeMillis() - startStamp}")
        // Waits on this scanner's tasks with a 5000 ms delay and a 10-minute timeout; completed is
        // only logged.
        val completed = checkAllTaskFinish(equalInvoke = { task ->
            task.entrance == scannerName
        }, delayMills = 5000, timeOutMills = 10 * 60 * 1000L)

        AiMemoryLog.debugLazy(tag) {
            "onScan finish? $completed"
        }
    }
}
