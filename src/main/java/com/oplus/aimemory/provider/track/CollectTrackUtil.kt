/*
 * Builds the payloads for two events, memory gathering and memory suggestion. Each public method
 * packs its fields into a data class, turns it into a JSON string, logs that string at debug level
 * and passes a block to the inherited trackEvent. The block hands its StringMapHolder to a private
 * filler. The filler writes a new id and the current epoch milliseconds as text, plus the JSON
 * under memory_info or suggestion_info. Only suggestions also carry log_type. The object keeps no
 * mutable state, so the calls need no order.
 */
package com.oplus.aimemory.provider.track

import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.track.IdGenerator
import com.oplus.aimemory.track.TrackerBaseUtil
import com.oplus.aimemory.utils.StringMapHolder

object CollectTrackUtil : TrackerBaseUtil() {
    private const val TAG = "CollectTrackUtil"
    private const val EVENT_MEMORY_GATHERING = "memory_gathering"
    private const val EVENT_MEMORY_SUGGESTION = "memory_suggestion"

    private const val FIELD_UUID = "unique_id"
    private const val FIELD_TIMESTAMP = "log_time"
    private const val FIELD_MEMORY_INFO = "memory_info"
    private const val FIELD_SUGGESTION_INFO = "suggestion_info"
    private const val FIELD_LOG_TYPE = "log_type"


    /**
     * 采集AI建议的埋点
     */
    @JvmStatic
    fun trackMemorySuggestion(
            memoryId: String,
            sceneName: String,
            remindEnable: Boolean,
            hasBreenoAdvice: Boolean,
            isModify: Boolean = false,
            logType: String
    ) {
        // The Boolean flags become 1 or 0 because SuggestionInfo stores Ints. For example,
        // remindEnable true with the default isModify gives status 1 and is_modify 0.
        val suggestionInfo = SuggestionInfo(
                memoryId = memoryId,
                sceneName = sceneName,
                remindEnable = if (remindEnable) 1 else 0,
                hasBreenoAdvice = if (hasBreenoAdvice) 1 else 0,
                isModify = if (isModify) 1 else 0

        )
        val suggestionInfoStr = suggestionInfo.toJson()
        AiMemoryLog.debug(TAG, "trackMemorySuggestion, suggestionInfoStr=$suggestionInfoStr")
        trackEvent(
                eventID = EVENT_MEMORY_SUGGESTION,
        ) {
            // Inside the block, this is the StringMapHolder, which is passed on so the filler can
            // write its entries.
            fillSuggestionTrack(logType, suggestionInfoStr, this)
        }
    }

    private fun fillSuggestionTrack(
            logType: String,
            suggestionInfo: String,
            holder: StringMapHolder
    ) {
        // Each call draws a fresh id, so two events built from the same input are still told
        // apart.
        holder.putEntry(FIELD_UUID, IdGenerator.newId())
        holder.putEntry(FIELD_TIMESTAMP, System.currentTimeMillis().toString())
        holder.putEntry(FIELD_LOG_TYPE, logType)
        holder.putEntry(FIELD_SUGGESTION_INFO, suggestionInfo)
    }


    /**
     * 收集记忆埋点
     */
    @JvmStatic
    fun trackMemoryGathering(memoryWithDetails: MemoryWithDetails) {
        val memory = memoryWithDetails.memory
        // Null package name, app name and deeplink become empty strings, while activityName and
        // triggerType may stay null. The picture count adds one for a non-empty screenshot: two
        // attachments plus a screenshot give 3, and a null or empty screenshot gives 2.
        val memoryInfo = MemoryInfo(
                memory.memoryId,
                memory.packageName ?: "",
                memory.appName ?: "",
                memory.activityName,
                memory.deeplink ?: "",
                memory.createdTime,
                memory.dataText.length,
                memoryWithDetails.attachments.size + if (memory.screenshot.isNullOrEmpty()) 0 else 1,
                memory.dataSource,
                memory.triggerType
        )
        val memoryInfoStr = memoryInfo.toJson()
        AiMemoryLog.debug(TAG, "trackMemoryGathering, memoryInfoStr=$memoryInfoStr")
        trackEvent(
                eventID = EVENT_MEMORY_GATHERING,
        ) {
            fillGatheringTrack(memoryInfoStr, this)
        }
    }

    private fun fillGatheringTrack(
            memoryInfo: String,
            holder: StringMapHolder
    ) {
        holder.putEntry(FIELD_UUID, IdGenerator.newId())
        holder.putEntry(FIELD_TIMESTAMP, System.currentTimeMillis().toString())
        holder.putEntry(FIELD_MEMORY_INFO, memoryInfo)
    }


}
