/*
 * Backfills search data by submitting one SingleMemoryDonateTask per memory id to
 * SingleThreadTaskManager, reading ids 100 per page until a page comes back short. It then waits
 * through checkAllTaskFinish for the tasks whose entrance matches this scanner, and only logs
 * whether they all finished.
 */
package com.oplus.aimemory.scan.donate

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.idlescan.BaseScanner
import com.oplus.aimemory.task.SingleThreadTaskManager
import com.oplus.aimemory.task.TaskPriority

/**
 * 回填ai search数据
 */
internal class DonateScanner : BaseScanner() {

    private val scannerName = "DonateScanner"
    override val tag: String
        get() = scannerName
    override val taskId: Int = 16

    override suspend fun doScan() {
        AiMemoryLog.debugLazy(scannerName) {
            "onScan"
        }
        val startTime = System.currentTimeMillis()
        var page = 0
        var taskCount = 0
        var isFinish = false
        while (!isFinish) {
            // DebugSwitches.scanDonate decides whether ids with the search-index flag set or unset
            // are read. Example: 230 ids give pages of 100, 100 and 30, so 230 tasks are submitted
            // and page ends at 3.
            val ids = repository.getMemoryIdsByCreateSearchIndex(
                isDeleted = false,
                isCreateSearchIndex = DebugSwitches.scanDonate,
                pageLimit = 100,
                page
            )
            page++
            ids.forEach { id ->
                SingleThreadTaskManager.submitTask(
                    SingleMemoryDonateTask(
                        false,
                        id, name = id,
                        priority = TaskPriority.BACKGROUND,
                        entrance = "DonateScanner",
                        lifeCycleEvent = { Lifecycle.Event.ON_STOP })
                )
                taskCount++
            }
            if (ids.size < 100) {
                AiMemoryLog.debugWithThrowable(
                    scannerName,
                    "onScan. all page:$page add task count:$taskCount cost:${System.currentTimeMillis() - startTime}"
                )
                isFinish = true
            }
        }
        //等待任务执行完成
        val isAllFinish = checkAllTaskFinish(3000, 300000) { task ->
            task.entrance == scannerName
        }
        AiMemoryLog.debugLazy(scannerName) {
            "onScan finish? $isAllFinish"
        }
    }

    private val repository: MemoryDataSource by lazy {
        MemoryRepository.getInstance(AppContextHolder.context)
    }
}
