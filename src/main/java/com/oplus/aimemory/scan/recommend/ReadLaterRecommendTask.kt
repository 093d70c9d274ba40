/*
 * Runs one read-later recommendation pass as a scan task. execute checks the network, takes the
 * supplied memories or loads them by id, keeps those ready for analysis and sends them to the
 * insight agent, then reports RUNNING. The agent answers later through ReadLaterCallback, which is
 * bound to this task instance. On success it stores the returned recommendations and any new topic
 * names, then finishes the task with the result; on error it finishes with a null result plus the
 * error details.
 */
package com.oplus.aimemory.scan.recommend

import androidx.lifecycle.Lifecycle
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.agent.memoryinsight.MemoryInsightAgent
import com.oplus.aimemory.agent.memoryinsight.MemoryInsightCallback
import com.oplus.aimemory.agent.memoryinsight.MemoryInsightResult
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.repository.impl.RecommendRepository
import com.oplus.aimemory.db.repository.impl.RecommendTopicRepository
import com.oplus.aimemory.db.table.RecommendTopic
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.scan.adapter.toMemoryInsightRequest
import com.oplus.aimemory.scan.adapter.toRecommendEntities
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.TaskPriority

/**
 * 承载推荐任务，负责加载原始数据、触发分析并写入结果。
 */
class ReadLaterRecommendTask(
    memoryIdList: List<String>,
    memoryWithDetailsList: List<MemoryWithDetails>? = null,
    name: String = "TaskReadLater",
    priority: TaskPriority = TaskPriority.DEFAULT,
    entrance: String,
    timeoutMills: Long = 60 * 60 * 1000L, // 1hour
    lifeCycleEvent: () -> Lifecycle.Event
) : IScanTask<MemoryInsightResult>(
    name, priority, entrance, timeoutMills, lifeCycleEvent
) {

    private val taskName = "RecommendReadLaterTask"
    override val logTag: String
        get() = taskName

    private val memoryIds = memoryIdList
    private val memoryWithDetails = memoryWithDetailsList
    /**
     * Lazily built, so the agent and its callback are created only when execute first uses them;
     * the callback holds this task so that answers reach this instance.
     */
    private val insightAgent by lazy {
        MemoryInsightAgent(
            AppContextHolder.context, ReadLaterCallback(this)
        )
    }

    private val memoryRepository: MemoryDataSource by lazy {
        MemoryRepository.getInstance(AppContextHolder.context)
    }
    private val recommendRepository: RecommendRepository by lazy {
        RecommendRepository.getInstance(AppContextHolder.context)
    }
    private val topicRepository: RecommendTopicRepository by lazy {
        RecommendTopicRepository.getInstance(AppContextHolder.context)
    }

    /**
     * Computed once at construction from the id list and exposed as extra; when a caller supplies
     * only details, as RecommendScanner does, it is built from an empty id list.
     */
    private val idsKey = memoryIdList.toJson()
    override val extra: String get() = idsKey
    override suspend fun execute(): RunningState {
        AiMemoryLog.debugWithThrowable(taskName, "onRunning task:${this@ReadLaterRecommendTask}")
        if (!NetworkUtil.isNetworkValidated()) {
            AiMemoryLog.error(taskName, "onRunning NetworkUtil.isNetworkValidated failed!")
            return RunningState.CANCELED
        }
        // Supplied details take precedence over the id list: the repository is queried only when
        // memoryWithDetailsList is null, so an empty supplied list is used as is and ends in
        // CANCELED below.
        val list =
            memoryWithDetails ?: memoryRepository.getMemoryWithDetailsByIds(memoryIds)
        // Keeps only memories whose state equals 2 and whose abstract has both a title and a
        // summary; a memory with no abstract fails both null checks.
        val result = list.filter {
            it.memory.state == 2 && it.memory.dataAbstract?.title != null && it.memory.dataAbstract?.summary != null
        }
        if (result.isEmpty()) {
            AiMemoryLog.error(
                taskName,
                "onRunning memoryIdList:${memoryIds.toJson()} memoryWithDetailsList is empty"
            )
            return RunningState.CANCELED
        }
        insightAgent.requestInsight(result.toMemoryInsightRequest(taskId))
        // RUNNING rather than a finished state, because the outcome arrives asynchronously through
        // ReadLaterCallback, which ends the task via onTaskFinished.
        return RunningState.RUNNING
    }

    /**
     * Writes every recommend entity derived from the result, then collects each topic name the
     * repository does not yet have and inserts the collected topics in one call; a null result
     * writes nothing.
     */
    private fun handleResult(readLaterResult: MemoryInsightResult?) {
        val recommendTopics = ArrayList<RecommendTopic>()
        if (readLaterResult != null) {
            for (recommendEntity in readLaterResult.toRecommendEntities()) {
                recommendRepository.insertRecommend(recommendEntity)
            }
            for (recommendInfo in readLaterResult.recommendList) {
                if (topicRepository.getTopicByName(recommendInfo.topic) == null) {
                    recommendTopics.add(RecommendTopic(topicName = recommendInfo.topic))
                }
            }
        }
        if (recommendTopics.isNotEmpty()) {
            topicRepository.insertTopics(recommendTopics)
        }
    }

    class ReadLaterCallback(private val task: ReadLaterRecommendTask) : MemoryInsightCallback {
        override fun onSuccess(readLaterResult: MemoryInsightResult) {
            AiMemoryLog.debugWithThrowable(
                task.logTag,
                "onSuccess task:${task} readLaterResult:${readLaterResult}"
            )
            // The result is stored before the task is finished, so the writes are done before
            // onTaskFinished passes the result on.
            task.handleResult(readLaterResult)
            task.onTaskFinished(readLaterResult)
        }

        override fun onError(code: Int, msg: String, extra: Any?) {
            AiMemoryLog.debugLazy(task.logTag) {
                "onError task:${task} code:$code msg:$msg extra:$extra"
            }
            task.onTaskFinished(null, code, msg, extra)
        }
    }

    companion object
}
