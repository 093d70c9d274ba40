package com.oplus.aimemory.business.mainpage.data

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.R
import com.oplus.aimemory.db.bean.MemoryCoreField

/**
 * 创建推荐集合收录记忆时埋点
 * 记录记忆卡片相关属性
 */
data class CreateRecommendCollectionMemoryTrackData(
    val cardId: String = "recordCard",
    val resourceName: String? = null,
    val resourceDesc: String? = null,
    val resourceType: String? = null,
    val position: String? = null,
) {
    override fun toString(): String {
        return "CreateRecommendCollectionMemoryTrackData(cardID=$cardId, " +
                "resourceName=$resourceName, " +
                "resourceDesc=$resourceDesc, " +
                "resourceType=$resourceType, " +
                "position=$position)"
    }

    companion object {
        @JvmStatic
        fun buildMemoryCards(
            memory: MemoryCoreField?,
            position: Int
        ): List<CreateRecommendCollectionMemoryTrackData> {
            // A null memory yields an empty list rather than entries with missing values.
            if (memory == null) {
                return emptyList<CreateRecommendCollectionMemoryTrackData>()
            }
            // Both counts are list sizes, so they are zero or more and feed the plural lookups
            // below.
            val todoCount = memory.schedules.size
            val relationCount = memory.associatedMemoryCollection.size
            return listOf(
                CreateRecommendCollectionMemoryTrackData(
                    resourceName = memory.appName,
                    resourceDesc = "appSource",
                    resourceType = "button",
                ),
                CreateRecommendCollectionMemoryTrackData(
                    resourceName = AppContextHolder.context.resources.getQuantityString(
                        R.plurals.chip_matter_count,
                        todoCount,
                        todoCount
                    ),
                    resourceDesc = "todo",
                    resourceType = "text",
                ),
                CreateRecommendCollectionMemoryTrackData(
                    resourceName = AppContextHolder.context.resources.getQuantityString(
                        R.plurals.chip_relation_count,
                        relationCount,
                        relationCount
                    ),
                    resourceDesc = "relatedMemory",
                    resourceType = "text",
                ),
                CreateRecommendCollectionMemoryTrackData(
                    resourceName = "memoryPic",
                    resourceType = "pic",
                ),
                CreateRecommendCollectionMemoryTrackData(
                    resourceName = memory.memoryId,
                    resourceType = "memory_id",
                    position = position.toString(),
                )
            )
        }
    }
}
