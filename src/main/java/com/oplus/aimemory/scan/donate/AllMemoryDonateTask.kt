/*
 * Donates every memory not yet in the search index to SearchAbility, as a task whose execute()
 * only starts the work and then returns. The work runs on a launched coroutine, and only while a
 * full sync is reported in progress. It first calls updateHasCreateSearchIndexAll(false) on the
 * repository. It then either hands donateAll() to a temperature-and-battery strategy through
 * DonateStrategyCallback or, in Force mode, calls donateAll() directly. donateAll() pages
 * unindexed memory ids and turns each page into a MemoryBatchDonateTask, and the outcome is
 * written back through setFullSyncFlag.
 */
package com.oplus.aimemory.scan.donate

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.ability.ai.search.SearchAbility
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.cpu.getSingleLongTimeDispatcher
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.idlescan.ScanStrategy
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.TaskPriority
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 捐赠所有记忆
 * @param   runMode  是否强制捐赠
 */
internal class AllMemoryDonateTask(
    name: String = "TaskDonateAll",
    priority: TaskPriority = TaskPriority.DEFAULT,
    entrance: String,
    val runMode: RunMode = RunMode.Standard,
    timeoutMills: Long = 10000,
    lifeCycleEvent: () -> Lifecycle.Event,
) : IScanTask<MemoryWithDetails>(
    name, priority, entrance, timeoutMills, lifeCycleEvent
) {

    override val logTag: String = "AllMemoryDonateTask"

    override val extra: String = ""

    override suspend fun execute(): RunningState {
        // The launched coroutine is not awaited, so execute() returns COMPLETED before any
        // donation starts or finishes.
        @Suppress("DEPRECATION") AppCoroutineScope.launch(
            Dispatchers.getSingleLongTimeDispatcher()
        ) {
            val ability = SearchAbility
            if (ability.isFullSyncInProgress()) {
                // The two flag bits are combined with a bitwise or, and the strategy's action is
                // the callback that calls donateAll() on this same task.
                val strategy = ScanStrategy.CustomStrategy(
                    switchValue = ScanStrategy.TemperatureStrategy.flags or ScanStrategy.BatteryStrategy.flags,
                    action = DonateStrategyCallback(this@AllMemoryDonateTask)
                )
                MemoryRepository.getInstance(AppContextHolder.context).updateHasCreateSearchIndexAll(false)
                when (runMode) {
                    RunMode.Standard -> {
                        // A false result from the strategy is logged and the full-sync flag is set
                        // to true; a true result clears the flag to null.
                        if (!strategy.run()) {
                            AiMemoryLog.warn(
                                "SearchAbility", "donate terminated by strategy"
                            )
                            ability.setFullSyncFlag(true)
                        } else {
                            ability.setFullSyncFlag(null)
                        }
                    }

                    RunMode.Force -> {
                        //忽略策略
                        AiMemoryLog.warn("SearchAbility", "force donate")
                        donateAll()
                        ability.setFullSyncFlag(null)
                    }
                }
            }
        }
        return RunningState.COMPLETED
    }

    /**
     * The query selects non-deleted memories whose isCreateSearchIndex is false, 100 per page.
     * Every page is read before any task runs, so index flags set by these tasks cannot shift the
     * page offsets during the loop. Example: 250 ids give pages of 100, 100 and 50, which makes
     * three tasks and leaves page at 3. Exactly 200 ids add a third, empty task, which completes
     * without work.
     */
    internal fun donateAll() {// 每次分页从db中取100条数据，直到取到的数据不足100条
        val repository: MemoryDataSource by lazy {
            MemoryRepository.getInstance(AppContextHolder.context)
        }
        val startTime = System.currentTimeMillis()
        var page = 0
        val batchList: MutableList<IScanTask<MemoryWithDetails>> = arrayListOf()

        do {
            val ids = repository.getMemoryIdsByCreateSearchIndex(
                isDeleted = false,
                isCreateSearchIndex = false,
                pageLimit = 100,
                page
            )
            page++
            batchList.add(
                MemoryBatchDonateTask(
                    false,
                    ids,
                    name = ids.toString(),
                    priority = TaskPriority.BACKGROUND,
                    entrance = "AllMemoryDonateTask",
                    lifeCycleEvent = { Lifecycle.Event.ON_STOP })
            )
        } while (ids.size >= 100)

        // The tasks are started through IScanTask.run() in list order, after all paging is done.
        batchList.forEach { it.run() }

        AiMemoryLog.debugWithThrowable(
            logTag,
            "onScan. all page:$page add task count:${batchList.size} cost:${System.currentTimeMillis() - startTime}, runMode: $runMode"
        )
    }

    enum class RunMode {
        Standard,
        Force;

        /**
         * These labels are the runMode text printed by the log in donateAll().
         */
        override fun toString(): String {
            return when (this) {
                Standard -> "StandardMode"
                Force -> "ForceMode"
            }
        }
    }
}
