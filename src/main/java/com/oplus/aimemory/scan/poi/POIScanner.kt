/*
 * Scans the stored data entities for places in the background. It submits one PoiEntityTask per
 * entity with non-empty content to SingleThreadTaskManager, then suspends until none of its own
 * tasks remain or the wait gives up. Every task is tagged with entrance TAG, which is how the wait
 * predicate finds them. Results reach PoiScanListener, which only logs them, because each task
 * writes its own results to the repository.
 */
package com.oplus.aimemory.scan.poi

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.bean.POI
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.idlescan.BaseScanner
import com.oplus.aimemory.task.ResultCallback
import com.oplus.aimemory.task.SingleThreadTaskManager
import com.oplus.aimemory.task.TaskPriority

class POIScanner : BaseScanner() {

    override val taskId: Int
        get() = 128

    override val tag: String
        get() = TAG

    private val repository: MemoryDataSource by lazy {
        MemoryRepository.getInstance(AppContextHolder.context)
    }

    /**
     * 为所有content非空的DataEntity提交POI查询任务，并等待任务执行完
     */
    override suspend fun doScan() {
        AiMemoryLog.debug(TAG, "onScan")
        val records = repository.getDataEntities()
        // Entities with null or empty content are skipped: return@forEach moves on to the next
        // entity.
        records.forEach {
            val content = it.content
            if (content.isNullOrEmpty()) {
                return@forEach
            }
            // BACKGROUND priority applies, and the lifecycle lambda always yields ON_STOP. The
            // entrance is set to TAG so the wait below can find these tasks.
            val task = PoiEntityTask(
                entity = it,
                priority = TaskPriority.BACKGROUND,
                entrance = TAG,
                lifeCycleEvent = { Lifecycle.Event.ON_STOP },
            ).apply {
                resultListener = PoiScanListener()
            }
            // Tasks are submitted one by one, so a scan of N qualifying entities queues N tasks.
            SingleThreadTaskManager.submitTask(task)
        }
        // 等待扫描任务执行完，循环等待
        val finish = checkAllTaskFinish(
            1000 * 5,
            1000 * 60 * 10
        ) {
            // checkAllTaskFinish receives 1000 * 5 = 5,000 and 1000 * 60 * 10 = 600,000. It keeps
            // waiting while any task with this entrance is still present.
            it.entrance == TAG // 检查是否还有POI扫描任务
        }
        // The scan returns whether or not the wait reported completion.
        AiMemoryLog.debug(TAG, "onScan finish? $finish")
    }

    /**
     * POI查询任务的回调
     */
    private class PoiScanListener : ResultCallback<List<POI>> {
        /**
         * data is the poiList that PoiEntityTask.onTaskFinished passes on, so it can be null or
         * hold at most ten items.
         */
        override fun onSuccess(data: List<POI>?) {
            AiMemoryLog.debug(TAG, "onSuccess: poi = ${data?.toJson()}")
        }

        override fun onError(code: Int, msg: String?, extra: Any?) {
            AiMemoryLog.error(TAG, "onError, code = $code")
        }
    }

    companion object {

        private const val TAG = "POIScanner"
    }
}
