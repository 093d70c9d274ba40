/*
 * Runs the idle recommendation scan in two passes. scanCards turns stored personal info into
 * cards, inserts or updates those that can be recommended, and keeps the last one in
 * pendingRecommend. scanMemories pages through non-deleted memories, buffers those newer than the
 * last recommend time and submits them as ReadLaterRecommendTask batches of at most 100. Each
 * task's callback saves the pending card, taking the first returned recommendation when none is
 * pending, and schedules the next alarm, while doScan waits for the tasks carrying this scanner's
 * entrance.
 */
package com.oplus.aimemory.scan.recommend

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.agent.memoryinsight.MemoryInsightResult
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.repository.impl.RecommendRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.idlescan.BaseScanner
import com.oplus.aimemory.idlescan.IdleScanUtil
import com.oplus.aimemory.idlescan.RecommendAlarmReceiver
import com.oplus.aimemory.scan.adapter.toReadLater
import com.oplus.aimemory.task.ResultCallback
import com.oplus.aimemory.task.SingleThreadTaskManager
import com.oplus.aimemory.task.TaskPriority
import com.oplus.aimemory.update.recommend.CardExpire
import com.oplus.aimemory.update.recommend.RecommendData
import kotlin.math.abs
import kotlin.random.Random

/**
 * 负责推荐相关的扫描与任务调度，包括卡片检测与记忆数据批量处理。
 */
internal class RecommendScanner : BaseScanner() {
    private val scannerName = "RecommendScanner"
    override val taskId: Int
        get() = 64
    override val tag: String
        get() = scannerName

    /**
     * Scans expiring cards and new memories, then waits for the submitted recommend tasks to finish.
     */
    override suspend fun doScan() {
        AiMemoryLog.debugWithThrowable(tag, "onScan")
        scanCards()
        scanMemories()
        // Polls every 10 seconds for up to 30 minutes until all tasks whose entrance equals this
        // scanner's tag are done; requestRecommend sets that entrance on each task it submits.
        val finish = checkAllTaskFinish(
            delayMills = 10 * 1000L,
            timeOutMills = 30 * 60 * 1000L
        ) { it.entrance == tag }
        AiMemoryLog.debugLazy(tag) { "onScan finish? $finish" }
    }

    private fun scanCards() {
        val startTime = System.currentTimeMillis()
        var cardUpdate = 0
        var cardInsert = 0
        val list = mutableListOf<CardExpire>()
        val time = HashMap<CardExpire, Int>()
        recommendRepository.getPersonalInfos().orEmpty().filterNotNull().forEach {
            val expiredData = CardExpire.personalInfoToCard(it) ?: return@forEach
            val expireInterval = abs(expiredData.expireInterval())
            // Picks half of the absolute expire interval or one more, since the upper bound is
            // exclusive: an interval of 10 yields 5 or 6.
            val expire = Random.nextInt(expireInterval / 2, expireInterval / 2 + 2)
            time[expiredData] = expire
            list.add(expiredData)
        }
        list.forEach {
            if (it.canRecommend()) {
                // Overwritten for each recommendable card, so after the loop it holds the last
                // one, which sendPendingRecommend later saves.
                pendingRecommend = it
                // A card whose id is already stored is updated instead of inserted again.
                if (recommendRepository.getRecommend(it.id) != null) {
                    recommendRepository.updateRecommend(RecommendData.dataToEntity(it))
                    cardUpdate++
                } else {
                    recommendRepository.insertRecommend(RecommendData.dataToEntity(it))
                    cardInsert++
                }
            }
        }
        AiMemoryLog.debugWithThrowable(
            tag,
            "onScanCard finish. UpdateCount:$cardUpdate insertCount:$cardInsert cost:${System.currentTimeMillis() - startTime}"
        )
    }

    private fun scanMemories() {
        val startTime = System.currentTimeMillis()
        var page = 0
        var taskCount = 0
        val recommendTime = IdleScanUtil.getRecommendTime()
        val fetchLimit = 100
        val buffer = mutableListOf<MemoryWithDetails>()
        // Fetches pages of 100 and stops after the first shorter page: 250 memories give pages of
        // 100, 100 and 50, leaving page at 3 for the log.
        do {
            val fetched = memoryRepository.getMemoriesWithDetails(
                isDeleted = false,
                pageLimit = fetchLimit,
                pageIndex = page++
            )
            for (memoryWithDetails in fetched) {
                // The debug switch bypasses the time filter, so every non-deleted memory is
                // collected.
                if (DebugSwitches.scanRecommend
                    || memoryWithDetails.memory.createdTime > recommendTime
                ) {
                    collectDetails(memoryWithDetails, buffer)
                    taskCount++
                }
            }
        } while (fetched.size >= fetchLimit)
        // Submits the remainder; if nothing matched, this saves the pending card and schedules the
        // next alarm directly.
        requestRecommend(buffer)
        IdleScanUtil.setRecommendTime(System.currentTimeMillis())
        AiMemoryLog.debugWithThrowable(
            tag,
            "onScan finish. all page:$page add task count:$taskCount cost:${System.currentTimeMillis() - startTime}"
        )
    }

    /**
     * Flushes the buffer once it already holds 100 entries and then adds the new one, so each
     * submitted batch has exactly 100 memories except the final remainder.
     */
    private fun collectDetails(
        memoryWithDetails: MemoryWithDetails,
        buffer: MutableList<MemoryWithDetails>
    ) {
        val limit = 100
        if (buffer.size < limit) {
            buffer.add(memoryWithDetails)
        } else {
            requestRecommend(buffer)
            buffer.add(memoryWithDetails)
        }
    }

    /**
     * Card waiting to be saved; set by scanCards or by a successful task result, and cleared by
     * sendPendingRecommend.
     */
    private var pendingRecommend: RecommendData? = null

    private fun requestRecommend(buffer: MutableList<MemoryWithDetails>) {
        AiMemoryLog.debugLazy(tag) { "requestRecommendAndClear size:${buffer.size}" }
        // No task means no callback, so the pending card is sent and the next alarm is scheduled
        // directly.
        if (buffer.isEmpty()) {
            sendPendingRecommend()
            RecommendAlarmReceiver.scheduleNext(AppContextHolder.context)
            return
        }
        // Ids stay empty because the task receives the details themselves and so never looks them
        // up by id.
        val memoryIds = emptyList<String>()
        // Copied before clearing because the same buffer keeps collecting; passing it directly
        // would hand the task an emptied list.
        val details = ArrayList<MemoryWithDetails>(buffer)
        buffer.clear()
        SingleThreadTaskManager.submitTask(
            ReadLaterRecommendTask(
                memoryIdList = memoryIds,
                memoryWithDetailsList = details,
                priority = TaskPriority.BACKGROUND,
                entrance = tag
            ) { Lifecycle.Event.ON_STOP }.apply {
                resultListener = object : ResultCallback<MemoryInsightResult> {
                    override fun onSuccess(data: MemoryInsightResult?) {
                        if (pendingRecommend == null) {
                            // A card from scanCards takes precedence; the first recommendation of
                            // this result is used only when nothing is pending.
                            pendingRecommend = data?.recommendList?.firstOrNull()
                                ?.toReadLater()
                        }
                        sendPendingRecommend()
                        RecommendAlarmReceiver.scheduleNext(AppContextHolder.context)
                    }

                    // Still saves any pending card, but requests an earlier alarm through
                    // scheduleSoon instead of scheduleNext.
                    override fun onError(code: Int, msg: String?, extra: Any?) {
                        sendPendingRecommend()
                        RecommendAlarmReceiver.scheduleSoon(AppContextHolder.context)
                    }
                }
            }
        )
    }

    private val recommendRepository: RecommendRepository by lazy {
        RecommendRepository.getInstance(AppContextHolder.context)
    }

    private val memoryRepository: MemoryDataSource by lazy {
        MemoryRepository.getInstance(AppContextHolder.context)
    }

    /**
     * Reads and clears the field before saving, so a later call saves nothing unless a new card
     * has been set in between.
     */
    private fun sendPendingRecommend() {
        val recommend = pendingRecommend
        if (recommend != null) {
            pendingRecommend = null
            RecommendDataSaver.instance.saveRecommend(recommend)
        }
    }

    companion object
}
