/*
 * Sends "memory_analysis" tracking events for memory analysis runs: one for a failure, one for an
 * entity extraction result and one for a refactor result. Each method hands TrackerBaseUtil.track
 * a builder block that sets unique_id and a memory_info JSON string. The two success reporters
 * derive the same figures from MemoryWithDetails: screenshot and deeplink presence as 0 or 1, text
 * length, media count, and entity counts per type. Elapsed time runs from the caller's startTime
 * to the moment the block computes it.
 */
package com.oplus.aimemory.scan.arrange

import com.oplus.aimemory.agent.memoryrefactor.EntityResult
import com.oplus.aimemory.agent.memoryrefactor.MemoryRefactorResult
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.track.IdGenerator
import com.oplus.aimemory.track.TrackerBaseUtil

object MemoryAnalysisReporter {

//  "memory_analysis" 事件：unique_id 为请求标识，memory_info 为记忆分析信息的 JSON

    /**
     * 记录记忆分析失败的日志
     */
    @JvmStatic
    fun reportError(memoryId: String, requestID: String, code: Int, errMsg: String?, triggerSource: String?, startTime: Long) {
        TrackerBaseUtil.track("memory_analysis") {
            // Code and message are joined with a colon, so code 500 with "timeout" gives
            // "500:timeout", and a null errMsg is printed as "null".
            val errMessage = "$code:$errMsg"
            putEntry("unique_id", requestID)
            "log_time" to System.currentTimeMillis()
            // Only the id, trigger source, elapsed time and error text are filled; the last field
            // is passed as null.
            putEntry("memory_info", MemoryErrorInfo(memoryId, triggerSource, System.currentTimeMillis() - startTime, errMessage, null).toJson())
        }
    }

    /**
     * 记录记忆分析日志
     */
    @JvmStatic
    fun reportMemoryInfo(memoryWithDetails: MemoryWithDetails, memoryResult: EntityResult, triggerSource: String?, startTime: Long) {
        // A null or empty screenshot counts as absent (0); any other value counts as present (1).
        // The same rule applies to the deeplink on the next line.
        val includeScreenshot = if (memoryWithDetails.memory.screenshot.isNullOrEmpty()) 0 else 1
        val sourceLink = if (memoryWithDetails.memory.deeplink.isNullOrEmpty()) 0 else 1
        TrackerBaseUtil.track("memory_analysis") {
            // Without a requestID a fresh id is generated, so unique_id is never null.
            putEntry("unique_id", memoryResult.requestID ?: IdGenerator.newId())
            "log_time" to System.currentTimeMillis()
            val memoryId = memoryWithDetails.memory.memoryId
            val appName = memoryWithDetails.memory.appName
            val deeplink = sourceLink.toString()
            val memoryTime = memoryWithDetails.memory.createdTime.toString()
            val memoryLength = memoryWithDetails.memory.dataText.length.toString()
            val mediaCount = memoryWithDetails.attachments.count { attachment ->
                attachment.mediaType == 1
            }
            // Attachments with mediaType 1 are counted, and the screenshot flag is added. For
            // example, two such attachments plus a screenshot give "3".
            val multiMediaCount = (mediaCount + includeScreenshot).toString()
            val dataSource = memoryWithDetails.memory.dataSource
            val sceneType = memoryWithDetails.memory.sceneType
            val spentTime = System.currentTimeMillis() - startTime
            // Only the numeric code is recorded, not the "code:message" form that reportError
            // uses.
            val errMessage = "${memoryResult.code}"
            val singleEntities = memoryResult.singleEntityList
            // Entities are grouped by type, and a null type is reported as "unknown". For example,
            // types "a", "a" and null give two entries: "a" with 2 and "unknown" with 1. A null
            // list leaves entityInfo null, and the POI match count then becomes "0".
            val entityInfo = singleEntities?.groupBy {
                it.type
            }?.map { (type, entities) ->
                // 构建EntityInfo对象
                EntityInfo(entityType = type ?: "unknown", entityCnt = entities.size)
            }?.toJson()
            // 记忆包含原子实体标记匹配上poi的数量
            val entityPoiMatch = (singleEntities?.count { entity ->
                entity.poiInfoList != null && entity.poiQueryState == 1
            } ?: 0).toString()
            // MemoryInfo is built from positional arguments, so the order must match its
            // constructor. Labels and two other fields are null on this path.
            putEntry(
                "memory_info", MemoryInfo(
                    memoryId, triggerSource, appName, deeplink, memoryTime, memoryLength, multiMediaCount, dataSource,
                    sceneType, null, spentTime, errMessage, null, null, entityInfo, entityPoiMatch
                ).toJson()
            )
        }
    }

    /**
     * Records a refactor result. A null memoryResult still produces an event: labels and entity
     * info become null, the abstract lengths become zero and the POI match count is "0".
     */
    @JvmStatic
    fun reportRefactorResult(memoryWithDetails: MemoryWithDetails, memoryResult: MemoryRefactorResult?, triggerSource: String?, startTime: Long) {
        val includeScreenshot = if (memoryWithDetails.memory.screenshot.isNullOrEmpty()) 0 else 1
        val sourceLink = if (memoryWithDetails.memory.deeplink.isNullOrEmpty()) 0 else 1
        TrackerBaseUtil.track("memory_analysis") {
            putEntry("unique_id", memoryResult?.requestID ?: IdGenerator.newId())
            "log_time" to System.currentTimeMillis()
            val memoryId = memoryWithDetails.memory.memoryId
            val appName = memoryWithDetails.memory.appName
            val deeplink = sourceLink.toString()
            val memoryTime = memoryWithDetails.memory.createdTime.toString()
            val memoryLength = memoryWithDetails.memory.dataText.length.toString()
            val mediaCount = memoryWithDetails.attachments.count { attachment ->
                attachment.mediaType == 1
            }
            val multiMediaCount = (mediaCount + includeScreenshot).toString()
            val dataSource = memoryWithDetails.memory.dataSource
            val sceneType = memoryWithDetails.memory.sceneType
            // Null labels are dropped before mapping, so the JSON holds only real label entries.
            val labels = memoryResult?.labels?.filterNotNull()?.map { label ->
                LabelInfo(label.labelName, label.labelType)
            }?.toJson()
            val spentTime = System.currentTimeMillis() - startTime
            val abstractInfo = AbstractInfo(
                titleLength = memoryResult?.title?.length ?: 0,
                abstractLength = memoryResult?.summary?.length ?: 0,
                todoCnt = memoryResult?.combineEntityList?.size ?: 0
            ).toJson()
            // The message is fixed here and is not taken from memoryResult's code.
            val errMessage = "0:成功"
            val singleEntities = memoryResult?.singleEntityList
            val entityInfo = singleEntities?.groupBy {
                it.type
            }?.map { (type, entities) ->
                // 构建EntityInfo对象
                EntityInfo(entityType = type ?: "unknown", entityCnt = entities.size)
            }?.toJson()
            // 记忆包含原子实体标记匹配上poi的数量
            val entityPoiMatch = (singleEntities?.count { entity ->
                entity.poiInfoList != null && entity.poiQueryState == 1
            } ?: 0).toString()
            putEntry(
                "memory_info", MemoryInfo(
                    memoryId, triggerSource, appName, deeplink, memoryTime, memoryLength, multiMediaCount, dataSource,
                    sceneType, labels, spentTime, errMessage, null, abstractInfo, entityInfo, entityPoiMatch
                ).toJson()
            )
        }
    }

}
