/*
 * Looks up places for one DataEntity's content with POIAbility and writes the outcome back to the
 * entity and the repository. execute cancels early when the content is empty or the network is not
 * validated. Otherwise it starts the ability with a callback whose onStream parses the JSON into
 * poiResult, sets poiQueryState, keeps at most ten POIs and saves the entity. onTaskFinished then
 * reports poiResult's list instead of its data argument, so listeners see whatever onStream last
 * stored.
 */
package com.oplus.aimemory.scan.poi

import androidx.lifecycle.Lifecycle
import com.google.gson.GsonBuilder
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.ability.location.poi.POIAbility
import com.oplus.aimemory.ability.location.poi.POIRequest
import com.oplus.aimemory.agent.memoryrefactor.POIResult
import com.oplus.aimemory.db.bean.POI
import com.oplus.aimemory.db.repository.MemoryDataSource
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.DataEntity
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import com.oplus.aimemory.network.NetworkUtil
import com.oplus.aimemory.task.IScanTask
import com.oplus.aimemory.task.TaskPriority

class PoiEntityTask(
    private val entity: DataEntity,
    name: String = "TaskPOI",
    priority: TaskPriority = TaskPriority.DEFAULT,
    entrance: String,
    timeoutMills: Long = 10 * 1000,
    lifeCycleEvent: () -> Lifecycle.Event
) : IScanTask<List<POI>>(name, priority, entrance, timeoutMills, lifeCycleEvent) {

    private val taskTag = "SingleEntityPOITask"
    override val logTag: String
        get() = taskTag
    /**
     * Computed once on first read: id 7 with content "cafe" gives "7-cafe". It is exposed as
     * extra.
     */
    private val key: String by lazy { "${entity.id}-${entity.content}" }
    override val extra: String
        get() = key

    /**
     * Shared between the stream callback and onTaskFinished. It stays null if onStream never runs,
     * and becomes null again when parsing fails.
     */
    private var poiResult: POIResult? = null

    override suspend fun execute(): RunningState {
        AiMemoryLog.debug(taskTag, "onRunning task: $this")
        val content = entity.content
        // Null or empty content ends the task as CANCELED before any lookup.
        if (content.isNullOrEmpty()) {
            AiMemoryLog.info(taskTag, "onRunning, entity content is empty")
            return RunningState.CANCELED
        }
        // Without a validated network the task is CANCELED and the entity is left untouched.
        if (!NetworkUtil.isNetworkValidated()) {
            AiMemoryLog.info(
                taskTag,
                "onRunning, NetworkUtil.isNetworkValidated failed!, task canceled"
            )
            return RunningState.CANCELED
        }

        // 调用POI能力进行搜索
        val context = AppContextHolder.context
        val callback = object : MemoryCallback {
            override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
                AiMemoryLog.debug(taskTag, "onStream, poi data = $data")
                // A new Gson with LenientTypeAdapterFactory is built on every stream event.
                val gson = GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
                // A parse exception is logged and yields null, which sends the flow into the
                // failure branch below.
                poiResult = try {
                    gson.fromJson(data, POIResult::class.java)
                } catch (e: Exception) {
                    AiMemoryLog.error(
                        "GsonExt",
                        "type:${POIResult::class.java.name} toJsonElement error,",
                        e
                    )
                    null
                }
                // Status "1" sets poiQueryState to 1. Any other status, or a null result, sets it
                // to 2.
                if (poiResult?.status == "1") {
                    entity.poiQueryState = 1
                    // Keeps the first ten entries: a list of 15 becomes 10, and shorter lists are
                    // unchanged.
                    poiResult?.poiList = poiResult?.poiList?.take(10)
                    AiMemoryLog.debug(taskTag, "onStream, query poi success")
                } else {
                    entity.poiQueryState = 2
                    AiMemoryLog.debug(taskTag, "onStream, query poi failed, error info: ${poiResult?.info}")
                }

                // Stores the JSON of the trimmed list, or null when there is no list, so a failed
                // query clears an earlier value.
                entity.poi = poiResult?.poiList?.toJson()
                // Saves the entity on every stream event, so the last event decides the stored
                // state.
                repository.insertDataEntity(entity)
                AiMemoryLog.debug(taskTag, "update POI: entityName = ${entity.content}, " +
                    "poiQueryState = ${entity.poiQueryState}, poi = ${entity.poi?.toJson()}")
            }

            override fun onError(errCode: Int, errMsg: String?): Boolean {
                AiMemoryLog.error(taskTag, "errCode = $errCode, errMsg = $errMsg")
                // Errors are only logged, so the entity and poiQueryState keep their previous
                // values.
                return true
            }
        }

        val poiAbility = POIAbility(context, callback)
        // Content was checked as non-empty at the top of execute.
        poiAbility.execute(POIRequest(entity.content!!))
        // COMPLETED is returned once execute returns, whatever onStream later reports.
        return RunningState.COMPLETED
    }

    private val repository: MemoryDataSource by lazy {
        MemoryRepository.getInstance(AppContextHolder.context)
    }

    override fun onTaskFinished(
        data: List<POI>?,
        code: Int,
        msg: String?,
        extra: Any?
    ) {
        AiMemoryLog.debug(taskTag, "onFinished")
        // Forwards poiResult's list instead of data, so a failed or missing stream reports null.
        super.onTaskFinished(poiResult?.poiList, code, msg, extra)
    }
}
