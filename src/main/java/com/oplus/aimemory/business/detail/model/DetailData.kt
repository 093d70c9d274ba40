/*
 * Sealed set of item models for a memory detail view: extracted info, summary, labels, original
 * text, header, related memories, suggestions and schedules. Because the interface is sealed, a
 * when over DetailData can cover every case without an else branch.
 */
package com.oplus.aimemory.business.detail.model

import com.oplus.aimemory.base.model.MemoryData
import com.oplus.aimemory.base.superlink.EntityType
import com.oplus.aimemory.db.bean.BreenoSuggestionInfo
import com.oplus.aimemory.db.bean.ExtraData

sealed interface DetailData {

    data class ExtractInfoData(
        val summaryData: SummaryData? = null,
        val personalInfoData: EmptyData? = null,
        val labelsData: LabelsData? = null,
        val memoryState: Int = 0,
        val summaryType: String = "",
        val memoryId: String = "",
        val dataSource: String = "",
        val errorCode: Int = 0
    ) : DetailData {
        /**
         * True only when dataSource is exactly "xiaobu" or "aiMemory"; the default empty
         * dataSource gives false.
         */
        fun isFromAiMemory(): Boolean {
            return dataSource == "xiaobu"
                    || dataSource == "aiMemory"
        }
    }

    /**
     * This is a plain class, not a data class, so two separate instances are never equal.
     */
    class EmptyData : DetailData

    data class LabelsData(
        val labels: List<MemoryLabel>
    ) : DetailData

    data class SummaryData(
        val summary: String,
        val entities: List<Triple<EntityType, String, Any?>>?,
        val edited: Boolean,
        val createdTime: Long
    ) : DetailData

    data class OriginTextData(
        val content: String,
        val labelsData: LabelsData?
    ) : DetailData

    /**
     * title, imagePath, extraData, canEdit and edited are var, so they can change after creation,
     * and any change alters equals and hashCode.
     */
    data class HeaderData(
        val timestamp: Long,
        val appName: String?,
        val pkgName: String?,
        val activityName: String?,
        val deeplink: String?,
        var title: String?,
        var imagePath: String?,
        var extraData: ExtraData?,
        var canEdit: Boolean,
        var edited: Boolean
    ) : DetailData

    data class RelationMemoryData(val memoryDetails: List<MemoryData>) : DetailData

    data class SuggestionData(
        val memoryId: String,
        val sceneName: String,
        val suggestionInfo: BreenoSuggestionInfo,
        var subSceneData: String
    ) : DetailData

    data class ScheduleData(
        val schedules: List<MemorySchedule>
    ) : DetailData
}
