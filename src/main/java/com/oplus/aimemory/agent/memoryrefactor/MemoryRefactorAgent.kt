/*
 * Runs the cloud memory-refactor pipeline. refactorMemory masks a request with DataMaskAbility,
 * adjusts its screenshot fields, stores a RefactorRequestRecord and dispatches it to the
 * full-refactor ability. That ability's callback passes events to onMemoryResponse, while the
 * handleEvent override sends events to handleMemoryRefactorResponse. Streamed title and summary
 * chunks are unmasked and pushed to memoryRefactorCallback and to pendingCallbacks; a finished
 * result with a summary then starts a single-entity extraction, whose response completes and
 * removes the record. Card-info, entity-combine and user-info-close requests each pair their own
 * MemoryFragmentAbility with a MemoryCallback, and the streaming fields follow only the request
 * last passed to refactorMemory.
 */
package com.oplus.aimemory.agent.memoryrefactor

import android.content.Context
import com.oplus.aimemory.ability.ai.memoryfragment.ExtractEntitiesRequest
import com.oplus.aimemory.ability.ai.memoryfragment.MemoryFragmentAbility
import com.oplus.aimemory.ability.ai.schedule.timexparser.TimexResolver
import com.oplus.aimemory.ability.safe.datamask.DataMaskAbility
import com.oplus.aimemory.agent.memoryrefactor.flashnote.Extend
import com.oplus.aimemory.agent.memoryrefactor.flashnote.FlashNoteAction
import com.oplus.aimemory.db.bean.ImgCacheUrl
import com.oplus.aimemory.db.bean.SensitiveStatus
import com.oplus.aimemory.db.bean.SummaryFlowData
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.ext.toBeanOrNull
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.ext.toJsonWithOptions
import com.oplus.aimemory.foundation.aibase.AICouldEvent
import com.oplus.aimemory.foundation.aibase.AsyncCloudAbility
import com.oplus.aimemory.foundation.aibase.AsyncFetchRequest
import com.oplus.aimemory.foundation.aibase.RequestIdentifiable
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.task.ResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Every outcome is reported through memoryRefactorCallback, and the records map required by
 * AsyncCloudAbility is backed by requestRecords.
 */
class MemoryRefactorAgent(
    private val context: Context,
    val memoryRefactorCallback: MemoryRefactorCallback,
) : AsyncCloudAbility<RefactorRequestRecord>() {
    companion object {
        private const val TAG = "MemoryRefactorAgent"
    }

    enum class RefactorType(val value: String) {
        SUBMIT("submit"),
        FETCH("fetch")
    }

    /**
     * Only the callback from the latest closeUserInfoCollection call is kept, so an earlier caller
     * is never answered once a newer call replaces it.
     */
    private var closeCallback: ResultCallback<String>? = null
    /**
     * Keyed by requestID; an entry lives from refactorMemory until the single-entity or
     * combine-entity step delivers the final result and removes it.
     */
    private val requestRecords: ConcurrentHashMap<String, RefactorRequestRecord> = ConcurrentHashMap()
    /**
     * Copy-on-write, so forEach in the IO coroutines can iterate while addResultCallback adds from
     * another thread. Terminal success or error paths clear the list after notifying it.
     */
    private val pendingCallbacks: MutableList<ResultCallback<Any>> = CopyOnWriteArrayList()
    /**
     * The latest unmasked title from the summary stream; each title chunk replaces it rather than
     * appending.
     */
    private var summaryTitle: String = ""
    /**
     * Collects the summary text of the current stream. The same instance is handed out inside
     * SummaryFlowData, so receivers holding it see later appends and rewrites.
     */
    private val summaryBuffer: StringBuffer = StringBuffer()
    /**
     * textType from the most recent stream chunk, sent with every SummaryFlowData.
     */
    private var textType: String = ""
    /**
     * The requestID of the latest refactorMemory call. Stream unmasking and
     * singleEntitiesCallback.onError use it, not the id inside the response.
     */
    private var requestId: String = ""

    /**
     * Receives the full-refactor stream. onMemoryResponse is not defined in this class; the
     * handleEvent override below forwards events to handleMemoryRefactorResponse.
     */
    private val fullRefactorCallback = object : MemoryCallback {
        override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
            // Each event is parsed on its own Dispatchers.IO coroutine, so onStream returns to the
            // caller at once.
            CoroutineScope(Dispatchers.IO).launch {
                onMemoryResponse(event, data)
            }
        }

        // A transport-level failure ends the request: the agent callback and every pending
        // callback get the same code and message, with a fallback text when errMsg is null.
        override fun onError(errCode: Int, errMsg: String?): Boolean {
            AiMemoryLog.error("MemoryRefactorAgent", "fullRefactorCallback:$errCode $errMsg requestId = $requestId")
            memoryRefactorCallback.onError(errCode, errMsg ?: "refactor ret error")
            pendingCallbacks.forEach {
                it.onError(errCode, errMsg ?: "refactor ret error")
            }
            pendingCallbacks.clear()
            return true
        }
    }

    /**
     * Handles the second stage, the entity extraction that runs after a summary. Its responses are
     * parsed in handleSingleEntitiesExtractResponse.
     */
    private val singleEntitiesCallback = object : MemoryCallback {
        override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
            handleSingleEntitiesExtractResponse(this, event, data)
        }

        override fun onError(errCode: Int, errMsg: String?): Boolean {
            AiMemoryLog.error("MemoryRefactorAgent", "singleEntitiesCallback:$errCode $errMsg")
            // 实体打标失败不影响结果
            records[requestId]?.memoryRefactorResult?.let {
                // The result comes from the record of the agent-wide requestId. If that record
                // already holds the full refactor result, the result is delivered without entities
                // and the record is dropped. Otherwise the error is passed on.
                memoryRefactorCallback.onRefactorResult(it)
                requestRecords.remove(requestId)
                pendingCallbacks.forEach { callback ->
                    callback.onSuccess(null)
                }
                pendingCallbacks.clear()
                return true
            }
            memoryRefactorCallback.onError(errCode, errMsg ?: "refactor ret error")
            pendingCallbacks.forEach {
                it.onError(errCode, errMsg ?: "refactor ret error")
            }
            pendingCallbacks.clear()
            return true
        }
    }

    /**
     * Always ends in exactly one onCardInfo call, run in the coroutine, whatever the event or
     * parse outcome, so the receiver never waits without an answer.
     */
    private fun handleCardInfoExtractResponse(event: String, data: String) {
        // Starts as the same fallback value onError sends. Any branch that does not replace it,
        // such as an error event, a parse miss or an exception, still reports this object.
        var extractResult = CardInfoResult(1003, "", emptyList())
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // 成功
                if (event == AICouldEvent.EVENT_SSE_MESSAGE_FINISHED.value) {
                    // The masked response is parsed first only to read requestID; the unmasked
                    // text is then parsed again for the real values. The mask cache for that id is
                    // dropped after unmask.
                    AiMemoryLog.debugWithThrowable(TAG, "cardInfo Callback data:$data")
                    // 解mask
                    val cardInfoResult = data.toBeanOrNull<CardInfoResult>()
                    // 若返回空，表示解析失败
                    if (cardInfoResult != null) {
                        // 回填加密数据
                        val unmaskResult = dataMaskAbility.unmask(cardInfoResult.requestID, data)
                        // 清空任务的缓存
                        dataMaskAbility.clearRequest(cardInfoResult.requestID)
                        // If the unmasked text no longer parses, the fallback result stays in
                        // place and only a log is written.
                        unmaskResult.toBeanOrNull<CardInfoResult>()?.let {
                            extractResult = it
                        } ?: run {
                            AiMemoryLog.error(TAG, "cardInfo result parse error:$unmaskResult")
                        }
                    } else {
                        AiMemoryLog.error(TAG, "handleCardInfoExtractResponse, cloud return message parse error:$data")
                    }
                } else if (event == AICouldEvent.EVENT_MESSAGE_ERROR.value) {
                    AiMemoryLog.error(TAG, "handleCardInfoExtract, cloud return error message:$data")
                } else {
                    AiMemoryLog.error(TAG, "handleCardInfoExtractResponse, return error:$data")
                }
            } catch (e: Throwable) {
                AiMemoryLog.errorWithThrowable(TAG, "cardInfo result parse error", e)
            }
            // Runs after the try/catch, so exceptions above still lead to a callback.
            memoryRefactorCallback.onCardInfo(extractResult)
        }
    }

    private val cardInfoCallback = object : MemoryCallback {
        override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
            handleCardInfoExtractResponse(event, data)
        }

        // A transport error gives the same fallback CardInfoResult as a failed parse, not an
        // onError call.
        override fun onError(errCode: Int, errMsg: String?): Boolean {
            AiMemoryLog.error("MemoryRefactorAgent", "cardInfoCallback:$errCode $errMsg")
            val result = CardInfoResult(1003, "", emptyList())
            memoryRefactorCallback.onCardInfo(result)
            return true
        }
    }

    /**
     * Merges a combine-entities result into the matching refactor record. Every failure here goes
     * through callback.onError, which combineEntitiesCallback forwards to
     * memoryRefactorCallback.onError.
     */
    private fun handleCombineEntitiesExtractResponse(
        callback: MemoryCallback,
        event: String,
        data: String,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (event == AICouldEvent.EVENT_SSE_MESSAGE_FINISHED.value) {
                    // 聚类结果不mask
                    AiMemoryLog.debugWithThrowable(TAG, "combineEntitiesCallback data:$data")
                    // let is used without ?., so a null parse result still enters the block and is
                    // handled by its else branch.
                    data.toBeanOrNull<CombineDataEntityResult>().let { combineDataEntityResult ->
                        // 云端返回data有效
                        if (combineDataEntityResult != null) {
                            // Looked up by the requestID in the response, not by the agent-wide
                            // requestId field.
                            val memoryRefactorResult =
                                records[combineDataEntityResult.requestID]
                            // 云端返回成功，且全量，实体成功，回调前端
                            if (memoryRefactorResult != null && memoryRefactorResult.memoryRefactorResult != null) {
                                // Case where the record and its full result both exist: the
                                // combine list is attached, the result is delivered and the record
                                // is removed.
                                memoryRefactorResult.memoryRefactorResult!!.combineEntityList =
                                    combineDataEntityResult.combineEntityList
                                memoryRefactorCallback.onRefactorResult(memoryRefactorResult.memoryRefactorResult)
                                requestRecords.remove(combineDataEntityResult.requestID)
                            } else if (memoryRefactorResult == null) {
                                // No record exists for the id, for example after it was already
                                // completed and removed, so the call counts as an error.
                                AiMemoryLog.error(
                                    "MemoryRefactorAgent",
                                    "combineEntitiesCallback, cannot find match full memory refactory req:${combineDataEntityResult.requestID}"
                                )
                                callback.onError(
                                    1003,
                                    "combineEntitiesCallback, cannot find match full memory refactory req:${combineDataEntityResult.requestID}"
                                )
                            } else {
                                // The record exists but its full result has not arrived; the
                                // combine result is parked on the record. Nothing in this handler
                                // delivers it later.
                                AiMemoryLog.debugWithThrowable(
                                    "MemoryRefactorAgent",
                                    "combineDataEntityResult:$combineDataEntityResult"
                                )
                                memoryRefactorResult.combineDataEntityResult =
                                    combineDataEntityResult
                            }
                        } else {
                            AiMemoryLog.error(
                                "MemoryRefactorAgent",
                                "cloud return message parse error:$data"
                            )
                            // Parse failures of the response body use the same error code as cloud
                            // error events.
                            callback.onError(1003, "cloud ret error:$data")
                        }
                    }
                } else if (event == AICouldEvent.EVENT_MESSAGE_ERROR.value) {
                    AiMemoryLog.error(
                        TAG,
                        "combineEntitiesCallback, cloud return error message:$data"
                    )
                    callback.onError(1003, "cloud ret error:$data")
                } else {
                    // Any event other than finished or error counts as a failure here, so
                    // intermediate stream events would also trigger onError.
                    callback.onError(1003, "cloud ret error:$data")
                }
            } catch (e: Throwable) {
                AiMemoryLog.errorWithThrowable(
                    TAG,
                    "combineEntitiesCallback, parse result error",
                    e
                )
                // e.message may be null; onError accepts a nullable message.
                callback.onError(1003, e.message)
            }
        }
    }

    /**
     * Unlike the refactor callbacks, errors here reach only memoryRefactorCallback and leave
     * pendingCallbacks untouched.
     */
    private val combineEntitiesCallback = object : MemoryCallback {
        override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
            handleCombineEntitiesExtractResponse(this, event, data)
        }

        // The boolean returned by every onError in this class is always true.
        override fun onError(errCode: Int, errMsg: String?): Boolean {
            AiMemoryLog.error("MemoryRefactorAgent", "combineEntitiesCallback:$errCode $errMsg")
            memoryRefactorCallback.onError(errCode, errMsg ?: "refactor ret error")
            return true
        }
    }

    /**
     * Post-processes entity results: time and POI fields are normalised in place. The list is then
     * attached to the waiting refactor record, or delivered as a standalone entity result when no
     * record matches.
     */
    private fun handleSingleEntitiesExtractResponse(
        callback: MemoryCallback,
        event: String,
        data: String,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The requestID is taken from the masked parse, as in the card-info handler, then
                // the unmasked text is parsed again.
                if (event == AICouldEvent.EVENT_SSE_MESSAGE_FINISHED.value) {
                    // 成功
                    AiMemoryLog.verbose(TAG, "singleEntitiesCallback data:$data")
                    // 解mask
                    val entityResult = data.toBeanOrNull<EntityResult>()
                    // 若返回空，表示解析失败
                    if (entityResult != null) {
                        // 回填加密数据
                        val unmaskResult = dataMaskAbility.unmask(entityResult.requestID, data)
                        // 清空任务的缓存
                        dataMaskAbility.clearRequest(entityResult.requestID)
                        val mEntityResult = unmaskResult.toBeanOrNull<EntityResult>()
                        // An unparsable unmasked body is reported as 1009 directly to
                        // memoryRefactorCallback and the coroutine returns, leaving the record and
                        // pendingCallbacks as they are.
                        if (mEntityResult == null) {
                            memoryRefactorCallback.onError(1009, "parse error")
                            return@launch
                        }
                        // The entities are mutated in place on mEntityResult, so the changes
                        // travel with the list attached below.
                        val entityList = mEntityResult.singleEntityList
                        if (entityList != null) {
                            for (entity in entityList) {
                                // Only entities typed "time" with a non-empty name are resolved,
                                // against the current clock.
                                if (entity.type == "time") {
                                    if (!entity.name.isNullOrEmpty()) {
                                        // 获取时间范围
                                        val timeRange = TimexResolver.resolveTimeRange(
                                            entity.name!!,
                                            System.currentTimeMillis()
                                        )
                                        // -1 marks an unresolved bound. Example: resolver returns
                                        // (-1, -1) and formatTimeList is [a, b], so formatTime = a
                                        // and formatTimeEnd = b. With a one-element list only
                                        // formatTime is set.
                                        if (timeRange.first != -1L) {
                                            entity.formatTime = timeRange.first
                                        } else {
                                            // The cloud-supplied list is used only when the
                                            // resolver gave no start; a resolved value always
                                            // wins.
                                            if (!entity.formatTimeList.isNullOrEmpty()) {
                                                entity.formatTime = entity.formatTimeList!![0]
                                            }
                                        }
                                        // The end bound is handled separately, so a resolved start
                                        // can pair with a list-supplied end.
                                        if (timeRange.second != -1L) {
                                            entity.formatTimeEnd = timeRange.second
                                        } else {
                                            // Both null and empty lists are guarded before index 1
                                            // is read.
                                            if (!entity.formatTimeList.isNullOrEmpty() && entity.formatTimeList!!.size > 1) {
                                                entity.formatTimeEnd = entity.formatTimeList!![1]
                                            }
                                        }
                                    }
                                }

                                // poiInfoList arrives as a JSON string holding a POIResult
                                // wrapper. If it does not parse, the field stays untouched and
                                // poiQueryState is not set.
                                if (entity.poiInfoList != null) {
                                    entity.poiInfoList!!.toBeanOrNull<POIResult>()
                                        ?.let { poiResult ->
                                            if (poiResult.status == "1") {
                                                // Status "1" marks success; any other status,
                                                // including null, sets state 2.
                                                entity.poiQueryState = 1
                                                // 只保留前10项
                                                poiResult.poiList = poiResult.poiList?.take(10)
                                                AiMemoryLog.debugWithThrowable(
                                                    TAG,
                                                    "query poi success"
                                                )
                                            } else {
                                                // On failure the list is not trimmed, but the
                                                // wrapper is still replaced below.
                                                entity.poiQueryState = 2
                                                AiMemoryLog.debugWithThrowable(
                                                    TAG,
                                                    "query poi failed, error info: " + poiResult.info
                                                )
                                            }

                                            // The field is rewritten to hold only the list JSON,
                                            // so status and info are dropped. A null poiList makes
                                            // the field null.
                                            entity.poiInfoList = poiResult.poiList?.toJson()
                                        }
                                }
                            }
                        }

                        // A matching record means this extraction is part of a refactor flow. The
                        // entities go onto its full result, and that result is delivered even when
                        // the full result is null.
                        if (records[mEntityResult.requestID] != null) {
                            records[mEntityResult.requestID]?.memoryRefactorResult?.singleEntityList =
                                mEntityResult.singleEntityList
                            memoryRefactorCallback.onRefactorResult(records[mEntityResult.requestID]?.memoryRefactorResult)
                            requestRecords.remove(mEntityResult.requestID)
                            // Pending callbacks get the whole unmasked entity JSON string, not the
                            // refactor result object.
                            pendingCallbacks.forEach {
                                it.onSuccess(unmaskResult)
                            }
                            pendingCallbacks.clear()
                        } else {
                            // No record matches, as when extractSingleEntity is called directly
                            // with an id that was never recorded, so the entity result goes out
                            // through onEntityResult.
                            AiMemoryLog.debugWithThrowable(
                                TAG,
                                "request:${entityResult.requestID} not found, call single extract result"
                            )
                            memoryRefactorCallback.onEntityResult(mEntityResult)
                        }
                    } else {
                        AiMemoryLog.error(
                            TAG,
                            "singleEntitiesCallback, cloud return message parse error:$data"
                        )
                        // Like combine, this handler routes its own failures through
                        // callback.onError, here singleEntitiesCallback.onError.
                        callback.onError(1003, "cloud ret error:$data")
                    }
                } else if (event == AICouldEvent.EVENT_MESSAGE_ERROR.value) {
                    AiMemoryLog.error(
                        TAG,
                        "singleEntitiesCallback, cloud return error message:$data"
                    )
                    callback.onError(1003, "cloud ret error:$data")
                } else {
                    // Any event other than finished or error is treated as a failure.
                    callback.onError(1003, "cloud ret error:$data")
                }
            } catch (e: Throwable) {
                AiMemoryLog.errorWithThrowable(
                    TAG,
                    "singleEntitiesCallback, parse result error",
                    e
                )
                callback.onError(1003, e.message)
            }
        }
    }

    /**
     * Answers closeUserInfoCollection through the stored closeCallback.
     */
    private val userInfoCallback = object : MemoryCallback {
        override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
            // Exceptions in this coroutine are caught and ignored, so a throwing closeCallback
            // stops silently.
            CoroutineScope(Dispatchers.IO).launch {
                AiMemoryLog.info(TAG, "onStream, data $data, event $event")
                try {
                    // A finished event alone counts as success; its data is only logged.
                    if (event == AICouldEvent.EVENT_SSE_MESSAGE_FINISHED.value) {
                        closeCallback?.onSuccess()
                    } else {
                        // Any other event, including intermediate stream events, is routed to this
                        // object's onError.
                        onError(1003, "cloud ret error:$data")
                    }
                } catch (e: Throwable) {
                }
            }
        }

        // errMsg falls back to a fixed text; null is passed as the third argument.
        override fun onError(errCode: Int, errMsg: String?): Boolean {
            closeCallback?.onError(errCode, errMsg ?: "set user info error", null)
            return true
        }
    }

    /**
     * These abilities are declared after the callback objects because Kotlin runs property
     * initializers in declaration order, so each callback is already set when passed in.
     */
    private val fullRefactorAbility = MemoryFragmentAbility(
        context,
        MemoryFragmentAbility.MemoryRefactorType.MEM_FULL_REFACTOR,
        fullRefactorCallback
    )

    private val singleEntitiesAbility = MemoryFragmentAbility(
        context,
        MemoryFragmentAbility.MemoryRefactorType.MEM_SINGLE_ENTITIES_EXTRACT,
        singleEntitiesCallback
    )

    private val cardInfoAbility = MemoryFragmentAbility(
        context,
        MemoryFragmentAbility.MemoryRefactorType.MEM_CARD_INFO_EXTRACT,
        cardInfoCallback
    )

    private val combineEntitiesAbility = MemoryFragmentAbility(
        context,
        MemoryFragmentAbility.MemoryRefactorType.MEM_COMBINE_ENTITIES,
        combineEntitiesCallback
    )

    /**
     * The callbacks above use this only when they run, never during construction, so its later
     * declaration is fine.
     */
    private val dataMaskAbility = DataMaskAbility.getOrCreate()

    /**
     * Dispatched only by closeUserInfoCollection; its responses go to userInfoCallback.
     */
    private val closeDataCollectionAbility =
        MemoryFragmentAbility(context, MemoryFragmentAbility.MemoryRefactorType.MEM_CLOSE_DATA_COLLECTION, userInfoCallback)

    /**
     * Backs the base class's records with requestRecords, so lookups through records and removals
     * from requestRecords hit the same map.
     */
    override val records: ConcurrentHashMap<String, RefactorRequestRecord>
        get() = requestRecords

    override fun sendFetchRequest(fetchTaskRequest: AsyncFetchRequest) {

    }

    /**
     * Returns a MemoryRefactorResult only when the finished result has no matching record; every
     * other path returns null through the final return.
     */
    private fun handleMemoryRefactorResponse(
        event: String,
        data: String,
    ): MemoryRefactorResult? {
        try {
            // Finished event: the full result is parsed, unmasked and stored on its record, then
            // either delivered or passed on to entity extraction.
            if (event == AICouldEvent.EVENT_SSE_MESSAGE_FINISHED.value) {
                AiMemoryLog.verboseLong(TAG, "handleMemoryRefactorResponse, full refactor data:$data")
                // let without ?. brings a null parse into the block, where its else branch reports
                // it.
                data.toBeanOrNull<MemoryRefactorResult>().let { memoryRefactorResult ->
                    if (memoryRefactorResult != null) {
                        // 回填加密数据
                        val unmaskResult =
                            dataMaskAbility.unmask(memoryRefactorResult.requestID, data)
                        // 清空任务的缓存
                        dataMaskAbility.clearRequest(memoryRefactorResult.requestID)
                        // As in the other handlers, the masked parse only supplies requestID and
                        // the unmasked text is parsed again.
                        unmaskResult.toBeanOrNull<MemoryRefactorResult>()?.let { unmaskResult ->
                            AiMemoryLog.verbose(TAG, "unmaskResult:${unmaskResult}")
                            // A null summary counts as empty and so skips entity extraction.
                            val summary = unmaskResult.summary ?: ""
                            // Looked up by the response's requestID, not by the agent-wide
                            // requestId.
                            val recordResult = records[unmaskResult.requestID]
                            if (recordResult == null) {
                                memoryRefactorCallback.onError(1009, "record:${unmaskResult.requestID} is null")
                                pendingCallbacks.forEach {
                                    it.onError(1009, "record:${unmaskResult.requestID} is null")
                                }
                                pendingCallbacks.clear()
                                // The result is handed back to handleEvent even though it was
                                // reported as an error.
                                return unmaskResult
                            }
                            // Stored before branching, so the entity and combine handlers can
                            // later find it through the record.
                            recordResult.memoryRefactorResult = unmaskResult
                            // With no summary there is nothing to tag, so the result is final now.
                            // The record is not removed on this path.
                            if (summary.isEmpty()) {
                                memoryRefactorCallback.onRefactorResult(unmaskResult)
                                pendingCallbacks.forEach { callback ->
                                    callback.onSuccess(unmaskResult)
                                }
                                pendingCallbacks.clear()
                            } else {
                                // 摘要结果不为空，触发实体打标逻辑
                                extractSingleEntity(summary, unmaskResult.requestID)
                            }
                        } ?: run {
                            // Reached when the unmasked text fails to parse; this path returns
                            // null early and skips the final return.
                            AiMemoryLog.error(TAG, "unmaskResult parse error")
                            memoryRefactorCallback.onError(1003, "parse unmask result error")
                            pendingCallbacks.forEach { callback ->
                                callback.onError(1003, "parse unmask result error")
                            }
                            pendingCallbacks.clear()
                            return null
                        }
                    } else {
                        // Resolves to this class's onError override, which forwards only to
                        // memoryRefactorCallback; pendingCallbacks are not notified on this path.
                        onError(1009, "result from json is null")
                    }
                }
            } else if (event == AICouldEvent.EVENT_MESSAGE_ERROR.value) {
                AiMemoryLog.error(
                    TAG,
                    "onMemoryRefactorResult, cloud return error message:$data"
                )
                // A cloud error event ends the request for the agent callback and all pending
                // callbacks.
                memoryRefactorCallback.onError(1003, "cloud ret error:$data")
                pendingCallbacks.forEach {
                    it.onError(1003, "cloud ret error:$data")
                }
                pendingCallbacks.clear()
            } else if (event == AICouldEvent.EVENT_SSE_MESSAGE.value) {
                // 解析增量流式返回的摘要
                val memoryFlow = data.toBeanOrNull<MemorySummaryFlow>()
                // Intermediate chunks that do not parse are skipped without any callback.
                if (memoryFlow != null) {
                    // Overwritten on every parsed chunk, so the latest chunk's textType is used
                    // for all data sent below.
                    textType = memoryFlow.textType
                    memoryFlow.choices?.let { it ->
                        it.forEach {
                            // A title delta replaces summaryTitle and is sent right away with an
                            // empty buffer, separate from summary text.
                            if (it.delta.type == "title") {
                                summaryTitle = it.delta.content ?: ""
                                if (summaryTitle.isNotEmpty()) {
                                    // Unmasked with the agent-wide requestId from refactorMemory,
                                    // so the mask cache of that request must still exist.
                                    summaryTitle = dataMaskAbility.unmask(requestId, summaryTitle)
                                }
                                AiMemoryLog.debugLazy(tag = TAG) { "response summary title event length = ${summaryTitle.length}" }
                                // 流式回调给前端
                                memoryRefactorCallback.onData(
                                    SummaryFlowData(
                                        textType,
                                        summaryTitle,
                                        StringBuffer()
                                    )
                                )
                            } else if (it.delta.type == "summary") {
                                // Logs only the first summary chunk, when the buffer is still
                                // empty, and the chunk flagged summaryEnd.
                                if (summaryBuffer.isEmpty()) {
                                    AiMemoryLog.debugLazy(tag = TAG) {
                                        "response summary first content event " +
                                                "length = ${it.delta.content?.length}"
                                    }
                                }
                                if (it.delta.summaryEnd == true) {
                                    AiMemoryLog.debugLazy(tag = TAG) {
                                        "response summary last content event length = ${it.delta.content?.length}"
                                    }
                                }
                                // 若type为summary，则缓存content
                                summaryBuffer.append(it.delta.content ?: "")
                            }
                        }
                    }
                    // Runs once per chunk after all choices are appended, even if this chunk added
                    // only a title.
                    if (summaryBuffer.isNotEmpty()) {
                        val unmaskContent = dataMaskAbility.unmask(
                            requestId,
                            summaryBuffer.toString()
                        )
                        // The whole accumulated text, not just the new delta, is unmasked and
                        // written back into the buffer, so earlier text goes through unmask again
                        // on each later chunk.
                        summaryBuffer.setLength(0)
                        summaryBuffer.append(unmaskContent)
                        // 流式回调给前端
                        memoryRefactorCallback.onData(
                            SummaryFlowData(
                                textType,
                                summaryTitle,
                                summaryBuffer
                            )
                        )
                        // Pending callbacks get the same live buffer instance as the agent
                        // callback.
                        pendingCallbacks.forEach { callback ->
                            callback.onData(
                                SummaryFlowData(
                                    textType,
                                    summaryTitle,
                                    summaryBuffer
                                )
                            )
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            AiMemoryLog.errorWithThrowable(
                TAG,
                "onMemoryRefactorResult, parse result error:",
                e
            )
            // Any exception in parsing or unmasking ends the request with code 1003 for all
            // listeners.
            memoryRefactorCallback.onError(1003, "parse refactor result error")
            pendingCallbacks.forEach { callback ->
                callback.onError(1003, "parse refactor result error")
            }
            pendingCallbacks.clear()
        }
        // Reached by the streaming, error and success paths alike.
        return null
    }

    /**
     * Forwards base-class errors straight to memoryRefactorCallback; pendingCallbacks are not
     * touched.
     */
    override fun onError(code: Int, msg: String, extra: Any?) {
        memoryRefactorCallback.onError(code, msg, extra)
    }

    /**
     * Entry point for base-class event handling; the returned value is whatever
     * handleMemoryRefactorResponse returns.
     */
    override fun handleEvent(event: String, result: String): RequestIdentifiable? {
        return handleMemoryRefactorResponse(event, result)
    }

    /**
     * Registers a listener for the current refactor; it is notified and removed at that request's
     * terminal outcome.
     */
    fun addResultCallback(resultCallback: ResultCallback<Any>) {
        pendingCallbacks.add(resultCallback)
        // A listener that joins mid-stream gets the summary collected so far at once, as the live
        // buffer and not a copy.
        if (summaryBuffer.isNotEmpty()) {
            resultCallback.onData(SummaryFlowData(textType, summaryTitle, summaryBuffer))
        }
    }

    /**
     * Sends a UserInfoRequest carrying closeStatus; the answer arrives through userInfoCallback
     * and the stored closeCallback.
     */
    fun closeUserInfoCollection(closeStatus: Boolean = true, resultCallback: ResultCallback<String>) {
        AiMemoryLog.info(TAG, "closeUserInfoCollection() -> closeStatus: $closeStatus")
        // Set before dispatch, so the response handler always sees this call's callback unless
        // another call replaces it first.
        closeCallback = resultCallback
        val request = UserInfoRequest(closeStatus)
        closeDataCollectionAbility.dispatch(request.toJson())
    }

    /**
     * requestId defaults to a fresh UUID and is also the mask-cache key, so the card-info handler
     * can unmask with the requestID the cloud echoes back.
     */
    fun extractCardInfo(
        summary: String,
        sceneTypes: List<String>?,
        appName: String?,
        dataSource: String?,
        activityName: String?,
        requestId: String = UUID.randomUUID().toString(),
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Only the summary is masked; scene types, app name, data source and activity name
                // are sent as given.
                var safeSummary = dataMaskAbility.maskData(requestId, summary)
                val cardInfoRequest = ExtractCardInfoRequest(
                    requestID = requestId,
                    summary = safeSummary,
                    sceneType = sceneTypes,
                    appName = appName,
                    dataSource = dataSource,
                    activityName = activityName
                )
                // The response arrives at cardInfoCallback and ends in onCardInfo.
                cardInfoAbility.dispatch(cardInfoRequest.toJsonWithOptions(true))
            } catch (e: Throwable) {
                AiMemoryLog.errorWithThrowable(TAG, "refactorMemory error", e)
                memoryRefactorCallback.onError(1003, e.message ?: "extractCardInfo error")
            }
        }
    }

    /**
     * Starts a refactor; every step runs in an IO coroutine and any exception is reported as 1003.
     */
    fun refactorMemory(
        memoryRefactorRequest: MemoryRefactorRequest,
    ) {
        // The caller returns at once; the outcome arrives through memoryRefactorCallback and
        // pendingCallbacks.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                AiMemoryLog.verbose(TAG, "on refactor memory:$memoryRefactorRequest")
                // 提取extra里的applink和deeplink字段
                val extend =
                    memoryRefactorRequest.flashNoteRequest?.extraData?.toBeanOrNull<Extend>()
                // applink comes from the flash note's extraData JSON and the deeplink from the
                // request itself. Either may be null, and listOfNotNull drops the missing one.
                val appLink = extend?.applink
                val sourceUrl = memoryRefactorRequest.flashNoteRequest?.deeplink
                // The whole request is masked as JSON, with the two links excluded from matching
                // so they stay intact. The mask cache is keyed by the request's requestID.
                val safeData = dataMaskAbility.maskData(
                    memoryRefactorRequest.requestID,
                    memoryRefactorRequest.toJson(),
                    excludeMatchList = listOfNotNull(
                        sourceUrl,
                        appLink
                    )
                )

                // Set after masking and before dispatch, so stream chunks of this request are
                // unmasked with its own id and the buffer holds no text from a previous request.
                requestId = memoryRefactorRequest.requestID
                summaryBuffer.setLength(0)
                val safeMemoryRefactorRequest = safeData.toBeanOrNull<MemoryRefactorRequest>()
                // If the masked JSON no longer parses, it is kept in SharedPreferences for later
                // inspection and the request ends with 1005 before any record is created.
                if (safeMemoryRefactorRequest == null) {
                    AiMemoryLog.error(TAG, "safeMemoryRefactorRequest is null, safeRequest is :$safeData")
                    // 存到sp
                    SpHelper.putString("fail_memory_repo", "safe_fail", safeData)
                    memoryRefactorCallback.onError(1005, "process fail after data mask")
                    return@launch
                }

                // Only these two data sources go through the GCS and flash-note screenshot
                // handling.
                if (memoryRefactorRequest.dataSource == "directService" || memoryRefactorRequest.dataSource == "xiaobu") {
                    // Read from the original extraData; it is used as a raw string at home and
                    // parsed as ImgCacheUrl JSON overseas.
                    val imgCacheUrl = extend?.imgCacheUrl
                    // True means GCS handling already set the screenshot fields, so the
                    // replacement and FlashNoteAction steps below are skipped.
                    if (!applyGcsSensitivity(memoryRefactorRequest, safeMemoryRefactorRequest, imgCacheUrl)) {
                        // 国内部署使用使用自研gcs地址
                        if (!DebugSwitches.overseasArea && imgCacheUrl != null && imgCacheUrl.isNotEmpty()) {
                            AiMemoryLog.debugWithThrowable(
                                TAG,
                                "refactorMemory imgCacheUrl:$imgCacheUrl, replace screenshot"
                            )
                            // Replaced on the masked copy, so the outgoing request carries the raw
                            // imgCacheUrl string as its screenshot.
                            safeMemoryRefactorRequest.flashNoteRequest?.screenshot = imgCacheUrl
                        }
                        // A non-zero first value marks a processing failure, and second carries
                        // its message.
                        val handleResult =
                            FlashNoteAction.processFlashNoteData(safeMemoryRefactorRequest, context)
                        AiMemoryLog.debugWithThrowable(TAG, "refactorMemory, result:$handleResult, attachments=${safeMemoryRefactorRequest.flashNoteRequest?.attachments}")
                        // Whether to fail or go on depends on whether the original, unmasked
                        // request has text.
                        if (handleResult.first != 0) {
                            // 处理失败且原始请求没有文本时直接回调错误
                            if (memoryRefactorRequest.flashNoteRequest?.dataText.isNullOrEmpty()) {
                                // With no text the request cannot go on, so the error is passed on
                                // with FlashNoteAction's own code and message, before any record
                                // exists.
                                memoryRefactorCallback.onError(handleResult.first, handleResult.second)
                                return@launch
                            } else {
                                // 有文本时去掉截图继续处理
                                safeMemoryRefactorRequest.flashNoteRequest?.screenshot = ""
                            }
                        }
                    }
                }

                // Built from the original request, so the record keeps unmasked app and activity
                // names.
                val record = RefactorRequestRecord(
                    requestID = memoryRefactorRequest.requestID,
                    timeStamp = System.currentTimeMillis(),
                    appName = memoryRefactorRequest.flashNoteRequest?.appName,
                    activityName = memoryRefactorRequest.flashNoteRequest?.activityName,
                    dataSource = memoryRefactorRequest.dataSource
                )
                // Added before dispatch, so the response handlers can find the record by
                // requestID.
                addRecord(record)

                // 请求内容不为空时不上传截图
                if (memoryRefactorRequest.flashNoteRequest != null && !DataMaskAbility.getOrCreate().isRequestEmpty(
                        memoryRefactorRequest.requestID
                    )
                ) {
                    // Runs after the GCS and flash-note steps and can overwrite the screenshot
                    // they set, including a gsUrl.
                    safeMemoryRefactorRequest.flashNoteRequest?.screenshot = ""
                }
                // 执行摘要创建请求
                fullRefactorAbility.dispatch(safeMemoryRefactorRequest.toJsonWithOptions(true))
            } catch (e: Throwable) {
                // Exceptions thrown before dispatch are reported as 1003 with the exception
                // message.
                AiMemoryLog.errorWithThrowable(TAG, "refactorMemory error", e)
                memoryRefactorCallback.onError(1003, e.message ?: "refactorMemory error")
            }
        }
    }

    /**
     * 应用GCS敏感数据处理逻辑
     *
     * @param memoryRefactorRequest 原始内存重构请求
     * @param safeMemoryRefactorRequest 安全的内存重构请求（会被修改）
     * @param imgCacheUrlStr 图片缓存URL字符串
     * @return 是否需要跳过后续处理（true表示跳过，false表示继续）
     */
    private fun applyGcsSensitivity(
        memoryRefactorRequest: MemoryRefactorRequest,
        safeMemoryRefactorRequest: MemoryRefactorRequest,
        imgCacheUrlStr: String?,
    ): Boolean {
        // 如果不是国际版数据处理流程，直接返回false（不跳过）
        if (!DebugSwitches.overseasArea) {
            // Outside overseas deployments this always returns false, so the caller's domestic
            // path runs.
            return false
        }

        // Null or unparsable input gives null, which leads to a false return below.
        val imgCacheUrl = imgCacheUrlStr?.toBeanOrNull<ImgCacheUrl>()

        // Example: overseas, a parsable URL and SENSITIVE_YES clear the screenshot and return
        // true; SENSITIVE_NONE returns false and the caller goes on to FlashNoteAction.
        if (imgCacheUrl != null && memoryRefactorRequest.isGcsSensitive != SensitiveStatus.SENSITIVE_NONE) {
            // 如果存在图片缓存URL且isGcsSensitive不为SENSITIVE_NONE，进行敏感数据处理
            if (memoryRefactorRequest.isGcsSensitive == SensitiveStatus.SENSITIVE_YES) {
                // 敏感数据，清空screenshot
                safeMemoryRefactorRequest.flashNoteRequest?.screenshot = ""
            } else {
                // 非敏感数据，直接赋值给这三个字段
                safeMemoryRefactorRequest.flashNoteRequest?.gcsMimeType =
                    imgCacheUrl.mimeType
                // Only the safe copy changes; memoryRefactorRequest is read only for
                // isGcsSensitive.
                safeMemoryRefactorRequest.flashNoteRequest?.gcsDownloadUrl =
                    imgCacheUrl.gcsUrl
                safeMemoryRefactorRequest.flashNoteRequest?.screenshot =
                    imgCacheUrl.gsUrl ?: ""
            }
            // Both the sensitive and non-sensitive branches end here, so the caller skips its own
            // screenshot handling.
            return true
        }

        // Also reached overseas when the URL is missing or the status is SENSITIVE_NONE.
        return false
    }

    /**
     * Runs the entity stage. It is called with the summary of a finished refactor and can also be
     * called directly for standalone extraction.
     */
    fun extractSingleEntity(abstractContent: String, requestId: String?) {
        // Runs on its own IO coroutine, separate from the one that delivered the refactor result.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // 执行实体提取请求
                val entityRequest = ExtractEntitiesRequest(
                    text = abstractContent,
                    requestID = requestId ?: UUID.randomUUID().toString()
                )
                // The text is sent as given. A null requestId becomes a fresh UUID that no record
                // holds, so the response goes to onEntityResult.
                singleEntitiesAbility.dispatch(entityRequest.toJson())
            } catch (e: Throwable) {
                // Only dispatch errors land here; response errors come through
                // singleEntitiesCallback.
                AiMemoryLog.errorWithThrowable(TAG, "refactorMemory error", e)
                memoryRefactorCallback.onError(1003, e.message ?: "refactorMemory error")
            }
        }
    }
}
