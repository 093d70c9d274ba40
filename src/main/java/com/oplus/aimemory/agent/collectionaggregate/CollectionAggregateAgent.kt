/*
 * Serves the collection features of the memory agent: summarising a collection, matching stored
 * memories to a collection title at shallow or deep depth, matching one new memory against shown
 * collections, checking a collection name and recommending collections. Every public method starts
 * its work in a new CoroutineScope on Dispatchers.Default and returns at once. Results therefore
 * reach the caller only through the callback it passed in, which is either called directly on
 * early exits or handed to a task or ability object. The shallow and deep paths share one prelude:
 * check that DMP search is available, search by the description (or by the title when the
 * description is blank), turn the hits into MemoryAllInfo records through the memory repository,
 * and only then choose a rule match or a plain match depending on whether an old description was
 * given. The collection-based methods read all non-deleted collections in one unbounded page and
 * keep only those in state 2.
 */
package com.oplus.aimemory.agent.collectionaggregate

import kotlinx.coroutines.Dispatchers
import android.os.DeadObjectException
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.ability.ai.search.SearchAbility
import com.oplus.aimemory.ability.ai.search.SearchRequest
import com.oplus.aimemory.ability.stringvalidate.StringValidateAbility
import com.oplus.aimemory.ability.stringvalidate.StringValidateCallback
import com.oplus.aimemory.agent.collectionaggregate.callback.IdFetchCallback
import com.oplus.aimemory.agent.collectionaggregate.callback.IdListCallback
import com.oplus.aimemory.agent.collectionaggregate.callback.RecommendedCollectionCallback
import com.oplus.aimemory.agent.collectionaggregate.data.Collection
import com.oplus.aimemory.agent.collectionaggregate.data.CollectionBrief
import com.oplus.aimemory.agent.collectionaggregate.data.MemoryAllInfo
import com.oplus.aimemory.agent.collectionaggregate.data.MemoryDetailInfo
import com.oplus.aimemory.agent.collectionaggregate.data.MemoryInfo
import com.oplus.aimemory.agent.collectionaggregate.data.Tag
import com.oplus.aimemory.agent.collectionaggregate.networktask.CollectionSummaryTask
import com.oplus.aimemory.agent.collectionaggregate.networktask.DeepMatchTask
import com.oplus.aimemory.agent.collectionaggregate.networktask.NewMemoryMatchTask
import com.oplus.aimemory.agent.collectionaggregate.networktask.RecommendedCollectionTask
import com.oplus.aimemory.agent.collectionaggregate.networktask.ShallowMatchTask
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.db.bean.SummaryFlowData
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.isNullObject
import com.oplus.aimemory.task.ResultCallback
import com.oplus.aimemory.track.IdGenerator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds no state of its own; each call builds its own request id or lists, and the scopes it
 * launches are not kept, so nothing here can cancel them.
 */
class CollectionAggregateAgent{
    /**
     * Converts the core fields into MemoryInfo records and asks CollectionSummaryTask for a
     * summary under a freshly generated request id; the summary or error arrives through the
     * callback.
     */
    fun collectionSummary(summaryFlowData: SummaryFlowData?, collectionName:String, memoryCoreFieldList: List<MemoryCoreField>, refreshOpt: Int, callback: ResultCallback<SummaryFlowData>){
        CoroutineScope(Dispatchers.Default).launch {
            val requestId = IdGenerator.newId()
            AiMemoryLog.info(TAG, "collectionSummary requestId: $requestId")
            val memoryInfos = mutableListOf<MemoryInfo>()
            // Each field yields one MemoryInfo in list order; its labels become a list of label
            // names, and keywords, summary and title stay null when dataAbstract is null.
            memoryCoreFieldList.forEach{ field ->
                val labelNames = field.labels.map{label ->
                    label.labelName
                }
                val memoryInfo = MemoryInfo(
                    appName = field.appName,
                    chunkID = field.memoryId, 
                    keywords = field.dataAbstract?.keywords, 
                    labelsL2 = labelNames, 
                    summary = field.dataAbstract?.summary, 
                    title = field.dataAbstract?.title
                )
                memoryInfos.add(memoryInfo)
            }
            // With no usable previous summary the caller's refreshOpt is ignored and 2 is sent;
            // for example, refreshOpt 1 with a null-object summaryFlowData still sends 2.
            val actualRefreshOpt = if (summaryFlowData.isNullObject()) 2 else refreshOpt
            val collectionSummaryTask = CollectionSummaryTask(callback)
            collectionSummaryTask.requestSummary(summaryFlowData, requestId, collectionName, actualRefreshOpt, memoryInfos)
        }
    }

    /**
     * Finds candidate memories for a collection and asks ShallowMatchTask which belong to it,
     * reporting the chosen ids through the callback.
     */
    fun shallowCollectionAggregate(requestId: String, title: String, titleDesc: String, oldTitleDesc: String?, historyChunks: List<String>, callback: IdFetchCallback){
        AiMemoryLog.info(TAG, "shallowCollectionAggregate requestId: $requestId, title: $title, titleDesc: $titleDesc, oldTitleDesc = $oldTitleDesc")
        CoroutineScope(Dispatchers.Default).launch {
            // Without DMP search no candidates can be found, so the call fails early with code
            // 1014 and no task is created.
            if (!SearchAbility.isDmpAvailable()) {
                AiMemoryLog.info(TAG, "Search is not Available")
                callback.onError(1014, "Dmp is not Available")
                return@launch
            }
            // Searching by description when present gives the query more context than the bare
            // title; a description of only spaces falls back to the title.
            val oldDetailInfoList = try {
                if (titleDesc.isEmpty() || titleDesc.isBlank()){
                    searchMemoryDetails(title)
                } else {
                    searchMemoryDetails(titleDesc)
                }
            } catch (e: DeadObjectException) {
                AiMemoryLog.errorWithThrowable(TAG, "dmpSearch exception", e)
                callback.onError(1014, e.message)
                return@launch
            }
            // No candidates is a success with an empty id list, not an error, so the network
            // request is skipped.
            if (oldDetailInfoList.isEmpty()) {
                AiMemoryLog.info(TAG, "dmpSearch return empty")
                callback.fetchIds(emptyList())
                return@launch
            }
            val shallowMatchTask = ShallowMatchTask(callback)
            // A non-null old description marks an edit of an existing collection, which needs the
            // rule match with old and new descriptions and history chunks; otherwise only the
            // title is matched.
            if (oldTitleDesc != null) {
                shallowMatchTask.requestRuleMatch(
                    requestId,
                    title,
                    oldTitleDesc,
                    titleDesc,
                    historyChunks,
                    oldDetailInfoList
                )
            } else {
                shallowMatchTask.requestTitleMatch(requestId, title, oldDetailInfoList)
            }
        }
    }

    /**
     * Same prelude as shallowCollectionAggregate, but the candidates go to DeepMatchTask through
     * dispatchDeepMatch.
     */
    fun deepCollectionAggregate(requestId: String, title: String, titleDesc: String, oldTitleDesc: String?, historyChunks: List<String>, callback: IdFetchCallback){
        AiMemoryLog.info(TAG, "deepCollectionAggregate requestId: $requestId, name: $title, titleDesc: $titleDesc")
        CoroutineScope(Dispatchers.Default).launch {
            if (!SearchAbility.isDmpAvailable()) {
                AiMemoryLog.info(TAG, "Search is not Available")
                callback.onError(1014, "Dmp is not Available")
                return@launch
            }
            val oldDetailInfoList = try {
                if (titleDesc.isEmpty() || titleDesc.isBlank()){
                    searchMemoryDetails(title)
                } else {
                    searchMemoryDetails(titleDesc)
                }
            } catch (e: DeadObjectException) {
                AiMemoryLog.errorWithThrowable(TAG, "dmpSearch exception", e)
                callback.onError(1014, e.message)
                return@launch
            }
            if (oldDetailInfoList.isEmpty()) {
                AiMemoryLog.info(TAG, "dmpSearch return empty")
                callback.fetchIds(emptyList())
                return@launch
            }
            dispatchDeepMatch(
                requestId,
                title,
                oldTitleDesc,
                titleDesc,
                historyChunks,
                oldDetailInfoList,
                callback
            )
        }
    }

    /**
     * Asks which shown collections a single new memory belongs to; an empty list is returned when
     * there is nothing to match against.
     */
    fun newMemoryMatchCollection(requestId: String, memoryInfo: MemoryDetailInfo, callback: IdListCallback){
        AiMemoryLog.info(TAG, "newMemoryMatchCollection requestId: $requestId memoryId: ${memoryInfo.chunkID}")
        CoroutineScope(Dispatchers.Default).launch {
            val collections = CollectionRepository.getCollectionsByState(
                isDeleted = false,
                pageLimit = Int.MAX_VALUE,
                pageIndex = 0,
                stateList = listOf(2, 4, 6)
            )
            // Collections in states 4 and 6 are fetched but dropped here, so only state 2
            // collections become candidates.
            val displayCollections = collections.filter {
                it.state == 2
            }
            val collectionBriefList = displayCollections.map {
                CollectionBrief(it.collectionId, it.collectionName, it.collectionDescription)
            }
            // With no candidate collections the network task is never created and the callback
            // gets an empty success.
            if (collectionBriefList.isEmpty()){
                callback.onSuccess(emptyList())
                return@launch
            }
            val newMemoryMatchTask = NewMemoryMatchTask(callback)
            newMemoryMatchTask.requestFreshMatch(requestId, collectionBriefList, listOf(memoryInfo))
        }
    }

    /**
     * Rejects unusable names locally with code 1010 and a null payload before sending the title
     * and description to StringValidateAbility for the typed check.
     */
    fun verifyContent(requestId: String, isNewCollection: Boolean, title: String, titleDesc: String, type: String, callback: StringValidateCallback){
        AiMemoryLog.info(TAG, "verifyContent requestId: $requestId, title = $title, titleDesc = $titleDesc, isNewCollection = $isNewCollection")
        CoroutineScope(Dispatchers.Default).launch {
            //正则表达式判断：不含中文、英文字母或数字的名称，或仅由空白组成的名称，不符合命名规则
            val regex = Regex("^[^\\u4e00-\\u9fa5a-zA-Z0-9]*\$|^\\s*$")
            // For example "!!!" or "   " matches and is rejected, while "a!" does not match
            // because it holds a letter.
            if (regex.matches(title)) {
                AiMemoryLog.info(TAG, "Name is not Available")
                callback.onResult(1010, "Name is not Available", null)
                return@launch
            }
            val stringAbility = StringValidateAbility(type, callback)
            stringAbility.validateRequest(requestId, isNewCollection, title, titleDesc)
        }
    }

    /**
     * Sorts shown collections into the user's own, uninterested and recommended groups and sends
     * them with the tags and recent chunks to RecommendedCollectionTask.
     */
    fun recommendedCollection(requestId: String, content: List<Tag>, recentChunk: List<String>, callback: RecommendedCollectionCallback){
        AiMemoryLog.info(TAG, "recommendedCollection requestId: $requestId")
        // These lists are filled inside the coroutine and handed to the task only after the loop
        // has finished.
        val myCollections = mutableListOf<Collection>()
        val uninterestedCollections = mutableListOf<Collection>()
        val recommendedCollections = mutableListOf<Collection>()
        CoroutineScope(Dispatchers.Default).launch {
            val collections = CollectionRepository.getCollectionsByState(
                isDeleted = false,
                pageLimit = Int.MAX_VALUE,
                pageIndex = 0,
                stateList = listOf(1, 2, 3, 4, 5, 6, 7)
            )
            val displayCollections = collections.filter {
                it.state == 2
            }
            displayCollections.forEach{
                // a2Label is split on commas, so "x,y" gives ["x", "y"] and an empty string gives
                // a single empty entry.
                val collection = Collection(it.collectionId, it.collectionName, it.collectionDescription, it.a2Label.split(","))
                // collectionType 5 goes to recommended and 7 to uninterested; any other type
                // counts as one of the user's own collections.
                when (it.collectionType){
                    5 -> {
                        recommendedCollections.add(collection)
                    }
                    7 -> {
                        uninterestedCollections.add(collection)
                    }
                    else -> {
                        myCollections.add(collection)

                    }
                }
            }
            val recommendedCollectionTask = RecommendedCollectionTask(callback)
            recommendedCollectionTask.requestRecommendMatch(
                requestId,
                content.toMutableList(),
                recentChunk.toMutableList(),
                myCollections,
                uninterestedCollections,
                recommendedCollections
            )
        }
    }

    /**
     * Picks the DeepMatchTask request by the same rule as the shallow path: memory match for a new
     * collection, rule match when an old description exists.
     */
    private fun dispatchDeepMatch(
        requestId: String,
        title: String,
        oldTitleDesc: String?,
        titleDesc: String,
        historyChunks: List<String>,
        detailInfoList: List<MemoryAllInfo>,
        callback: IdFetchCallback
    ) {
        if (oldTitleDesc == null) {
            val deepMatchTask = DeepMatchTask(callback)
            deepMatchTask.requestMemoryMatch(requestId, title, detailInfoList)
        } else {
            val deepMatchTask = DeepMatchTask(callback)
            deepMatchTask.requestRuleMatch(
                requestId,
                title,
                oldTitleDesc,
                titleDesc,
                historyChunks,
                detailInfoList
            )
        }
    }

    /**
     * Runs a vector search for the query, loads full memory records for the returned ids, and
     * converts those that pass the filters into MemoryAllInfo.
     */
    private fun searchMemoryDetails(query: String): List<MemoryAllInfo> {
        val searchRequest = SearchQueryFactory.createSearchParams(query, vectorSearch = true)
        val searchIds = searchMemoryIds(searchRequest)
        if (searchIds.isEmpty()) {
            return emptyList()
        }
        val memoriesWithDetailsList = MemoryRepository
            .getInstance(AppContextHolder.context)
            .getMemoryWithDetailsByIds(searchIds)
        // Only the first 500 results are considered
        val maxItems = if (memoriesWithDetailsList.size >= 500) 500 else memoriesWithDetailsList.size
        val detailInfoList = mutableListOf<MemoryAllInfo>()
        for (i in 0 until maxItems) {
            val memoryWithDetail = memoriesWithDetailsList[i]
            // Only memories in state 2 are offered for matching.
            if (memoryWithDetail.memory.state != 2) {
                continue
            }
            // Memories whose dataSource is "inbuilt" are left out of the candidates.
            if (memoryWithDetail.memory.dataSource == "inbuilt") {
                continue
            }
            if (memoryWithDetail.memory.dataText.isEmpty()) {
                memoryWithDetail.memory.extraData?.cuiContent
            }
            // Title and summary become empty strings when the memory has no dataAbstract, so the
            // match tasks always get non-null text.
            val detailInfo = MemoryAllInfo(
                chunkID = memoryWithDetail.memory.memoryId,
                labelsL2 = getL2LabelNames(memoryWithDetail.labels),
                keywords = getKeywordsOrEmpty(memoryWithDetail.memory.dataAbstract),
                appName = memoryWithDetail.memory.appName,
                title = memoryWithDetail.memory.dataAbstract?.title ?: "",
                summary = memoryWithDetail.memory.dataAbstract?.summary ?: ""
            )
            detailInfoList.add(detailInfo)
        }
        return detailInfoList
    }

    /**
     * Collapses the search hits to distinct memory ids while keeping first-seen order; hits a, b,
     * a, c give [a, b, c].
     */
    private fun searchMemoryIds(request: SearchRequest): List<String> {
        val uniqsVal = LinkedHashSet<String>()
        val searchList = SearchAbility.performStandardSearch(request)
        searchList.forEach {
            uniqsVal.add(it.memoryId)
        }
        val list = uniqsVal.toList()
        AiMemoryLog.verbose(
            TAG,
            "searchMemoryIds, count = ${list.size},\nids = $list"
        )
        return list
    }

    companion object {
        private const val TAG = "CollectionAggregateAgent"

    }
}
