/*
 * Finds memories related to a given memory and reports them to a MemoryAssociateListener.
 * findAssociateMemory checks the request and uses caller-supplied candidates, or else searches the
 * index; that search also purges index entries whose memories are no longer in storage. The
 * candidates then go into a rerank request, which is passed through data masking, parsed back and
 * handed to the rerank ability. That ability answers through a callback, which starts a background
 * coroutine running handleRerankResult to order and threshold the returned ids before calling the
 * listener. The listener is therefore called either directly from findAssociateMemory or later
 * from the rerank callback.
 */
package com.oplus.aimemory.agent.memoryassociate

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.ability.ai.memoryrerank.Label
import com.oplus.aimemory.ability.ai.memoryrerank.MemoryRerankAbility
import com.oplus.aimemory.ability.ai.memoryrerank.MemoryRerankRequest
import com.oplus.aimemory.ability.ai.memoryrerank.MemoryRerankResult
import com.oplus.aimemory.ability.ai.memoryrerank.RerankCallback
import com.oplus.aimemory.ability.ai.memoryrerank.RerankMemory
import com.oplus.aimemory.ability.ai.memoryrerank.SingleEntity
import com.oplus.aimemory.ability.ai.search.SearchAbility
import com.oplus.aimemory.ability.ai.search.SearchData
import com.oplus.aimemory.ability.ai.search.SearchRequest
import com.oplus.aimemory.ability.safe.datamask.DataMaskAbility
import com.oplus.aimemory.addon.os.SystemPropertiesHelper
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.ext.toJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.UUID

/**
 * The rerank ability is created once per instance and bound to this callback, so every rerank
 * answer from any call on this instance goes to the same listener.
 */
class MemoryAssociateAgent(private val context: Context, val callback: MemoryAssociateListener) {
    data class MemoryAssociateRequest(
        // 记忆条目id
        val memoryId: String,
        // M(标题)
        val title: String?,
        // M(摘要)
        val summary: String?,
        // M(实体)
        val singleEntityList: List<SingleEntity>?,
        // M(标签)
        val labelList: List<Label>?
    ) {
        /**
         * Every field is printed in full, so logging a request writes the memory's title and
         * summary text.
         */
        override fun toString(): String {
            return "MemoryAssociateRequest(memoryId=$memoryId" +
                    ", title=$title" +
                    ", summary=$summary" +
                    ", singleEntityList=$singleEntityList" +
                    ", labelList=$labelList)"
        }
    }

    companion object {
        private const val TAG = "MemoryAssociateAgent"
        /**
         * Only entities of these two types are used: in the search query, on candidates and on the
         * query memory sent to rerank.
         */
        private val ENTITY_TYPES = listOf("name", "location")
    }

    suspend fun findAssociateMemory(rerankMemoryList: List<RerankMemory>?, memoryAssociateRequest: MemoryAssociateRequest) {
        AiMemoryLog.verboseLazy(TAG) {
            "memory title=${memoryAssociateRequest.title} summary=${memoryAssociateRequest.summary}"
        }
        // Both must be null or empty to fail with code 8000001; a whitespace-only title passes
        // this check.
        if (memoryAssociateRequest.title.isNullOrEmpty() && memoryAssociateRequest.summary.isNullOrEmpty()) {
            AiMemoryLog.warn(TAG, "queryString is blank! check memory title and summary")
            callback.onError(8000001, "memory title and summary is empty")
            return
        }
        // Only a null list triggers a search; a supplied empty list goes straight to the empty
        // result below.
        val rerankMemoryList = rerankMemoryList ?: searchRelatedMemories(memoryAssociateRequest)
        // A searched list never contains the query memory, so the single-self case only arises
        // from a supplied list; in a longer supplied list the query memory is kept.
        if (rerankMemoryList.isEmpty() || (rerankMemoryList.size == 1 && rerankMemoryList[0].memoryId == memoryAssociateRequest.memoryId)) {
            AiMemoryLog.error(TAG, "searched result is null！")
            callback.onResult(
                MemoryAssociateResult(
                    memoryId = memoryAssociateRequest.memoryId,
                    associationList = ArrayList(),
                    associationCollection = ArrayList()
                )
            )
            return
        }
        // Rerank runs asynchronously, so this method returns before the listener gets the result.
        sendRerankRequest(rerankMemoryList, memoryAssociateRequest)
    }

    private suspend fun searchRelatedMemories(memoryAssociateRequest: MemoryAssociateRequest): List<RerankMemory> {
        // An empty return here makes findAssociateMemory report an empty association result rather
        // than an error.
        if (!SearchAbility.isDmpAvailable()) {
            AiMemoryLog.warn(TAG, "Dmp is unavailable")
            return ArrayList()
        }
        // A missing or unreadable asset gives an empty dictionary, so nothing is removed or
        // excluded.
        val invalidQueryDict = readDictionaryFile(context, "memory_dmp_search/invalid_query_dictionary.txt")
        val invalidTermDict = readDictionaryFile(context, "memory_dmp_search/invalid_term_dictionary.txt")
        // 构建实体字符串
        val queryString = memoryAssociateRequest.title.orEmpty() + " " + memoryAssociateRequest.summary.orEmpty()
        // Only entities not already in the query text are added, joined with no separator; e.g.
        // title "Trip", summary "Paris with Ann" and entities "Ann", "Louvre" give oriQuery "Trip
        // Paris with Ann Louvre".
        val entities = memoryAssociateRequest.singleEntityList
            ?.filter { it.content?.isNotBlank() == true && ENTITY_TYPES.contains(it.type) && !queryString.contains(it.content!!) }
            ?.joinToString(separator = "") { it.content ?: "" }
            .orEmpty()
        val oriQuery = "$queryString $entities"
        // 去掉$queryString中特殊词
        var queryStr = oriQuery
        // Each dictionary entry is replaced as a plain substring, in file order, with a single
        // space.
        for (invalidQuery in invalidQueryDict) {
            queryStr = queryStr.replace(invalidQuery, " ")
        }
        // Only the default recall query carries the entities and dictionary cleanup; the origin
        // and vector queries use raw title plus summary, and sub-recall uses the title, or the
        // summary when the title is null or empty.
        val request = SearchRequest(
            originQuery = queryString,
            defaultRecallQuery = queryStr,
            invalidDefaultRecallTerms = invalidTermDict,
            defaultRecallIndex = listOf("title", "summary"),
            subRecallQuery = if (memoryAssociateRequest.title.isNullOrEmpty()) memoryAssociateRequest.summary else memoryAssociateRequest.title,
            subRecallIndex = listOf("title", "summary"),
            vectorRecallQuery = queryString,
            vectorRecallIndex = listOf("titleSummary"),
            vectorRecallTopK = 20,
            vectorRecallThreshold = 0.5f,
            resultIndex = listOf("memoryId", "title", "summary")
        )
        val searchDataList = SearchAbility.performStandardSearch(request)
        return getValidRerankMemoryList(memoryAssociateRequest.memoryId, searchDataList)
    }

    /**
     * Built on first use. A null rerank result is dropped without any listener call; a non-null
     * one is handled on a new Default-dispatcher coroutine.
     */
    private val rerankAbility: MemoryRerankAbility by lazy {
        MemoryRerankAbility(context, object : RerankCallback {
            override fun onError(code: Int, msg: String?, extra: Any?) {
                callback.onError(code, msg)
                AiMemoryLog.error(TAG, "rerank memory error code:${code}, msg:${msg}")
            }


            override fun onResult(memoryRerankResult: MemoryRerankResult?) {
                CoroutineScope(Dispatchers.Default).launch {
                    memoryRerankResult?.let { handleRerankResult(it) }
                }
            }
        })
    }

    /**
     * Looks up all hit ids with one repository call and indexes them by id, so each search hit is
     * matched without another query.
     */
    private suspend fun getValidRerankMemoryList(memoryId: String, searchDataList: List<SearchData>):
            MutableList<RerankMemory> {
        val rerankMemoryList = mutableListOf<RerankMemory>()
        val repository: MemoryRepository = MemoryRepository.getInstance(AppContextHolder.getContext())
        val memoryIds = searchDataList.map { it.memoryId }
        val memories = repository.getMemoryWithDetailsByIds(memoryIds)
        // 将结果转换为 Map，方便按 ID 快速查找
        val memoryMap = memories.associateBy { it.memory.memoryId }
        // A linked set removes ids that occur in several hits while keeping first-seen order.
        val deleteMemoryIdList = linkedSetOf<String>()
        for (searchData in searchDataList) {
            val memoryDetail = memoryMap[searchData.memoryId]
            if (memoryDetail == null) {
                AiMemoryLog.debug(
                    TAG,
                    "getValidSearchDataList associationList memoryId:${searchData.memoryId} not existed!"
                )
                deleteMemoryIdList.add(searchData.memoryId)
            } else {
                // This check follows the existence test, so the query memory's own id is still
                // queued for deletion if storage no longer has it.
                if (searchData.memoryId == memoryId) {
                    continue
                }
                val recallTypes = searchData.recallData?.recallTypes?.map { it.name }
                val entities = memoryDetail.entities
                    .filter { ENTITY_TYPES.contains(it.type) }
                    .map { entity ->
                        SingleEntity(
                            type = entity.type,
                            content = entity.content
                        )
                    }

                val labels = memoryDetail.labels.map {
                    Label(
                        labelType = it.labelType,
                        labelName = it.labelName
                    )
                }
                // A candidate without a summary is skipped but, unlike a missing memory, is not
                // deleted from the index.
                if (memoryDetail.memory.dataAbstract?.summary.isNullOrEmpty()) {
                    AiMemoryLog.warn(TAG, "memory id:${searchData.memoryId}, summary is null or empty")
                    continue
                }
                val res = RerankMemory(
                    memoryId = searchData.memoryId,
                    title = memoryDetail.memory.dataAbstract?.title,
                    summary = memoryDetail.memory.dataAbstract?.summary,
                    recallTypeList = recallTypes,
                    singleEntityList = entities,
                    labelList = labels
                )
                rerankMemoryList.add(res)
            }
        }
        // Both lists receive the same ids: one feeds association cleanup, the other the synced
        // flag update.
        val removedMemoryIdList = mutableListOf<String>()
        val syncMemoryIdList = mutableListOf<String>()
        for (memoryId in deleteMemoryIdList) {
            AiMemoryLog.debug(TAG, "getValidSearchDataList deleteMemory memoryId:$memoryId")
            removedMemoryIdList.add(memoryId)
            syncMemoryIdList.add(memoryId)
            // Each stale id is removed from the search index one at a time before the storage
            // updates below.
            SearchAbility.deleteMemory(memoryId)
        }
        if (removedMemoryIdList.isNotEmpty()) {
            // The first argument is passed as an empty list; only the removed memory ids are
            // supplied.
            repository.batchDeleteMemoryAssociations(mutableListOf(), removedMemoryIdList)
        }
        if (syncMemoryIdList.isNotEmpty()) {
            repository.batchUpdateMemoryScreenshotSynced(syncMemoryIdList, true)
        }
        return rerankMemoryList
    }

    private fun handleRerankResult(memoryRerankResult: MemoryRerankResult) {
        //关联推荐的重排结果
        val llmMemoryIdList = memoryRerankResult.llmMemoryIdList
        // An empty result is reported only when both id lists are null or empty.
        if (llmMemoryIdList.isNullOrEmpty() && memoryRerankResult.memoryIdList.isNullOrEmpty()) {
            AiMemoryLog.error(TAG, "no available rerank result!")
            callback.onResult(MemoryAssociateResult(memoryRerankResult.memoryId, listOf(), listOf()))
            return
        }
        //找到多模融合重排后的结果，还有每一个重排条目的分数
        val associationList: MutableList<MemoryAssociation> =
            memoryRerankResult.memoryIdList?.zip(memoryRerankResult.sortedScores!!)
                ?.take(20)
                ?.map { (item: String, score: Float) ->
                    MemoryAssociation(item, score)
                }
                ?.toMutableList() ?: mutableListOf()
        // associationList above pairs memoryIdList with sortedScores by position, stops at the
        // shorter list and keeps the first 20 pairs; it throws if memoryIdList is present but
        // sortedScores is null.
        val associationCollection = llmMemoryIdList?.toMutableList() ?: mutableListOf()
        AiMemoryLog.debug(TAG, "associationCollection:${associationCollection}")
        // If an id occurs twice, the later pair wins in this map.
        val scoreMap = associationList.associateBy { it.memoryId }
        // A missing flag counts as true; only an explicit false keeps the order as received.
        val needSort = memoryRerankResult.needReorderByRerank != false
        //先按重排结果判定列表，服务端给的顺序不对，我得按多模融合重排找到的条目的分数进行排序
        if (needSort) {
            if (associationCollection.size > 1) {
                // Sorts by descending score with unscored ids last; sortWith is stable, so equal
                // scores keep their received order.
                associationCollection.sortWith(ScoreComparator(scoreMap))
            }
            AiMemoryLog.debug(TAG, "sorted associationCollection:${associationCollection}")
        }
        //再通过分数判定列表，如果重排列表的条目过多，就卡门规则
        var threshold = memoryRerankResult.normalThreshold ?: -9.0f
        // Defaults are a normal threshold of -9.0, minimum size 3 and a small-list threshold of
        // -7.0.
        val minNum = memoryRerankResult.displayMinSize ?: 3
        val min = memoryRerankResult.minThreshold ?: -7.0f
        // With defaults, a 3-id collection is filtered at -7.0 and a 5-id collection at -9.0.
        if (associationCollection.size <= minNum)   threshold = min
        val finalAssociationCollection = mutableListOf<String>()
        for (memory: String in associationCollection) {
            // An id with no score counts as 0.0, so it passes any threshold at or below zero, such
            // as both defaults.
            if ((scoreMap[memory]?.score ?: 0.0f) >= threshold) {
                finalAssociationCollection.add(memory)
            }
        }
        AiMemoryLog.debug(TAG, "threshold:$threshold finalAssociationCollection:$finalAssociationCollection")
        // associationList is the unfiltered top 20 with scores, while associationCollection holds
        // only the ids that passed the threshold.
        callback.onResult(
            MemoryAssociateResult(
                memoryId = memoryRerankResult.memoryId,
                associationList = associationList,
                associationCollection = finalAssociationCollection
            )
        )
    }

    private fun sendRerankRequest(rerankMemoryList: List<RerankMemory>, memoryAssociateRequest: MemoryAssociateRequest) {
        val rerankRequest = buildRerankRequest(memoryAssociateRequest, rerankMemoryList)
        val json = rerankRequest.toJson()
        // Masking is keyed by the request id and returns JSON, which is parsed back into a request
        // below.
        val jsonObj = DataMaskAbility.getOrCreate().maskData(
            rerankRequest.requestID,
            json,
            jsonClass = MemoryRerankRequest::class.java
        )
        // The lenient adapter factory is registered so parsing can tolerate masked values; any
        // parse exception becomes a null result.
        val gson: Gson = GsonBuilder()
            .registerTypeAdapterFactory(LenientTypeAdapterFactory())
            .create()
        val res = try {
            gson.fromJson(jsonObj, MemoryRerankRequest::class.java)
        } catch (throwble: Exception) {
            AiMemoryLog.errorWithThrowable(
                "GsonExt",
                "type:${MemoryRerankRequest::class.java.name} toJsonElement error,",
                throwble
            )
            null
        }
        // A request that cannot be parsed after masking is reported as error 1005 and not sent.
        if (res == null) {
            callback.onError(1005, "after data mask, request is broken")
            return
        }
        // The masked request is serialized again before being handed to the rerank ability.
        rerankAbility.handleRequest(res.toJson())
    }

    /**
     * Returns trimmed, non-empty lines of an asset file; an IOException gives an empty list.
     */
    private fun readDictionaryFile(context: Context, fileName: String): List<String> {
        return try {
            context.assets.open(fileName).use { inputStream ->
                BufferedReader(InputStreamReader(inputStream)).lineSequence()
                    .map(String::trim).filter(String::isNotEmpty).toList()
            }
        } catch (e: IOException) {
            AiMemoryLog.debugWithThrowable(TAG, "Error reading dictionary file", e)
            emptyList()
        }
    }

    private fun buildRerankRequest(memoryAssociateRequest: MemoryAssociateRequest, rerankMemoryList: List<RerankMemory>)
            : MemoryRerankRequest {
        // A fresh id per request, also used as the masking key in sendRerankRequest.
        val requestID: String = UUID.randomUUID().toString()
        // Falls back to a single space when the property is missing.
        val hardwareVersion = SystemPropertiesHelper.getString("ro.product.name") ?: " "
        // Both result flags are always requested as true.
        val tag = true
        val multimodalWeight = true
        // The query memory carries no recall types and only name and location entities, like the
        // candidates.
        val queryMemory =
            RerankMemory(
                memoryId = memoryAssociateRequest.memoryId,
                title = memoryAssociateRequest.title,
                summary = memoryAssociateRequest.summary,
                recallTypeList = null,
                singleEntityList = memoryAssociateRequest.singleEntityList?.filter { ENTITY_TYPES.contains(it.type) },
                labelList = memoryAssociateRequest.labelList
            )
        return MemoryRerankRequest(
            requestID = requestID,
            deviceModel = hardwareVersion,
            rerankResult = tag,
            llmResult = multimodalWeight,
            rerankMemory = queryMemory,
            relatedMemories = rerankMemoryList
        )
    }

    /**
     * Orders ids by descending score, because the scores are passed to compareValues in reverse. An id
     * missing from the map has a null score, and null sorts after any score.
     */
    private class ScoreComparator(private val map: Map<String, MemoryAssociation>) :
        Comparator<String> {
        override fun compare(o1: String, o2: String): Int {
            val a = map[o1]?.score
            val b = map[o2]?.score
            // Equal scores, including two missing ones, compare as 0.
            return compareValues(b, a)
        }

    }
}
