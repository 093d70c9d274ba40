/*
 * Runs one recommended-collection pass: it picks the latest memories, keeps the A2 labels that
 * enough of them share, gathers capped memory rows per label and packs them into Tag lists for
 * CollectionAggregateAgent. execute returns RUNNING once the request is sent, and the task ends
 * later through RecommendRequestCallback, which either records an error or stores each
 * non-duplicate returned collection and bumps a per-day counter in SpHelper. The single tracker is
 * filled in along the whole path and is reported once the task finishes or is cancelled. Duplicate
 * detection compares returned chunk ids against the undeleted memory ids of every existing
 * collection.
 */
package com.oplus.aimemory.scan.collection

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.oplus.aimemory.agent.collectionaggregate.CollectionAggregateAgent
import com.oplus.aimemory.agent.collectionaggregate.callback.RecommendedCollectionCallback
import com.oplus.aimemory.agent.collectionaggregate.data.Chunk
import com.oplus.aimemory.agent.collectionaggregate.data.RecommendedCollection
import com.oplus.aimemory.agent.collectionaggregate.data.Tag
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.bean.collect.LabelIdMemoryData
import com.oplus.aimemory.db.bean.collect.LabelMatchedCount
import com.oplus.aimemory.db.bean.collect.RecommendedCollectionInfo
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.repository.impl.MemoryExtraRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.ext.isNull
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.scan.collection.track.RecommendTracker
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.TaskPriority
import com.oplus.aimemory.update.collection.CollectionConfig
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID
import kotlin.math.max
import kotlin.math.min

/**
 * 推荐收藏任务
 */
class RecommendedCollectionTask(
    onSaleMode: Boolean = false,
    triggerType: String,
    name: String = "TaskRecommendedCollection",
    priority: TaskPriority = TaskPriority.DEFAULT,
    entrance: String,
    timeoutMills: Long = DEFAULT_TIMEOUT,
    lifeCycleEvent: () -> Lifecycle.Event,
    triggerSource: String? = null,
) : IScanTask<Boolean>(name, priority, entrance, triggerSource = triggerSource, timeoutMillis = timeoutMills, lifeCycleEvent = lifeCycleEvent) {

    /**
     * Shared tracking record: execute, the callback and onHandleNeedInsert all write into it, and
     * onTaskFinished or onTaskCancelled reports it; storeSaleMode is the string "1" or "0".
     */
    private val tracker = RecommendTracker.TrackData(
        storeSaleMode = (if (onSaleMode) 1 else 0).toString(),
        createType = triggerType
    )

    /**
     * Bridges agent results back into the task; it reaches the task's private members, so it must
     * stay nested inside this class.
     */
    private class RecommendRequestCallback(private val task: RecommendedCollectionTask) : RecommendedCollectionCallback {
        override fun reportError(
            code: Int,
            msg: String?,
            extraInfo: Map<String, String>
        ) {
            AiMemoryLog.debugLazy(TAG) {
                "recommendedCollection task:$task onError code:$code msg:$msg"
            }
            // The duration comes from the agent's extraInfo map and stays null if that key is
            // absent.
            task.tracker.duration = extraInfo["duration"]
            task.tracker.errorCode = code.toString()
            // Finishing with null data and the agent's code marks the run as failed; the
            // overridden onTaskFinished then reports the tracker.
            task.onTaskFinished(null, code, msg)
        }

        override suspend fun deliverCollections(
            collections: List<RecommendedCollection>,
            extraInfo: Map<String, String>
        ) {
            AiMemoryLog.debugLazy(TAG) {
                "recommendedCollection task:$task onSuccess collections:$collections"
            }
            task.tracker.duration = extraInfo["duration"]
            // Order matters here: stored collections and the daily count are written before
            // onTaskFinished reports the tracker, so the recommendId and recommendInfo entries are
            // already in the report.
            task.onHandleNeedInsert(collections)
            task.updateRecommendCount()
            task.onTaskFinished(true)
        }
    }

    /**
     * Reporting after super means the tracker is sent on both success and error completions;
     * cancellation takes the separate path in onTaskCancelled.
     */
    override fun onTaskFinished(data: Boolean?, code: Int, msg: String?, extra: Any?) {
        super.onTaskFinished(data, code, msg, extra)
        RecommendTracker.trackRecommend(tracker)
    }

    /**
     * 查询所有符合A2标签匹配数量大于阈值(config:singleA2LabelMinUploadSize)的标签
     */
    private fun queryA2Labels(context: Context, memoryRowIds: List<String>): List<LabelMatchedCount> {
        // First finds which A2 label ids the given memories carry, then asks for per-label counts
        // filtered by this minimum; an empty id list skips the second query.
        val minUploadSize = CollectionConfig.getCollectionConfig().singleA2LabelMinUploadSize
        val a2LabelIds = MemoryExtraRepository.getInstance(context)
            .getMatchedLabelIds(LABEL_TYPE_A2, memoryRowIds)
        return if (a2LabelIds.isNotEmpty()) {
            MemoryExtraRepository.getInstance(context)
                .getLabelCounts(a2LabelIds, minUploadSize)
        } else {
            emptyList()
        }
    }

    /**
     * 通过A2标签查询记忆数据
     *
     * @param a2LabelAndMatchedCount 满足阈值的A2标签列表（含匹配数量）
     * @param maxUploadMemories 最大上传记忆数量
     */
    private fun collectMemoriesData(
        context: Context,
        a2LabelAndMatchedCount: List<LabelMatchedCount>,
        maxUploadMemories: Int
    ): List<LabelIdMemoryData> {
        // Labels whose match count exceeds this per-label cap are fetched one at a time with this
        // cap as the limit, while all other labels share a single query limited by
        // maxUploadMemories. Example: single cap 20, total cap 50, label X with 35 matches gives
        // one query of up to 20 rows, and labels Y (10) and Z (15) give one joint query of up to
        // 50 rows.
        val a2LabelMaxUploadMemories = CollectionConfig.getCollectionConfig().singleA2LabelMaxUploadSize

        val a2Labels: MutableList<String> = mutableListOf()
        val a2LabelsNeedFilter: MutableList<String> = mutableListOf()
        a2LabelAndMatchedCount.forEach {
            AiMemoryLog.debug(TAG, "getMemoriesData: labelId: ${it.labelId}, matchedMemoryCount: ${it.count}")
            if (it.count > a2LabelMaxUploadMemories) {
                a2LabelsNeedFilter.add(it.labelId)
            } else {
                a2Labels.add(it.labelId)
            }
        }

        val result = mutableListOf<LabelIdMemoryData>()
        AiMemoryLog.debug(TAG, "getMemoriesData: a2LabelsNeedFilter: ${a2LabelsNeedFilter.toJson()}")
        AiMemoryLog.debug(TAG, "getMemoriesData: a2Labels: ${a2Labels.toJson()}")
        a2LabelsNeedFilter.forEach {
            result.addAll(
                MemoryExtraRepository.getInstance(context)
                    .getLabelMemoryData(listOf(it), a2LabelMaxUploadMemories)
            )
        }
        // The result can exceed maxUploadMemories in total; packContent trims it.
        result.addAll(
            MemoryExtraRepository.getInstance(context)
                .getLabelMemoryData(a2Labels, maxUploadMemories)
        )
        return result
    }

    override fun onTaskCancelled() {
        super.onTaskCancelled()
        RecommendTracker.trackRecommend(tracker)
    }

    @Keep
    data class RecommendedCollectionRecord(
        @SerializedName("time")
        val memoryCreateTime: Long,
        @SerializedName("id")
        val memoryRowId: Long,
    )

    /**
     * Created on first use, which is the first requestRecommend call.
     */
    private val agent: CollectionAggregateAgent by lazy { CollectionAggregateAgent() }

    /**
     * memory.chunks到通用的Tag列表
     *
     */
    private fun packContent(
        context: Context,
        matchedMemories: List<LabelIdMemoryData>,
        maxUploadMemories: Int
    ): List<Tag> {
        val tags: MutableList<Tag> = mutableListOf()
        // Newest rows first; the count is capped at the list size so subList cannot go out of
        // range. Example: 70 rows with a cap of 50 keeps the 50 most recent.
        val needUploadMemories = matchedMemories.sortedByDescending { it.createTime }
            .subList(0, maxUploadMemories.coerceAtMost(matchedMemories.size))
        // A memory can appear under several labels, so it is grouped under each one, while title
        // and name are kept once per id and written only while the existing entry isNull.
        val labelIdMatchedMemoryIds = mutableMapOf<String, MutableList<String>>()
        val memoryIdToTitle = mutableMapOf<String, String?>()
        val labelIdToName = mutableMapOf<String, String?>()
        needUploadMemories.forEach {
            AiMemoryLog.debug(TAG, "packContent: label: ${it.labelId}, createTime: ${it.createTime}")
            labelIdMatchedMemoryIds.getOrPut(it.labelId) { mutableListOf() }
                .add(it.memoryId)
            if (memoryIdToTitle[it.memoryId].isNull()) {
                memoryIdToTitle[it.memoryId] = it.dataAbstract?.title
            }
            if (labelIdToName[it.labelId].isNull()) {
                labelIdToName[it.labelId] = it.labelName
            }
        }
        // Makes one repository lookup per distinct memory id for its A3 label ids, not one per
        // row.
        val memoryIdToA3Labels = memoryIdToTitle.keys.associateWith { memoryId ->
            val a3Labels = MemoryExtraRepository.getInstance(context).getLabelIdsForMemory(memoryId, LABEL_TYPE_A3)
            a3Labels
        }

        // Produces one Tag per A2 label, in the map's insertion order; a label whose name was
        // never set gets an empty string.
        labelIdMatchedMemoryIds.forEach { (labelId, memoryIds) ->
            val chunks = buildList {
                memoryIds.forEach {
                    add(
                        Chunk(
                            chunkID = it,
                            title = memoryIdToTitle[it],
                            a3Label = memoryIdToA3Labels[it] ?: emptyList()
                        )
                    )
                }
            }
            tags.add(
                Tag(
                    a2Label = labelIdToName[labelId] ?: "",
                    chunks = chunks
                )
            )
        }

        return tags
    }

    private fun requestRecommend(content: List<Tag>, latestMemories: List<String>) {
        AiMemoryLog.debugLazy(TAG) { "onRunning recommendedCollection, content:$content" }
        // taskId ties the agent request to this run; the callback holds the task, so results land
        // on this instance.
        agent.recommendedCollection(taskId, content, latestMemories, RecommendRequestCallback(this))
    }

    override val extra: String get() = TASK_NAME
    override val logTag: String get() = TAG

    /**
     * Each CANCELED return below sets tracker.errorCode first so the cancellation report says why.
     */
    override suspend fun execute(): RunningState {
        val triggerType = tracker.createType
        AiMemoryLog.debug(TAG, "onRunning task:$this, trigger type is $triggerType")
        if (NetworkUtil.isNetworkValidated().not()) {
            AiMemoryLog.debug(TAG, "onRunning NetworkUtil.isNetworkValidated failed!")
            tracker.errorCode = "network is invalid"
            return RunningState.CANCELED
        }

        // recommendCollectionQueueSize limits how many recent memories are scanned;
        // allA2LabelMaxUploadSize limits how many rows are uploaded.
        val maxHandleMemories = CollectionConfig.getCollectionConfig().recommendCollectionQueueSize
        val maxUploadMemories = CollectionConfig.getCollectionConfig().allA2LabelMaxUploadSize

        val context = AppContextHolder.context
        // 最多处理 maxHandleMemories 个
        val latestMemories: MutableList<String> = mutableListOf()

        MemoryRepository.getInstance(context)
            .getLatestMemories(maxHandleMemories, false, DebugSwitches.recommendCollectionTime.not())
            .forEach {
                latestMemories.add(it.memoryId)
            }

        // The full list of recent ids is also sent with the request, not only the ids that end up
        // in content.
        val latestA2Labels = queryA2Labels(context, latestMemories)

        // 如果匹配的A2标签下都没有符合阈值的记忆，则不请求搜索
        val latestMemoriesData = collectMemoriesData(context, latestA2Labels, maxUploadMemories)
        if (latestMemoriesData.isEmpty()) {
            AiMemoryLog.debug(TAG, "onRunning, no memories matched by A2-label")
            tracker.errorCode = "no memories matched by A2-label"
            return RunningState.CANCELED
        }

        val content = packContent(context, latestMemoriesData, maxUploadMemories)
        // Only an empty Tag list stops the run here; a Tag whose chunk list is empty would still
        // be sent.
        if (content.isEmpty()) {
            AiMemoryLog.debug(TAG, "onRunning, no matched memories to upload to cloud")
            tracker.errorCode = "no matched memories to upload to cloud"
            return RunningState.CANCELED
        }
        requestRecommend(content, latestMemories)

        // RUNNING leaves the task open until the callback calls onTaskFinished or the timeout
        // expires (default 600000 ms).
        return RunningState.RUNNING
    }

    private suspend fun onHandleNeedInsert(collections: List<RecommendedCollection>) {
        // The id is created and tracked before the empty check, so even an empty delivery gets a
        // recommendId; all collections from one delivery share it.
        val recommendId = UUID.randomUUID().toString()
        tracker.recommendId = recommendId
        if (collections.isEmpty()) {
            AiMemoryLog.info(TAG, "onHandleNeedInsert: Recommended Collection is empty")
            return
        }
        // Snapshot of existing collections mapped to their undeleted memory ids; it is built once,
        // so collections inserted later in this loop are not compared with each other.
        val collectionInfos = mutableMapOf<String, HashSet<String>>()
        CollectionRepository.getAllCollectionInfo().forEach {
            val memoryIds: HashSet<String> = HashSet()
            it.collectionMemoryCrossRefs.forEach { ref ->
                if (ref.deleted.not()) {
                    memoryIds.add(ref.memoryId)
                }
            }
            collectionInfos[it.collectionId] = memoryIds
        }
        collections.forEach {
            // A collection too close to an existing one is skipped entirely, so it is neither
            // tracked nor stored.
            if (isSimilarCollection(it, collectionInfos)) {
                AiMemoryLog.debug(
                    TAG,
                    "onHandleNeedInsert: RecommendedCollection is a similar collection, collection = ${collections.toJson()}"
                )
                return@forEach
            }
            AiMemoryLog.debug(
                TAG,
                "onHandleNeedInsert: recommend collection[ title: ${it.titleName}, desc: ${it.titleDesc} ]"
            )
            // Null a2Label gives null, otherwise the labels joined with the default ", "
            // separator.
            val a2Labels = it.a2Label?.joinToString()
            val recommendInfo = RecommendTracker.RecommendInfo(
                title = it.titleName,
                memorySize = it.chunks?.size?.toString(),
                a2Labels = a2Labels
            )
            tracker.recommendInfo.add(recommendInfo)
            val recommendedCollectionInfo = RecommendedCollectionInfo(
                it.titleName,
                it.titleDesc,
                recommendId,
                it.chunks,
                a2Labels
            )
            // On success the tracking entry gets the new collection id and its rowId as position;
            // on a null result only an error is logged and the entry keeps no id.
            val insertedCollection = CollectionRepository.insertRecommendedCollection(recommendedCollectionInfo)
            insertedCollection?.let { collection ->
                recommendInfo.collectionId = collection.collectionId
                recommendInfo.position = collection.rowId.toString()
            } ?: AiMemoryLog.error(TAG, "onHandleNeedInsert: recommended-collection insert database failed!")
        }
    }

    /**
     * 判断推荐收藏是否为相似收藏
     *
     * @param recommendedCollection 要判断的推荐收藏
     * @param candidateCollections 收藏Id与记忆Id的Map，候选收藏集合
     * @param threshold 相似度阈值
     * @return 如果相似度不低于阈值，返回true；否则，返回false
     */
    private fun isSimilarCollection(recommendedCollection: RecommendedCollection, candidateCollections: Map<String, HashSet<String>>, threshold: Float = 0.8f): Boolean {
        // Returns true on the first candidate that reaches the threshold, so the order of
        // candidates only affects which match is logged.
        candidateCollections.entries.forEach { (collectionId, collectionMemories) ->
            // 获取记忆集合大小
            val sizeA = recommendedCollection.chunks?.size ?: 0
            val sizeB = collectionMemories.size

            // 记忆集合大小都为0，相似度即为100%
            if (sizeA + sizeB == 0) {
                AiMemoryLog.debug(
                    TAG,
                    "similarityCalculation: \nsimilarity is 100% \n" +
                        "similar with collection-[$collectionId], idList = ${collectionMemories.toJson()}"
                )
                return true
            }
            // 获取较大记忆集合大小
            val maxSize = max(sizeA, sizeB)

            // 较小集合与较大集合的大小之比低于阈值时，即使较小集合的记忆全包含在较大集合中，相似度也无法达到阈值
            if (min(sizeA, sizeB).toFloat() / maxSize < threshold) {
                return@forEach
            }

            // After retainAll this set holds only chunk ids that the candidate also contains, so
            // it is the intersection, despite its name.
            val union = recommendedCollection.chunks?.toMutableSet() ?: mutableSetOf()
            /**
             * 取collectionIds的交集
             */
            union.retainAll(collectionMemories)
            // Overlap divided by the larger size. Example: 5 chunks and 4 memories with all 4
            // shared give 4/5 = 0.8, which meets the default 0.8 threshold; 3 shared give 0.6 and
            // fail.
            val similarityValue = union.size.toFloat() / maxSize
            if (similarityValue >= threshold) {
                AiMemoryLog.debug(
                    TAG,
                    "similarityCalculation: \n" +
                        "similarity is $similarityValue \n" +
                        "similar with collection-[$collectionId], idList = ${collectionMemories.toJson()}"
                )
                return true
            }
        }
        AiMemoryLog.debug(TAG, "similarityCalculation: similarityCalculation pass")
        return false
    }

    companion object {
        private const val TAG = "RecommendedCollectionTask"
        private const val LABEL_TYPE_A2 = "a2_labels"
        private const val LABEL_TYPE_A3 = "a3_labels"
        private const val TASK_NAME = "TaskRecommendedCollection"
        /**
         * 600000 ms, that is ten minutes, is the default run timeout passed to IScanTask.
         */
        private const val DEFAULT_TIMEOUT = 600_000L
        /**
         * These two keys hold the local start-of-day in epoch milliseconds and the number of
         * successful deliveries on that day.
         */
        private const val SP_KEY_RECOMMEND_DAY = "sp.recommended-collection.current.day"
        private const val SP_KEY_RECOMMEND_COUNT = "sp.recommended-collection.count"
    }

    private fun updateRecommendCount() {
        val zone = ZoneId.systemDefault()
        // Midnight of today in the device's default time zone, in epoch milliseconds; it equals
        // the stored value only on the same local day.
        val nowStartTime = LocalDate.now().atStartOfDay().atZone(zone).toInstant().toEpochMilli()
        val spDay = SpHelper.getLong(SP_KEY_RECOMMEND_DAY, 0L)
        val spCount = SpHelper.getInt(SP_KEY_RECOMMEND_COUNT, 0)

        // Same day adds one to the stored count, for example 2 becomes 3; a new day, or the first
        // run when the stored day is 0, stores today and resets the count to 1.
        if (nowStartTime == spDay) {
            val currentCount = spCount + 1
            SpHelper.putInt(SP_KEY_RECOMMEND_COUNT, currentCount)
            AiMemoryLog.debug(TAG, "updateRecommendCount: recommend collection $currentCount times")
        } else {
            SpHelper.putLong(SP_KEY_RECOMMEND_DAY, nowStartTime)
            SpHelper.putInt(SP_KEY_RECOMMEND_COUNT, 1)
            AiMemoryLog.debug(TAG, "updateRecommendCount: recommend collection 1 time")
        }
    }
}
