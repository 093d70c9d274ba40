/*
 * Builds a SearchRequest for collection search. The same query drives a default recall over many
 * fields and a sub-recall over title and summary, plus a vector recall only when vectorSearch is
 * true. Result size, vector top-K and threshold are read from the current CollectionConfig on
 * every call.
 */
package com.oplus.aimemory.agent.collectionaggregate

import com.oplus.aimemory.ability.ai.search.SearchRequest
import com.oplus.aimemory.update.collection.CollectionConfig

/**
 * 业务层搜索字段/参数构建工厂：
 * - 统一搜索时使用的搜索字段与召回返回字段；
 * - 支持 vectorSearch 与否的差异化参数（关键词/向量）。
 */
internal object SearchQueryFactory {
    /**
     * These are the fields the default recall matches against. They are kept separate from
     * recallFields, which lists what each hit returns.
     */
    private val allSearchFields = listOf(
        "title", "title_pinyin", "summary", "summary_pinyin",
        "keywords", "intent", "appName", "dataCategory",
        "sceneType", "labels", "labels_pinyin", "notes",
        "entitiesContents", "schedulesTimes", "schedulesContents"
    )

    private val titleSummaryFields = listOf("title", "summary")

    /**
     * These fields are returned for every hit as resultIndex, and they include fields such as
     * dataText and deeplink that the default recall does not search.
     */
    private val recallFields = listOf(
        "memoryId", "titleSummary", "title", "summary", "keywords",
        "intent", "dataText", "appName", "screenshot", "deeplink",
        "dataCategory", "sceneType", "labels", "extraData",
        "subSceneData", "createdTime", "updateTime", "recycleTime",
        "notes", "attachmentsPaths", "attachmentsTexts", "entitiesPois",
        "entitiesContents", "schedulesTimes", "schedulesContents"
    )

    /**
     * 构造搜索参数
     * @param query 搜索词
     * @param vectorSearch 是否向量检索
     */
    @JvmStatic
    fun createSearchParams(query: String, vectorSearch: Boolean): SearchRequest {
        // With vectorSearch false, both the vector query and the vector index are null, so no
        // vector recall is requested, though top-K and threshold are still filled from config.
        val vectorSearchFields = if (vectorSearch) {
            listOf("titleSummary", "dataText", "attachmentsTexts")
        } else {
            null
        }
        // getCollectionConfig is called separately for each of the three config values, so each
        // request reads the config three times.
        return SearchRequest(
            originQuery = query,
            defaultRecallQuery = query,
            defaultRecallIndex = allSearchFields,
            subRecallQuery = query,
            subRecallIndex = titleSummaryFields,
            vectorRecallQuery = if (vectorSearch) query else null,
            vectorRecallIndex = vectorSearchFields,
            vectorRecallTopK = CollectionConfig.getCollectionConfig().dmpVectorRecallLimit,
            vectorRecallThreshold = CollectionConfig.getCollectionConfig().dmpVectorThresholds,
            resultIndex = recallFields,
            resultPageSize = CollectionConfig.getCollectionConfig().dmpRecallDefaultPageSize
        )
    }
}
