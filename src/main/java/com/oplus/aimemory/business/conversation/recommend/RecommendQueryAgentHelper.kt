/*
 * Serves recommended queries for each memory collection from an in-memory cache, and asks a
 * RecommendQueryAgent for new ones built from the collection's latest 30 memories. Callers enter
 * through requestRecommend, which runs either the five-case init path or refreshRecommend; both
 * hand up to 3 cached items to the registered RecommendCallback. Each request sent is stored as a
 * RecommendQuery and kept in currentQuery and pendingQueries. agentCallback completes it by saving
 * it, prepending the answers to the collection's query history and rebuilding the cache. Taking
 * items from a cache that is running low starts a background preload.
 */
package com.oplus.aimemory.business.conversation.recommend

import android.annotation.SuppressLint
import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.agent.memorychat.Chunk
import com.oplus.aimemory.agent.memorychat.recommend.RecommendQueryAgent
import com.oplus.aimemory.agent.memorychat.recommend.RecommendQueryCallback
import com.oplus.aimemory.agent.memorychat.recommend.RecommendQueryResult
import com.oplus.aimemory.business.conversation.bean.RecommendCache
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.db.conversation.bean.RecommendQuery
import com.oplus.aimemory.db.conversation.dao.RecommendQueryRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.launch
import java.util.LinkedList
import kotlin.math.abs
import kotlin.math.min

/**
 * A single shared instance, so the maps, the current request and the callback are common to every
 * caller and every collection.
 */
object RecommendQueryAgentHelper {

    /**
     * Both repositories are obtained once, from AppContextHolder.context, when the object is first
     * used.
     */
    private val memoryRepository: MemoryRepository =
        MemoryRepository.getInstance(AppContextHolder.context)
    private val recommendQueryDao: RecommendQueryRepository =
        RecommendQueryRepository.getInstance(AppContextHolder.context)

    // queryHistory for model request params
    private val queryHistory: MutableMap<String, LinkedList<String>> = mutableMapOf()

    // recommend cache for each collectionId
    private val recommendCaches: MutableMap<String, RecommendCache> = mutableMapOf()

    // requests sent and not yet answered, by the requestID that their answer carries back
    private val pendingQueries: MutableMap<String, RecommendQuery> = mutableMapOf()

    /**
     * The newest request sent. The agent callbacks and the duplicate check in
     * createNewRecommendation read it, and only this object can set it.
     */
    var currentQuery: RecommendQuery? = null
        private set
    /**
     * The last answer from the agent, passed to the callback along with cached items; a default
     * result stands in until an answer has arrived.
     */
    var currentResult: RecommendQueryResult? = null
    /**
     * Only one listener is held; setCallback replaces any earlier one.
     */
    private var callback: RecommendCallback? = null
    /**
     * Given to the agent when it is built, so every answer and error arrives here.
     */
    private val agentCallback = object : RecommendQueryCallback {
        // Errors are booked against currentQuery, the newest request, not looked up by request id.
        override  fun onError(code: Int, msg: String?, obj: Any?) {
            val costTime = System.currentTimeMillis() - requestStartTime
            AiMemoryLog.error("RecommendQueryAgentHelper", "recommend error, costTime:$costTime, code:$code, msg:$msg")
            currentQuery?.apply {
                status = 2
                recommendCostTime = costTime.toString()
                updateTime = System.currentTimeMillis()
                val request = this
                // The write runs on Dispatchers.Default so the callback does not wait for the
                // database. `request` is captured because inside launch `this` would be the
                // coroutine scope.
                AppCoroutineScope.launch(Dispatchers.Default) {
                    recommendQueryDao.insertSafely(request)
                }
            }
            callback?.onError(msg)
        }

        override fun onResult(recommendQueryResult: RecommendQueryResult) {
            currentResult = recommendQueryResult
            // The answer names its request, so an answer that a newer request overtook is still
            // booked against its own query and collection.
            val answeredQuery = pendingQueries.remove(recommendQueryResult.requestID) ?: currentQuery
            val costTime = System.currentTimeMillis() - requestStartTime
            AiMemoryLog.info("RecommendQueryAgentHelper", "onSuccess costTime: $costTime, result = $currentResult")
            val list = currentResult?.recommends
            // With no list there is nothing to cache, so the query is only closed with status 2
            // and no queries.
            if(currentResult == null || list==null) {
                callback?.onError("empty recommends!")
                answeredQuery?.apply{
                    status = 2
                    recommendCostTime = costTime.toString()
                    updateTime = System.currentTimeMillis()
                    val request = this
                    AppCoroutineScope.launch(Dispatchers.Default) {
                        recommendQueryDao.insertSafely(request)
                    }
                }
                return
            }
            // save to db
            answeredQuery?.apply {
                // One recommend per line, as a recommend may itself contain a comma.
                queries = list.joinToString("\n")
                status = 2
                updateTime = System.currentTimeMillis()
                recommendCostTime = costTime.toString()
                val request = this
                AppCoroutineScope.launch(Dispatchers.Default) {
                    recommendQueryDao.insertSafely(request)
                }
            }

            // update queryHistory
            val collectionId = answeredQuery?.collectionId
            // Without a collection id the history and the cache have no key to go under, so the
            // answer is not cached.
            if(answeredQuery==null || collectionId==null) {
                callback?.onError("empty recommends!")
                answeredQuery?.apply{
                    status = 2
                    recommendCostTime = costTime.toString()
                    updateTime = System.currentTimeMillis()
                    val request = this
                    AppCoroutineScope.launch(Dispatchers.Default) {
                        recommendQueryDao.insertSafely(request)
                    }
                }
                return
            }
            // Newest first, capped by removing before adding. With 31 entries already, each new
            // item drops the oldest first, so the queue never holds more than 31, and
            // createNewRecommendation sends 30 of them.
            val scheduleQueue= queryHistory.getOrPut(collectionId) {LinkedList()}
            for(query in list){
                if (scheduleQueue.size > 30) scheduleQueue.removeLast()
                scheduleQueue.addFirst(query)
            }
            // update cache
            updateCache(collectionId, list, answeredQuery.referMemoryList ?: "")
            // Only forced requests push their answer to the callback, and only the latest request,
            // whose flag forceRefresh holds. They re-enter through refreshRecommend, which hands out
            // the first 3 items of the cache that was just rebuilt. Other requests only refill the
            // cache.
            if(forceRefresh && answeredQuery === currentQuery) {
                AiMemoryLog.info("RecommendQueryAgentHelper", "force refresh!")
                refreshRecommend(answeredQuery.sessionId, collectionId)
            }
        }
    }

    /**
     * The agent is created once, holding the app context and agentCallback.
     */
    @SuppressLint("StaticFieldLeak")
    private var queryAgent: RecommendQueryAgent? = RecommendQueryAgent(AppContextHolder.context, agentCallback)
    /**
     * A single start time, overwritten by each new request. Cost times are therefore measured from
     * the newest request's start.
     */
    private var requestStartTime = 0L
    // 是否强制刷新
    private var forceRefresh = false

    /**
     * Fixed code 0 with placeholder id and message, used only when no real answer has arrived yet.
     */
    private fun createDefaultResult(recommends: List<String>): RecommendQueryResult {
        return RecommendQueryResult(0, "default_result_id", "default_result_message", recommends)
    }

    /**
     * 获取最新的数据查询记录
     */
    private suspend fun queryLatestRecord(collectionId: String): RecommendQuery? {
        // Type 0 matches the records that createNewRecommendation creates.
        return recommendQueryDao.getByCollectionAndType(collectionId, 0)
    }

    /**
     * Hands out count items, rotating through the cache from start and wrapping at the end. With
     * 10 items, start 8 and count 3, it returns indices 8, 9 and 0 and sets lastUsedIndex to 1.
     */
    private fun takeCachedRecommends(sessionId: String, collectionId: String, start: Int, count: Int): List<String> {
        val cache = recommendCaches[collectionId]
        if (cache == null) {
            AiMemoryLog.error("RecommendQueryAgentHelper", "No cache for collection $collectionId")
            return emptyList()
        }

        val recommends = cache.recommends
        // A zero or negative count, or an empty cache, returns nothing and leaves lastUsedIndex
        // unchanged.
        if (count <= 0 || recommends.isEmpty()) return emptyList()

        // Capping count at the cache size keeps one take from repeating an item.
        val min = min(count, recommends.size)
        val left = recommends.size - cache.lastUsedIndex
        // left is measured before this take. With 10 items and lastUsedIndex 4, left is 6, so 15
        // more are preloaded without forcing. Their answer replaces the cache later, and this take
        // still reads the current list.
        if (left <= 6) {
            AiMemoryLog.info("RecommendQueryAgentHelper", "Cache low, triggering pre-load for $collectionId")
            preloadRecommend(sessionId, collectionId, 15, false)
        }
        // A negative start counts as 0, and a start past the end wraps around.
        val startIdx = start.coerceAtLeast(0) % recommends.size
        val result = mutableListOf<String>()
        var i = startIdx
        repeat(min) {
            result.add(recommends[i])
            i = (i + 1) % recommends.size
        }
        // The next refresh continues after the last item handed out.
        cache.lastUsedIndex = (startIdx + min) % recommends.size
        return result
    }

    /**
     * Runs on Dispatchers.Default and takes the first case that matches. A cache or DB record
     * counts as current only if it was built from the same memory list.
     */
    private fun handleInitRecommend(sessionId: String, collectionId: String) {
        AppCoroutineScope.launch(Dispatchers.Default) {
            val memories = loadLatest30Memories(collectionId)
            if (memories.isEmpty()) {
                handleEmptyMemories()
                return@launch
            }
            // This fingerprint is the List toString of the memory ids, such as "[a, b]". It
            // matches only the same ids in the same order.
            val currentReferMemoryList = joinMemoryIds(memories)

            val localCache = recommendCaches[collectionId]
            val dbRecord  = queryLatestRecord(collectionId)
            when {
                // 1. 优先使用 cache
                isCacheValid(localCache, currentReferMemoryList) -> {
                    AiMemoryLog.info("RecommendQueryAgentHelper", "case1: Using existing cache for init recommend")
                    dispatchCachedRecommends(sessionId, collectionId, 0, 3)
                }
                // 2. 无有效cache但db记录有效，使用db中的queries
                isDbRecordValid(dbRecord, currentReferMemoryList) -> {
                    initFromDbRecord(sessionId, collectionId, currentReferMemoryList, dbRecord)
                }
                // 3. 有cache但与当前记忆不匹配，先返回cache再请求新recommend
                hasCachedRecommends(localCache) -> {
                    initFromCache(sessionId, collectionId, memories, currentReferMemoryList)
                }
                // 4. db有query且无cache，使用db中的query并请求新recommend
                hasDbQueries(dbRecord) -> {
                    initFromDbWithCreate(sessionId, collectionId, memories, currentReferMemoryList, dbRecord)
                }
                // 5. 其他情况，请求新recommend
                else -> {
                    // A forced request for 3 items, so its answer reaches the callback through
                    // refreshRecommend.
                    createNewRecommendation(sessionId, collectionId, toChunks(memories), currentReferMemoryList, 3, true)
                }
            }
        }
    }

    /**
     * Loads the memories off the calling thread. When there are none, no request is made and
     * nothing is reported.
     */
    private fun preloadRecommend(sessionId: String, collectionId: String, preloadCount: Int, isRefresh: Boolean) {
        AppCoroutineScope.launch(Dispatchers.Default) {
            val memories = loadLatest30Memories(collectionId)
            if (memories.isEmpty()) {
                AiMemoryLog.error("RecommendQueryAgentHelper", "memories is empty, not preload recommend!")
                return@launch
            }
            val currentReferMemoryList = joinMemoryIds(memories)
            createNewRecommendation(sessionId, collectionId, toChunks(memories), currentReferMemoryList, preloadCount, isRefresh)
        }
    }

    /**
     * An empty collection is reported as an empty result, not as an error.
     */
    private fun handleEmptyMemories() {
        AiMemoryLog.error("RecommendQueryAgentHelper", "memories is empty, not recommend!")
        val dummyRecommends = emptyList<String>()
        callback?.onResult(
            dummyRecommends,
            currentResult ?: createDefaultResult(dummyRecommends)
        )
    }

    /**
     * Valid means the cache was built from exactly the current memories and still holds items.
     */
    private fun isCacheValid(cache: RecommendCache?, currentReferMemoryList: String?): Boolean {
        return cache != null &&
                cache.referMemoryList == currentReferMemoryList &&
                !cache.recommends.isEmpty()
    }

    private fun hasCachedRecommends(cache: RecommendCache?): Boolean {
        return cache != null && !cache.recommends.isEmpty()
    }

    private fun hasDbQueries(dbRecord: RecommendQuery?): Boolean {
        return dbRecord != null && !dbRecord.queries.isEmpty()
    }

    /**
     * The same test as isCacheValid, applied to the newest saved record.
     */
    private fun isDbRecordValid(
        dbRecord: RecommendQuery?,
        currentReferMemoryList: String?
    ): Boolean {
        return dbRecord != null &&
                dbRecord.referMemoryList == currentReferMemoryList &&
                !dbRecord.queries.isEmpty()
    }

    /**
     * Clears and refills the existing list in place. A null memory list is stored as an empty
     * string.
     */
    private fun updateCache(collectionId: String, data: List<String>, referMemoryList: String?) {
        val cache = recommendCaches.getOrPut(collectionId) { RecommendCache() }
        cache.recommends.clear()
        cache.recommends.addAll(data)
        cache.referMemoryList = referMemoryList ?: ""
        cache.lastUsedIndex = 0
    }

    /**
     * Always calls back, even with an empty list when no cache exists.
     */
    private fun dispatchCachedRecommends(sessionId: String, collectionId: String, start: Int, count: Int) {
        val recommends = takeCachedRecommends(sessionId, collectionId, start, count)
        callback?.onResult(
            recommends,
            currentResult ?: createDefaultResult(recommends)
        )
    }

    private fun initFromDbRecord(sessionId: String, collectionId: String, currentReferMemoryList: String?, dbRecord: RecommendQuery?){
        dbRecord?.let {
            AiMemoryLog.info("RecommendQueryAgentHelper", "case2: Using DB record for init recommend")
            // This reverses the joinToString("\n") used when saving in onResult. Each
            // line becomes one recommend.
            val recommends = it.queries.split("\n")
            updateCache(collectionId, recommends, currentReferMemoryList)
            dispatchCachedRecommends(sessionId, collectionId, 0, 3)
        }
    }

    /**
     * Shows the stale cache at once, then asks for 15 unforced items. That answer only refills the
     * cache for later refreshes.
     */
    private suspend fun initFromCache(sessionId: String, collectionId: String, memories: List<Memory>, currentReferMemoryList: String?) {
        AiMemoryLog.info("RecommendQueryAgentHelper", "case3: Using existing cache for init recommend")

        dispatchCachedRecommends(sessionId, collectionId, 0, 3)
        createNewRecommendation(sessionId, collectionId, toChunks(memories), currentReferMemoryList, 15,false)
    }

    /**
     * Like initFromDbRecord, but because the record was built from other memories, a fresh set of
     * 15 is also requested.
     */
    private suspend fun initFromDbWithCreate(sessionId: String, collectionId: String, memories: List<Memory>,
                                             currentReferMemoryList: String?, dbRecord: RecommendQuery?) {
        dbRecord?.let {
            AiMemoryLog.info("RecommendQueryAgentHelper", "case4: Using DB record for init recommend")
            val recommends = it.queries.split("\n")
            updateCache(collectionId, recommends, currentReferMemoryList)
            dispatchCachedRecommends(sessionId, collectionId, 0, 3)
            createNewRecommendation(sessionId, collectionId, toChunks(memories), currentReferMemoryList, 15,false)
        }
    }

    private suspend fun createNewRecommendation(
        sessionId: String,
        collectionId: String,
        chunks: List<Chunk>,
        referMemoryList: String?,
        queryCount: Int,
        isForceRefresh : Boolean,
    ) {
        // 同一collection的请求进行中且未超时时，跳过重复请求
        val isStale = currentQuery?.let{ abs(System.currentTimeMillis() - it.updateTime) > 10000L }?:true
        // A request is skipped only when the newest one is still unanswered (status 1) for the
        // same collection and memory list. A different collection or changed memories always sends
        // a new request.
        if (currentQuery?.collectionId == collectionId &&
            currentQuery?.referMemoryList == referMemoryList &&
            currentQuery?.status == 1 && !isStale) {
            AiMemoryLog.info("RecommendQueryAgentHelper", "Request already in progress for collection $collectionId, skip duplicate request.")
            return
        }

        val query = RecommendQuery(
            type = 0,
            status = 1,
            sessionId = sessionId,
            collectionId = collectionId,
            referMemoryList = referMemoryList,
        )
        AiMemoryLog.info("RecommendQueryAgentHelper", "createNewRecommendation: isForceRefresh = $isForceRefresh")
        // Sends up to 30 of the collection's past recommends, newest first.
        val schedulequeryList = queryHistory[collectionId]?.take(30) ?: emptyList()
        // currentQuery, requestStartTime and forceRefresh must be set before requestRecommend,
        // because the agent callbacks read them. A newer request replaces them; an answer is
        // booked against the query whose id it carries.
        currentQuery = query
        pendingQueries[query.id] = query
        requestStartTime = System.currentTimeMillis()
        // The new query is recorded with status 1 before the request goes out.
        recommendQueryDao.update(query)
        forceRefresh = isForceRefresh
        queryAgent?.requestRecommend(chunks, schedulequeryList, queryCount, query.id)
    }

    /**
     * The resulting string is compared with the stored referMemoryList to decide whether a cache
     * or record is current.
     */
    private fun joinMemoryIds(memories: List<Memory>): String {
        return memories.map { it.memoryId }.toString()
    }

    /**
     * The title and summary become empty strings when a memory has no abstract, and the last four
     * Chunk fields are left null.
     */
    private fun toChunks(memories: List<Memory>): List<Chunk> {
        fun Memory.toChunk(): Chunk =
            Chunk(
                memoryId,
                dataAbstract?.title ?: "",
                dataAbstract?.summary ?: "",
                dataText,
                null,
                null,
                null,
                null
            )

        return memories.map { it.toChunk() }
    }

    /**
     * An empty collection id means the latest 30 memories across all collections. A failure is
     * logged and treated as no memories.
     */
    private suspend fun loadLatest30Memories(collectionId: String): List<Memory> {
        return try {
            if (collectionId.isEmpty()) {
                memoryRepository.getAllMemories(30, false)
            } else {
                memoryRepository.getAllMemoriesByCollectionId(collectionId, false, 30)
            }
        } catch (e: Exception) {
            AiMemoryLog.error("RecommendQueryAgentHelper", "getLatest30Memories error: ${e.message}")
            emptyList()
        }
    }

    /**
     * With no cache, a forced request for 3 goes out, and its answer re-enters here through
     * agentCallback once the cache exists. With a cache, items continue from lastUsedIndex.
     */
    fun refreshRecommend(sessionId: String, collectionId: String) {
        val cache = recommendCaches[collectionId]
        if (cache == null) {
            // 无cache
            AiMemoryLog.info("RecommendQueryAgentHelper", "No cache for refresh, requesting from network")
            preloadRecommend(sessionId, collectionId, 3, true)
            return
        }
        // 有cache，直接返回
        AiMemoryLog.info("RecommendQueryAgentHelper", "Cache exists for refresh, return cache")
        dispatchCachedRecommends(sessionId, collectionId, cache.lastUsedIndex, 3)
    }

    /**
     * The public entry point: a refresh pages through the cache, and anything else runs the init
     * cases.
     */
    fun requestRecommend(sessionId: String, collectionId: String, isRefresh: Boolean) {
        if (isRefresh) refreshRecommend(sessionId, collectionId) else handleInitRecommend(sessionId, collectionId)
    }

    fun setCallback(callback: RecommendCallback) {
        this.callback = callback
    }

    /**
     * onResult receives the items to show and the agent's last result, or a default one. onError
     * receives only a message.
     */
    interface RecommendCallback {
        fun onResult(recommends: List<String>, res: RecommendQueryResult)
        fun onError(msg: String?)
    }
}
