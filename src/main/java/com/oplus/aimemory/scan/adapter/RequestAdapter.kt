/*
 * Builds agent requests and search records from a MemoryWithDetails, replacing nullable memory
 * fields with empty strings or lists where the target needs values. The flash-note request is the
 * base: the refactor request embeds it and may replace its screenshot. List-valued details such as
 * attachments, entities, schedules and labels are joined with commas for search.
 */
package com.oplus.aimemory.scan.adapter

import com.oplus.aimemory.ability.ai.memoryrerank.Label
import com.oplus.aimemory.ability.ai.memoryrerank.SingleEntity
import com.oplus.aimemory.ability.ai.search.SearchData
import com.oplus.aimemory.agent.collectionaggregate.data.MemoryDetailInfo
import com.oplus.aimemory.agent.collectionaggregate.getL2LabelNames
import com.oplus.aimemory.agent.memoryassociate.MemoryAssociateAgent
import com.oplus.aimemory.agent.memoryinsight.Chunk
import com.oplus.aimemory.agent.memoryinsight.Detail
import com.oplus.aimemory.agent.memoryinsight.MemoryInsightRequest
import com.oplus.aimemory.agent.memoryrefactor.MemoryRefactorRequest
import com.oplus.aimemory.agent.memoryrefactor.flashnote.FlashDataAbstract
import com.oplus.aimemory.agent.memoryrefactor.flashnote.MemoryFlashNoteRequest
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.bean.SensitiveStatus
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJson

/**
 * 转换成[MemoryFlashNoteRequest]
 */
internal fun MemoryWithDetails.toMemoryFlashNoteRequest(): MemoryFlashNoteRequest = this.let {
    // Empty dataText falls back to the extra data's cuiContent, for example "" with cuiContent
    // "buy milk" gives "buy milk". A null extraData gives "". Attachments with a null uri are
    // dropped. A dataCategory of "a,b" becomes ["a","b"], and null stays null.
    val request = MemoryFlashNoteRequest(
        it.memory.appName ?: "",
        it.memory.activityName ?: "",
        it.memory.sceneName ?: "",
        it.memory.screenshot ?: "",
        it.memory.dataText.ifEmpty { it.memory.extraData?.cuiContent.orEmpty() },
        it.memory.dataEntity,
        it.memory.deeplink,
        it.memory.dataCategory?.split(","),
        it.memory.dataAbstract.toFlashDataAbstract(),
        it.attachments.mapNotNull { it.uri }.toMutableList(),
        it.memory.subSceneData,
        it.memory.extraData?.toJson()
    )
    //subSceneData为空时统一置为null
    if (request.subSceneData.isNullOrEmpty()) {
        // Both "" and null end up as null, so consumers only have to handle one absent form.
        request.subSceneData = null
    }
    AiMemoryLog.verbose("RequestAdapter", "toMemoryFlashNoteRequest, request=$request")
    request
}

/**
 * 转换成[MemoryRefactorRequest]
 */
internal fun MemoryWithDetails.toMemoryRefactorRequest(taskId: String): MemoryRefactorRequest =
    let {
        // The sensitive status comes from the extra data's sensitiveCode, which is null when
        // extraData is null.
        val refactorRequest = MemoryRefactorRequest(
            it.memory.dataSource,
            it.toMemoryFlashNoteRequest(),
            false,
            SensitiveStatus.getSensitiveStatus(it.memory.extraData?.sensitiveCode),
            taskId
        )
        // When screenshotOcsPath is set, it overwrites the screenshot copied from
        // memory.screenshot. Otherwise the memory's own screenshot stays.
        it.screenshotOcsPath?.let {
            refactorRequest.flashNoteRequest?.screenshot = it
        }
        refactorRequest
    }

/**
 * 转换成搜索用的[SearchData]
 */
fun MemoryWithDetails.toSearchDocument(): SearchData {
    // With title "Trip" and summary "Hotel" the result is "Trip Hotel". With only a title it is
    // "Trip". Otherwise the summary is used, and null becomes "" through orEmpty, as does a null
    // dataAbstract.
    val titleSummary =
        this.memory.dataAbstract?.let {
            when {
                !it.title.isNullOrEmpty() && !it.summary.isNullOrEmpty() -> "${it.title} ${it.summary}"
                !it.title.isNullOrEmpty() -> it.title
                else -> it.summary
            }
        }.orEmpty()
    val labels = this.labels.map {
        it.labelName
    }
    // A null uri maps to "" instead of being dropped, so the joined uri and text strings each hold
    // one entry per attachment in the same order. Entities and schedules are handled the same way.
    val attachmentUris = this.attachments.map { it.uri ?: "" }
    val attachmentTexts =
        this.attachments.map { it.text.orEmpty() }
    val entityPoi = this.entities.map { it.poi ?: "" }
    val entityContent = this.entities.map { it.content.orEmpty() }
    val scheduleTime = this.schedules.map { it.time }
    val scheduleContent = this.schedules.map { it.content }
    // Null when the abstract or its keyword list is null. An empty list gives "".
    val keywords = this.memory.dataAbstract?.keywords?.joinToString(",")
    AiMemoryLog.verbose(MemoryWithDetails::class.java.simpleName, "keywords = $keywords")
    // Arguments are positional and must follow SearchData's constructor order. The last two are
    // left null.
    val searchData = SearchData(
        this.memory.memoryId,
        titleSummary,
        this.memory.dataAbstract?.title,
        this.memory.dataAbstract?.summary,
        keywords,
        this.memory.dataAbstract?.intent,
        this.memory.dataText,
        this.memory.packageName,
        this.memory.appName,
        this.memory.screenshot,
        this.memory.deeplink,
        this.memory.dataCategory,
        this.memory.sceneType,
        labels.joinToString(","),
        this.memory.extraData?.toJson(),
        this.memory.subSceneData,
        this.memory.createdTime,
        this.memory.updateTime,
        this.memory.recycleTime,
        this.memory.notes,
        attachmentUris.joinToString(","),
        attachmentTexts.joinToString(","),
        entityPoi.joinToString(","),
        entityContent.joinToString(","),
        scheduleTime.joinToString(","),
        scheduleContent.joinToString(","),
        null,
        null,
    )
    return searchData
}

/**
 * 附加信息
 */
internal fun MemoryWithDetails.getMemoryDetailInfo(): MemoryDetailInfo {
    // Uses the same dataText-to-cuiContent fallback as the flash-note request, so both see the
    // same text.
    return MemoryDetailInfo(
        this.memory.memoryId,
        this.memory.dataAbstract?.title ?: "",
        this.memory.dataAbstract?.keywords ?: emptyList(),
        this.memory.dataAbstract?.summary ?: "",
        this.memory.dataText.ifEmpty { this.memory.extraData?.cuiContent.orEmpty() },
        this.memory.appName
    )
}

/**
 * 获取记忆之间的关联信息
 */
internal fun MemoryWithDetails.getMemoryAssociateInfo(): MemoryAssociateAgent.MemoryAssociateRequest {
    return MemoryAssociateAgent.MemoryAssociateRequest(
        this.memory.memoryId,
        this.memory.dataAbstract?.title ?: "",
        this.memory.dataAbstract?.summary ?: "",
        this.entities.map { SingleEntity(it.type, it.content) },
        this.labels.map { Label(it.labelType, it.labelName) }
    )
}

/**
 * MemoryWithDetails列表转成统计Agent需要的请求入参
 */
internal fun List<MemoryWithDetails>.toMemoryInsightRequest(taskId: String): MemoryInsightRequest {

    // The second argument is always an empty list. Each memory becomes one Chunk with a single
    // Detail.
    return MemoryInsightRequest(
        taskId,
        emptyList(),
        map {
            Chunk(
                it.memory.memoryId,
                it.labels.firstOrNull { label -> label.isFirstLevel() }?.labelName,
                getL2LabelNames(it.labels),
                listOf(Detail(it.memory.dataAbstract?.title.orEmpty(), it.memory.dataAbstract?.summary.orEmpty(), it.memory.dataText))
            )
        }
    )
}

/**
 * 转成[FlashDataAbstract]
 */
internal fun DataAbstract?.toFlashDataAbstract(): FlashDataAbstract {
    // A null abstract yields ("", "", "", [""]), and null keywords give a one-element list holding
    // "" rather than an empty list.
    return FlashDataAbstract(
        this?.title ?: "",
        this?.intent ?: "",
        this?.summary ?: "",
        this?.keywords ?: listOf("")
    )
}
