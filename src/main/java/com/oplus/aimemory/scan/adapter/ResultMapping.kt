package com.oplus.aimemory.scan.adapter

import com.google.gson.GsonBuilder
import com.oplus.aimemory.agent.memoryinsight.MemoryInsightResult
import com.oplus.aimemory.agent.memoryinsight.RecommendInfo
import com.oplus.aimemory.agent.memoryrefactor.CardInfoResult
import com.oplus.aimemory.agent.memoryrefactor.CardItem
import com.oplus.aimemory.agent.memoryrefactor.MemoryRefactorResult
import com.oplus.aimemory.agent.memoryrefactor.ResultLabel
import com.oplus.aimemory.agent.memoryrefactor.Schedule
import com.oplus.aimemory.agent.memoryrefactor.SingleEntity
import com.oplus.aimemory.db.bean.CardInfo
import com.oplus.aimemory.db.bean.DataAbstract
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.table.DataEntity
import com.oplus.aimemory.db.table.Label
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.db.table.PersonalInfo
import com.oplus.aimemory.db.table.RecommendEntity
import com.oplus.aimemory.db.table.ScheduleTodo
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.update.recommend.ReadLater

/**
 * Maps each card item one to one, in order, so an empty list gives a CardInfo with no items.
 */
fun CardInfoResult.toCardInfo(): CardInfo {
    return CardInfo(
        code,
        requestID,
        cardInfo.map { it.toCardItem() }
    )
}

/**
 * The database CardItem is written fully qualified because the imported agent CardItem has the
 * same simple name.
 */
fun CardItem.toCardItem(): com.oplus.aimemory.db.bean.CardItem {
    return com.oplus.aimemory.db.bean.CardItem(label, content)
}

/**
 * A missing type is stored as an empty string, and missing times are stored as -1.
 */
fun SingleEntity.toDataEntity(memoryId: String): DataEntity {
    val entity = DataEntity(
        memoryId = memoryId,
        type = type ?: "",
        timeStamp = formatTime ?: -1,
        timeStampEnd = formatTimeEnd ?: -1,
        poi = poiInfoList,
        poiQueryState = poiQueryState
    ).apply {
        this.content = name
    }
    return entity
}

/**
 * Copies the four label fields in constructor order, with no defaults applied.
 */
fun ResultLabel.toLabel(): Label {
    return Label(labelId, labelName, labelAlias, labelType)
}


/**
 * Only parts present in the result replace stored data: null labels or singleEntityList keep the
 * previous lists. A null or empty combineEntityList leaves scheduleTodos and personalInfos
 * unchanged.
 */
fun MemoryRefactorResult.fillDetails(details: MemoryWithDetails): MemoryWithDetails {
    // applyUpdate runs the lambda with a Memory receiver, and applyResultToMemory edits that
    // Memory and returns it.
    details.memory.applyUpdate {
        applyResultToMemory(this)
    }
    // Null entries in labels are dropped before mapping. An empty non-null list clears the stored
    // labels.
    labels?.let { details.setLabels(it.filterNotNull().map { label -> label.toLabel() }) }
    // Every entity is tied to this memory's id. An empty non-null list clears the stored entities.
    singleEntityList?.let {
        details.setDataEntities(it.map { single -> single.toDataEntity(details.memory.memoryId) })
    }
    // These lists start empty, so the stored schedules and infos are replaced, not appended to,
    // whenever at least one entry is processed.
    val scheduleTodos = mutableListOf<ScheduleTodo>()
    val personalInfos = mutableListOf<PersonalInfo>()
    combineEntityList?.run {
        // map is used only for its side effects, and the list it builds is discarded.
        map {
            when (it.type) {
                "commonInfo" -> {
                    // The raw detail string is kept as is, and a null subtype becomes "".
                    personalInfos.add(
                        PersonalInfo(
                            memoryId = details.memory.memoryId,
                            type = it.type,
                            subType = it.subtype ?: "",
                            _details = it.detail
                        )
                    )
                }

                "schedule",
                "todo" -> {
                    // lenient parse, null when the detail is not valid json
                    val schedule = try {
                        // A new lenient Gson is built for each entry. If parsing fails, a
                        // ScheduleTodo is still added, with empty strings and 0 times.
                        GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
                            .fromJson(it.detail, Schedule::class.java)
                    } catch (e: Exception) {
                        // The entry is not dropped. The failure is logged, and a ScheduleTodo with
                        // default fields still follows.
                        AiMemoryLog.errorWithThrowable(
                            "GsonExt",
                            "type:${Schedule::class.java.name} toJsonElement error,",
                            e
                        )
                        null
                    }
                    // location is stored as address and reminder as remark. Every missing field
                    // falls back to "" or 0L.
                    scheduleTodos.add (
                        ScheduleTodo (
                            memoryId = details.memory.memoryId,
                            type =  it.type,
                            subType = it.subtype ?: "",
                            time = schedule?.time ?: "" ,
                            content = schedule?.content ?: "",
                            startTime = schedule?.startTime ?: 0L,
                            endTime = schedule?.endTime ?: 0L,
                            address = schedule?.location ?: "",
                            remark = schedule?.reminder ?: ""
                        )
                    )
                }
                else -> AiMemoryLog.error(MemoryRefactorResult::class.java.name, "unsupported type:${it.type}")
            }
            // This is reassigned on every element with the same growing lists, so after the last
            // element it holds all of them.
            details.setScheduleTodos(scheduleTodos)
            details.setPersonalInfos(personalInfos)
        }
    }

    return details;
}

/**
 * Edits the given Memory in place and returns the same object.
 */
private fun MemoryRefactorResult.applyResultToMemory(old: Memory): Memory {
    //清洗结果保存
    if (old.dataAbstract == null) {
        // With no abstract yet, all four fields are taken as given, nulls included.
        old.dataAbstract =
            DataAbstract(title, summary = summary, keywords = keywords, textType = textType)
    } else {
        // The summary is always overwritten, even with null. Title, keywords and textType are kept
        // unless the new value is non-empty.
        old.dataAbstract!!.summary = summary
        // Example: empty keywords or an empty title in the result keep the stored values.
        if (!keywords.isNullOrEmpty()) keywords?.let { old.dataAbstract!!.keywords = it }
        if (!title.isNullOrEmpty()) old.dataAbstract?.title = title
        if (!textType.isNullOrEmpty()) old.dataAbstract?.textType = textType
    }
    // A null sceneType clears the stored value.
    old.sceneType = sceneType?.toJson()

    return old
}

/**
 * The first argument is always "". A null mindmap becomes "". The summary object is stored as a
 * JSON string, and the chunks are reduced to their ids in order.
 */
fun RecommendInfo.toReadLater(): ReadLater {
    val chunkIds = chunks.map { it.chunkID }
    return ReadLater(
        "",
        topic,
        mindmap ?: "",
        title,
        summary.toJson(),
        chunkIds
    )
}

/**
 * type is always "article". The recommendation is stored as ReadLater JSON.
 */
fun RecommendInfo.toRecommendEntity(): RecommendEntity {
    return RecommendEntity(
        type = "article",
        recommends = this.toReadLater().toJson()
    )
}

/**
 * Gives one entity per recommendation, in order, and an empty list for no recommendations.
 */
fun MemoryInsightResult.toRecommendEntities(): List<RecommendEntity> {
    return recommendList.map { it.toRecommendEntity() }
}
