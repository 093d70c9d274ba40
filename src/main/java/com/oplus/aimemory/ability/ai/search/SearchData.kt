/*
 * SearchData is one search result: a memory's stored fields plus a highlighter string, the
 * attached RecallData and an optional chunkId. Unlike Memory, it requires memoryId, dataText,
 * labels and the three timestamps to be non-null, so the caller that creates it must supply values
 * for them. Its equals, hashCode and toString are hand-written, and each one covers every property
 * in constructor order.
 */
package com.oplus.aimemory.ability.ai.search

/**
 * chunkId is the only property with a default. When it is omitted it is null, and two results for
 * the same memory that differ only by chunkId are unequal.
 */
class SearchData(
    val memoryId: String,
    val titleSummary: String?,
    val title: String?,
    val summary: String?,
    val keywords: String?,
    val intent: String?,
    val dataText: String,
    val packageName: String?,
    val appName: String?,
    val screenshot: String?,
    val deeplink: String?,
    val dataCategory: String?,
    val sceneType: String?,
    val labels: String,
    val extraData: String?,
    val subSceneData: String?,
    val createdTime: Long,
    val updateTime: Long,
    val recycleTime: Long,
    val notes: String?,
    val attachmentsPaths: String?,
    val attachmentsTexts: String?,
    val entitiesPois: String?,
    val entitiesContents: String?,
    val schedulesTimes: String?,
    val schedulesContents: String?,
    val highlighter: String?,
    val recallData: RecallData?,
    val chunkId: String? = null,
) {
    /**
     * Compares every property, with recallData compared through RecallData.equals, so two results
     * for the same memoryId are unequal when their recall details or highlighter differ. A
     * property added to the constructor must be added here and in hashCode. If it is left out
     * here, objects differing only in it compare equal, and if it is still hashed, equal objects
     * could get different hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchData) return false
        if (memoryId != other.memoryId) return false
        if (titleSummary != other.titleSummary) return false
        if (title != other.title) return false
        if (summary != other.summary) return false
        if (keywords != other.keywords) return false
        if (intent != other.intent) return false
        if (dataText != other.dataText) return false
        if (packageName != other.packageName) return false
        if (appName != other.appName) return false
        if (screenshot != other.screenshot) return false
        if (deeplink != other.deeplink) return false
        if (dataCategory != other.dataCategory) return false
        if (sceneType != other.sceneType) return false
        if (labels != other.labels) return false
        if (extraData != other.extraData) return false
        if (subSceneData != other.subSceneData) return false
        if (createdTime != other.createdTime) return false
        if (updateTime != other.updateTime) return false
        if (recycleTime != other.recycleTime) return false
        if (notes != other.notes) return false
        if (attachmentsPaths != other.attachmentsPaths) return false
        if (attachmentsTexts != other.attachmentsTexts) return false
        if (entitiesPois != other.entitiesPois) return false
        if (entitiesContents != other.entitiesContents) return false
        if (schedulesTimes != other.schedulesTimes) return false
        if (schedulesContents != other.schedulesContents) return false
        if (highlighter != other.highlighter) return false
        if (recallData != other.recallData) return false
        if (chunkId != other.chunkId) return false
        return true
    }

    /**
     * Folds each property into result as 31 * result + hash, with null contributing 0, and Int
     * overflow simply wraps. For example, with a memoryId hash of h and a null titleSummary,
     * result is 31*h after the second step. The non-null time fields use Long.hashCode directly.
     */
    override fun hashCode(): Int {
        var result = memoryId.hashCode()
        result = 31 * result + (titleSummary?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (summary?.hashCode() ?: 0)
        result = 31 * result + (keywords?.hashCode() ?: 0)
        result = 31 * result + (intent?.hashCode() ?: 0)
        result = 31 * result + dataText.hashCode()
        result = 31 * result + (packageName?.hashCode() ?: 0)
        result = 31 * result + (appName?.hashCode() ?: 0)
        result = 31 * result + (screenshot?.hashCode() ?: 0)
        result = 31 * result + (deeplink?.hashCode() ?: 0)
        result = 31 * result + (dataCategory?.hashCode() ?: 0)
        result = 31 * result + (sceneType?.hashCode() ?: 0)
        result = 31 * result + labels.hashCode()
        result = 31 * result + (extraData?.hashCode() ?: 0)
        result = 31 * result + (subSceneData?.hashCode() ?: 0)
        result = 31 * result + createdTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        result = 31 * result + recycleTime.hashCode()
        result = 31 * result + (notes?.hashCode() ?: 0)
        result = 31 * result + (attachmentsPaths?.hashCode() ?: 0)
        result = 31 * result + (attachmentsTexts?.hashCode() ?: 0)
        result = 31 * result + (entitiesPois?.hashCode() ?: 0)
        result = 31 * result + (entitiesContents?.hashCode() ?: 0)
        result = 31 * result + (schedulesTimes?.hashCode() ?: 0)
        result = 31 * result + (schedulesContents?.hashCode() ?: 0)
        result = 31 * result + (highlighter?.hashCode() ?: 0)
        result = 31 * result + (recallData?.hashCode() ?: 0)
        result = 31 * result + (chunkId?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every property in full, including long texts such as dataText and notes, and the
     * nested RecallData.toString.
     */
    override fun toString(): String {
        return "SearchData(memoryId=$memoryId, titleSummary=$titleSummary, title=$title, summary=$summary, keywords=$keywords, intent=$intent, dataText=$dataText, packageName=$packageName, appName=$appName, screenshot=$screenshot, deeplink=$deeplink, dataCategory=$dataCategory, sceneType=$sceneType, labels=$labels, extraData=$extraData, subSceneData=$subSceneData, createdTime=$createdTime, updateTime=$updateTime, recycleTime=$recycleTime, notes=$notes, attachmentsPaths=$attachmentsPaths, attachmentsTexts=$attachmentsTexts, entitiesPois=$entitiesPois, entitiesContents=$entitiesContents, schedulesTimes=$schedulesTimes, schedulesContents=$schedulesContents, highlighter=$highlighter, recallData=$recallData, chunkId=$chunkId)"
    }


}
