/*
 * Runs one memory-grounded chat turn. startChatSession rejects forbidden queries, resets per-turn
 * state and rebuilds the session history and the previous turn's referenced memory chunks from the
 * conversation store. It then either asks the intent recognizer first (when history chunks exist)
 * or goes straight to chat. chat searches local memories when retrieval is needed, masks the
 * request JSON and streams it through memoryTrimClient. Streamed events return through onStream,
 * which routes rerank, delta and finish events, unmasks answer text, holds back partial
 * placeholders across deltas and stores which memory chunks the answer referenced. Most state
 * lives in mutable fields shared by these steps, so resetChatState must run before
 * updateChatHistory and chat.
 */
package com.oplus.aimemory.agent.memorychat

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.ability.ai.intentrecognize.IntentRecognizeAbility
import com.oplus.aimemory.ability.ai.intentrecognize.IntentRecognizeCallback
import com.oplus.aimemory.ability.ai.intentrecognize.IntentRecognizeRequest
import com.oplus.aimemory.ability.ai.intentrecognize.IntentRecognizeResult
import com.oplus.aimemory.ability.ai.intentrecognize.ChatHistory as IntentChatHistory
import com.oplus.aimemory.ability.ai.intentrecognize.Chunk as IntentChunk
import com.oplus.aimemory.ability.ai.search.SearchAbility
import com.oplus.aimemory.ability.ai.search.SearchData
import com.oplus.aimemory.ability.ai.search.SearchRequest
import com.oplus.aimemory.ability.safe.datamask.DataMaskAbility
import com.oplus.aimemory.agent.memorychat.forbidrule.ForbidQueryChecker
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.conversation.ConversationRepository
import com.oplus.aimemory.db.conversation.bean.ConversationChunk
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.ext.convToString
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryClient
import com.oplus.aimemory.info.AppInfoUtils
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.utils.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Every result and error of a turn goes to the one callback given here; per-turn fields are
 * overwritten by each startChatSession call.
 */
class MemoryChatAgent(
    private val context: Context,
    private val callback: MemoryChatCallback,
) {
    /**
     * True while the unmasked output ends in text that began with "<" and may still be a
     * placeholder; while set, maskOutput withholds that text and keeps it in cachedOutput.
     */
    private var masking: Boolean = false
    /**
     * Text withheld by maskOutput; handleMessageEvent prepends it to the next delta so held-back
     * text is emitted later together with the new content.
     */
    private var cachedOutput: String? = null
    /**
     * Set in chat from getMaxValueLength for the current request; bounds how far past
     * matchStartIndex output is held before maskOutput stops waiting.
     */
    private var maxMaskLength: Int = 0
    /**
     * Result of isRequestEmpty for the current request; when false, streamed answers are unmasked
     * and idx-based chunks are saved with sensitive = 1.
     */
    private var requestSafe: Boolean = true
    /**
     * Only the callback passed to the latest securityCheck call receives responses.
     */
    private var securityCheckCallback: SimpleCallback? = null
    /**
     * Index in cachedOutput of the "<" that started the current hold, or -1 when not masking.
     */
    private var matchStartIndex: Int = -1

    companion object {
        private const val TAG = "MemoryChatAgent"

        /**
         * Runs when the companion object is first initialized, so the forbid checker is created
         * before the first query is checked.
         */
        init {
            initForbidRules()
        }

        fun initForbidRules() {
            ForbidQueryChecker.getOrCreateInstance()
        }
    }

    /**
     * Set by stop and cleared by startChatSession; onStream and chat check it to drop data and
     * skip sending.
     */
    private var needStop = false
    /**
     * Set when error 3000510 arrives; that error is not reported at once but only from chatClosed.
     */
    private var rerankError = false
    /**
     * Built on first use; results are handled in a new IO coroutine because
     * handleIntentRecognizeResult suspends through chat, and a null result is dropped, so no chat
     * request follows it.
     */
    private val intentRecognizeAbility by lazy {
        IntentRecognizeAbility(
            context,
            object : IntentRecognizeCallback {
                // Intent errors share handleChatError with the streaming path, so they end the
                // turn the same way.
                override fun onError(code: Int, msg: String?, extra: Any?) {
                    handleChatError(code, msg)
                }

                override fun onResult(intentRecognizeResult: IntentRecognizeResult?) {
                    CoroutineScope(Dispatchers.IO).launch {
                        intentRecognizeResult?.let { handleIntentRecognizeResult(it) }
                    }
                }
            },
        )
    }
    /**
     * Callback of the chat stream client: data goes to onStream, close to chatClosed, and onError
     * returns handleChatError's result, which is false only for the rerank error code.
     */
    private val memoryClientCallback = object : MemoryCallback {
        override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
            this@MemoryChatAgent.onStream(data, event)
        }

        override fun onClosed() {
            chatClosed()
        }

        override fun onError(errCode: Int, errMsg: String?): Boolean {
            return handleChatError(errCode, errMsg)
        }
    }
    /**
     * Client for the chat stream; stop, chatClosed and release all call it, so stopping before any
     * chat creates it.
     */
    private val memoryTrimClient by lazy { MemoryClient(context).apply { setCallback(memoryClientCallback) } }
    /**
     * Mask mappings are kept per request id, which is why each request clears or reads them by id.
     */
    private val dataMaskAbility: DataMaskAbility = DataMaskAbility.getOrCreate(context)
    /**
     * Used only by memoryClient: every streamed event is parsed as a security check response, and
     * errors go to the registered callback with true returned.
     */
    private val memoryCallbackProxy: MemoryCallback = object : MemoryCallback {
        override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
            handleSecurityCheckResponse(data)
        }

        override fun onError(errCode: Int, errMsg: String?): Boolean {
            securityCheckCallback?.onError(errCode, errMsg ?: "")
            return true
        }
    }
    /**
     * Kept apart from memoryTrimClient so security check replies never enter the chat stream
     * handling.
     */
    private val memoryClient: MemoryClient by lazy { MemoryClient(context).apply { setCallback(memoryCallbackProxy) } }
    private val memoryRepository by lazy { MemoryRepository.getInstance(context) }
    private val conversationRepository by lazy { ConversationRepository.getInstance(context) }
    /**
     * Cached once per instance; searchRelatedChunks also asks SearchAbility directly on each call.
     */
    private val dmpAvailable: Boolean by lazy { SearchAbility.isDmpAvailable() }

    private fun getConversationDao() = conversationRepository

    /**
     * Set at the start of each turn; all "[time]" logs measure from it.
     */
    private var startTime: Long = 0

    private var firstDataReceived = false

    /**
     * True from startChatSession until finish, error, close or stop; errors reach the callback
     * only while it is set.
     */
    private var chatting = false

    /**
     * Filled by updateChatHistory from the history and sent with the chat request.
     */
    private var llmVendor: String? = null

    /**
     * Number of recent conversations kept as history; positive values from the intent recognizer
     * replace it.
     */
    private var historySize: Int = 5

    /**
     * Zero after reset; updateChatHistory sets it to history size plus one, and non-zero selects
     * the intent path in startChatSession.
     */
    private var historyRound: Int = 0

    private var historyTexts: List<List<String>>? = null

    /**
     * Memories referenced by the previous turn, rebuilt by updateChatHistory; chat reuses them
     * when retrieval is not required.
     */
    private var chunks: List<Chunk>? = null

    /**
     * Memory id to list of "start,end" offset strings from the previous turn's stored chunks.
     */
    private var relatedResultIdx: MutableMap<String, List<String>>? = null

    /**
     * Memory id to hit chunk ids from the previous turn, real or generated negative ids.
     */
    private var relatedChunkIds: MutableMap<String, List<String>>? = null

    /**
     * Chunk id to "start,end" offset in the memory's text, filled by searchRelatedChunks and read
     * by handleRelatedResult.
     */
    private var chunkOffsets: MutableMap<String, String> = mutableMapOf()

    private var chatHistory: MutableList<ChatHistory>? = null

    /**
     * True after reset; the intent result may clear it, and then finish and rerank results are
     * given the previous turn's related data.
     */
    private var needRag = false

    /**
     * When set, search hits outside this collection are dropped.
     */
    private var collectionId: String? = null

    /**
     * Query used for search; starts as the raw query and may be replaced by the intent result;
     * blank values fall back to query.
     */
    private var searchQuery: String? = null

    /**
     * Memory ids referenced by the latest history conversation that still exist in the repository,
     * in reference order.
     */
    private var lastRelatedResult: List<String>? = null

    private fun isDmpEnabled(): Boolean {
        return dmpAvailable
    }

    /**
     * Any parse exception is logged and turned into null, so callers simply skip the event.
     */
    private fun <T : Any> fromJson(gson: Gson, data: String, clazz: Class<T>): T? {
        return try {
            gson.fromJson(data, clazz)
        } catch (e: Exception) {
            AiMemoryLog.error("GsonExt", "type:${clazz.kotlin.java.name} toJsonElement error,", e)
            null
        }
    }

    /**
     * Unmasks the accumulated text for requestID. When a "<" first appears, the whole text is
     * cached and "" returned so a partial placeholder is not shown. Later calls replace the cache
     * and keep returning "" until unmasking changes the text or its length passes matchStartIndex
     * + maxMaskLength; then everything is returned and the hold ends. Example: maxMaskLength 10
     * and "<" at index 4 hold output until it exceeds 14 chars, unless unmasking replaces
     * something first.
     */
    private fun maskOutput(result: String?, requestID: String?): String {
        val outputJson = dataMaskAbility.unmask(requestID ?: "", result ?: "")
        // True when unmask replaced at least one placeholder in the text.
        val isMatch = outputJson != result
        var output: String = outputJson
        if (!masking && outputJson.contains("<")) {
            masking = true
            cachedOutput = output
            matchStartIndex = output.lastIndexOf("<")
            AiMemoryLog.debugPrivate(TAG, "handleDataMasking matching start! cachedOutput:$cachedOutput")
            return ""
        } else if (masking) {
            cachedOutput = output
            // A later "<i>" moves the anchor forward, so the length window restarts from the
            // newest placeholder start.
            if (output.contains("<i>")) {
                matchStartIndex = output.lastIndexOf("<")
            }
            if (isMatch || (cachedOutput?.length ?: 0) > matchStartIndex + maxMaskLength) {
                masking = false
                cachedOutput = null
                matchStartIndex = -1
                AiMemoryLog.debugPrivate(TAG, "handleDataMasking matched or length > $maxMaskLength cachedOutput:$cachedOutput")
            } else {
                AiMemoryLog.debugPrivate(TAG, "handleDataMasking matching cachedOutput:$cachedOutput")
                return ""
            }
        } else {
            // No "<" and no hold in progress: the text passes through unchanged.
            cachedOutput = null
            matchStartIndex = -1
            AiMemoryLog.debugPrivate(TAG, "handleDataMasking not match")
        }
        return output
    }

    /**
     * Error 3000510 only sets rerankError and returns false, leaving the turn running. Any other
     * code is reported once, and only while chatting, so errors after finish or stop stay silent;
     * then the stream is cancelled, inputs cleared and true returned.
     */
    private fun handleChatError(errCode: Int, errMsg: String?): Boolean {
        AiMemoryLog.e(TAG, "chat error code:$errCode, msg:$errMsg needStop:$needStop")
        return if (errCode == 3000510) {
            AiMemoryLog.w(TAG, "ignore rerank error for release version")
            rerankError = true
            false
        } else {
            if (chatting) {
                callback.onError(errCode, errMsg ?: "")
                memoryTrimClient.cancel()
            }
            chatting = false
            clearRequestState()
            true
        }
    }

    /**
     * Runs after updateChatHistory has already built this turn's history, so a new historySize
     * only affects later turns. onIntentRecognized is called only when a search query was
     * returned.
     */
    private suspend fun handleIntentRecognizeResult(result: IntentRecognizeResult) {
        result.searchQuery?.also {
            searchQuery = it
            callback.onIntentRecognized(result)
            AiMemoryLog.d(TAG, "handleIntentRecognizeResult: searchQuery set to $it")
        } ?: run {
            AiMemoryLog.d(TAG, "handleIntentRecognizeResult: searchQuery is null")
        }
        result.requestHistorySize?.also {
            if (it > 0) {
                historySize = it
            }
        }
        needRag = result.needRag
        AiMemoryLog.d(TAG, "[time] intent recognize cost:${System.currentTimeMillis() - startTime} cloud cost:${result.responseTime - result.receiveTime}")
        // needRag from the result decides whether chat searches again or reuses the previous
        // turn's chunks.
        chat(needRag)
    }

    /**
     * Each delta is appended to any held-back text before masking. Example: cachedOutput "ab<" and
     * delta "x" give "ab<x"; maskOutput then either returns it all or "" while the placeholder may
     * still be incomplete.
     */
    private fun handleMessageEvent(data: String) {
        val gson: Gson = GsonBuilder()
            .registerTypeAdapterFactory(LenientTypeAdapterFactory())
            .create()
        val memoryChatResult = fromJson(gson, data, MemoryChatResult::class.java)
        AiMemoryLog.debugPrivate(TAG, "handleMessageEvent memoryChatResult:$memoryChatResult")
        memoryChatResult?.also {
            it.conversationID = conversationId
            val requestID = it.requestID
            var output = cachedOutput ?: ""
            output += it.choices?.firstOrNull()?.delta?.content ?: ""
            // Output is only rewritten when the request actually had masked values; otherwise the
            // delta is passed on as received.
            if (!requestSafe) {
                AiMemoryLog.d(TAG, "is not RequestSafe")
                output = maskOutput(output, requestID)
                it.choices?.firstOrNull()?.delta?.content = output
            }
            callback.onChatResult(it)
        }
    }

    /**
     * Every non-"message" event ends up here. The payload must carry a requestID string, since
     * JSONObject.getString throws when it is missing. The whole payload is unmasked at once before
     * parsing.
     */
    private fun handleMessageFinishedEvent(data: String) {
        AiMemoryLog.debugPrivate(TAG, "handleMessageFinishedEvent")
        chatting = false
        val jsonData = JSONObject(data)
        val requestID = jsonData.getString("requestID")
        var safeData = data
        if (!requestSafe) {
            AiMemoryLog.d(TAG, "is not RequestSafe")
            safeData = dataMaskAbility.unmask(requestID, safeData)
        }
        AiMemoryLog.d(TAG, "[time] last data cost:${System.currentTimeMillis() - startTime}")
        val gson: Gson = GsonBuilder()
            .registerTypeAdapterFactory(LenientTypeAdapterFactory())
            .create()
        fromJson(gson, safeData, MemoryChatResult::class.java)?.let { memoryChatResult ->
            saveDebugJson(data, "${query}_finish_result.json")
            // Without a new search, the final answer is tagged with the previous turn's referenced
            // memories, offsets and chunk ids.
            if (!needRag) {
                memoryChatResult.relatedResult = lastRelatedResult
                memoryChatResult.relatedResultIdx = relatedResultIdx
                memoryChatResult.relatedChunkIds = relatedChunkIds
            }
            memoryChatResult.conversationID = conversationId
            logRequestTimeCost(memoryChatResult)
            // Cleared before the callback so the caller sees a finished turn with no pending
            // inputs.
            clearRequestState()
            memoryChatResult.messageFinished = true
            AiMemoryLog.i(TAG, "handleMessageFinishedEvent finished clear data")
            callback.onChatResult(memoryChatResult)
        }
    }

    /**
     * Rerank results are messages with phase -1. The callback gets the object first; then, when no
     * new search ran and the reranked memory set matches the previous one (order ignored, so
     * ["a","b"] equals ["b","a"]), the previous offsets and chunk ids are attached before the
     * result is saved.
     */
    private fun handleMessageRerankEvent(data: String) {
        val gson: Gson = GsonBuilder()
            .registerTypeAdapterFactory(LenientTypeAdapterFactory())
            .create()
        val memoryChatResult = fromJson(gson, data, MemoryChatResult::class.java)
        AiMemoryLog.debugPrivate(TAG, "handleMessageRerankEvent needRag:$needRag")
        memoryChatResult?.let {
            saveDebugJson(data, "${query}_rerank_result.json")
            it.conversationID = conversationId
            callback.onChatResult(it)
            if (!needRag) {
                AiMemoryLog.d(TAG, "memoryChatResult.relatedResult:${it.relatedResult}")
                AiMemoryLog.d(TAG, "lastRelatedResult:$lastRelatedResult")
                val relatedResult = it.relatedResult?.toSet() ?: emptySet()
                val lastRelatedResultSet = lastRelatedResult?.toSet() ?: emptySet()
                if (relatedResult == lastRelatedResultSet) {
                    it.relatedResultIdx = relatedResultIdx
                    it.relatedChunkIds = relatedChunkIds
                }
            }
            // 开始执行回调逻辑，保存数据库
            handleRelatedResult(it)
        }
    }

    /**
     * Builds one ConversationChunk per memory and stores them. Chunk ids win over offsets: each id
     * is looked up in chunkOffsets, "-1" maps to "0,0" and unknown ids are dropped. Example:
     * {"m1": ["c1","-1","c9"]} with c1 at "3,10" and no c9 gives chunkIndexes "3,10,0,0" and
     * chunkId "c1,-1".
     */
    private fun handleRelatedResult(memoryChatResult: MemoryChatResult) {
        val relatedResultIdx = memoryChatResult.relatedResultIdx
        val relatedChunkIds = memoryChatResult.relatedChunkIds
        AiMemoryLog.i(
            TAG,
            "handleRelatedResult relatedResultIdx:$relatedResultIdx relatedChunkIds:$relatedChunkIds",
        )
        val conversationChunkList = if (memoryChatResult.relatedChunkIds?.isNotEmpty() == true) {
            memoryChatResult.relatedChunkIds?.map {
                AiMemoryLog.d(TAG, "memoryId:${it.key}")
                val startEndIdxList = mutableListOf<Pair<String, String>>()
                for (id in it.value) {
                    val key = if (id == "-1") "0,0" else chunkOffsets[id]
                    val pair = key?.let { offset -> id to offset }
                    if (pair != null) {
                        startEndIdxList.add(pair)
                    }
                }
                // Splits the surviving pairs so ids and offsets stay aligned position by position.
                val (idList, offsetList) = startEndIdxList.unzip()
                ConversationChunk(
                    memoryId = it.key,
                    sensitive = 0,
                    sessionId = chatSessionId,
                    conversationId = conversationId,
                    chunkIndexes = offsetList.joinToString(","),
                    chunkId = idList.joinToString(","),
                ).also { conversationChunk ->
                    AiMemoryLog.d(TAG, "add conversationChunk:$conversationChunk")
                }
            } ?: emptyList()
        } else if (memoryChatResult.relatedResultIdx?.isNotEmpty() == true) {
            // Offset-only branch: offsets are stored as given, and session and conversation ids
            // come from the result instead of the agent fields.
            memoryChatResult.relatedResultIdx!!.map {
                ConversationChunk(
                    memoryId = it.key,
                    sensitive = if (!requestSafe) 1 else 0,
                    sessionId = memoryChatResult.chatSessionID,
                    conversationId = memoryChatResult.conversationID,
                    chunkIndexes = it.value.joinToString(","),
                    chunkId = null,
                )
            }
        } else {
            emptyList()
        }
        // Nothing is written when neither map has entries.
        if (conversationChunkList.isNotEmpty()) {
            getConversationDao().insertChunks(conversationChunkList)
            AiMemoryLog.i(TAG, "handleRelatedResultIdx save conversationChunkList")
        }
    }

    /**
     * A passing result calls onSuccess, a failing one passes its code and message, and an
     * unparseable response reports 1009 with an empty message.
     */
    private fun handleSecurityCheckResponse(data: String) {
        AiMemoryLog.i(TAG, "handleSecurityCheckResponse() -> data: $data")
        val gson: Gson = GsonBuilder()
            .registerTypeAdapterFactory(LenientTypeAdapterFactory())
            .create()
        val result = fromJson(gson, data, MemorySecurityCheckResult::class.java)
        if (result != null) {
            if (result.pass()) {
                securityCheckCallback?.onSuccess()
            } else {
                AiMemoryLog.i(TAG, "handleSecurityCheckResponse() -> error result is $result")

                securityCheckCallback?.onError(
                    result.code,
                    result.msg ?: "",
                )
            }
        } else {
            AiMemoryLog.i(TAG, "handleSecurityCheckResponse() -> error result is null")

            securityCheckCallback?.onError(
                1009,
                "",
            )
        }
    }

    /**
     * Once needStop is set, each incoming event cancels the stream again and is dropped.
     */
    private fun onStream(data: String, event: String) {
        AiMemoryLog.debugPrivate(TAG, "onStream data:$data event:$event needStop:$needStop")
        if (needStop) {
            stop(null)
            return
        }
        // First-data timing is matched on raw text with exact spacing: "phase": 0 in thinking
        // mode, "phase": -1 otherwise; it only affects logging.
        if (!firstDataReceived && event == "message" && (
                (
                    thinking &&
                        data.contains("\"phase\": 0")
                    ) || (!thinking && data.contains("\"phase\": -1"))
                )
        ) {
            AiMemoryLog.i(TAG, "[time] first data cost:${System.currentTimeMillis() - startTime}")
            firstDataReceived = true
        }
        // Phase -1 messages carry rerank results, other messages are answer deltas, and any other
        // event finishes the turn.
        if (event == "message" && data.contains("\"phase\": -1")) {
            handleMessageRerankEvent(data)
        } else if (event == "message") {
            handleMessageEvent(data)
        } else {
            handleMessageFinishedEvent(data)
        }
    }

    /**
     * The mask mapping of the previous request is cleared before a new request id is made, so old
     * masked values can no longer be unmasked. The new id is used by chat and by the stream
     * handlers.
     */
    private fun resetChatState(
        chatSessionID: String,
        query: String,
        collectionID: String?,
        thinking: Boolean,
        conversationID: String,
    ) {
        dataMaskAbility.clearRequest(requestId)
        requestId = UUID.randomUUID().toString()
        chatSessionId = chatSessionID
        conversationId = conversationID
        this.query = query
        // Search uses the raw query until an intent result replaces it.
        searchQuery = query
        historyRound = 0
        needRag = true
        collectionId = collectionID
        this.thinking = thinking
        historyTexts = mutableListOf()
        chatHistory = mutableListOf()
        chunks = emptyList()
        lastRelatedResult = null
        relatedResultIdx = null
        chunkOffsets = mutableMapOf()
        masking = false
        cachedOutput = null
        matchStartIndex = -1
    }

    /**
     * Copies cached chunks and history into the intent types and masks the request JSON under its
     * own fresh id. That id's mask mapping is cleared right after masking, so nothing from this
     * request can be unmasked later. The reply arrives through intentRecognizeAbility's callback.
     */
    private fun sendIntentRecognize() {
        val chunks = this.chunks?.map {
            IntentChunk(
                memoryId = it.memoryId,
                title = it.title,
                summary = it.summary,
                dataText = it.dataText,
                ocrText = it.ocrText,
                hitChunksText = it.hitChunksText,
                hitChunkIds = it.hitChunkIds,
            )
        }
        val chatHistory = this.chatHistory?.map {
            IntentChatHistory(
                query = it.query,
                round = it.round,
                outputText = it.outputText,
            )
        }
        // Recommendation preference; defaults to true when never set.
        val pushSwitch = SpHelper.getBoolean(key = "app_conversation_recommend", defValue = true)
        val requestID = UUID.randomUUID().toString()
        val chatSessionID = this.chatSessionId
        val query = this.query
        val historyRound = this.historyRound
        // Falls back to a fixed version code when none can be read.
        val memoryCapSubTagInfo = AppInfoUtils.getVersionCode(context) ?: 15001100L
        val request = IntentRecognizeRequest(
            requestID = requestID,
            chatSessionID = chatSessionID,
            query = query,
            round = historyRound,
            chunks = chunks,
            chatHistories = chatHistory,
            needRecommend = pushSwitch,
            apkVersionCode = memoryCapSubTagInfo,
        )
        val safeRequest = dataMaskAbility.maskData(
            queryId = request.requestID,
            input = request.convToString(),
            jsonClass = IntentRecognizeRequest::class.java,
        )
        dataMaskAbility.clearRequest(request.requestID)
        saveDebugJson(safeRequest, "${this.query}_intent.json")
        intentRecognizeAbility.requestIntentRecognize(safeRequest)
    }

    private var requestId: String = ""

    private var chatSessionId: String = ""

    private var query: String = ""

    private var conversationId: String = ""

    private var thinking: Boolean = true

    /**
     * Strictly greater: a count equal to the limit still allows more chunks.
     */
    private fun isChunkSizeEnough(chunkSize: Int, maxChunkSize: Int): Boolean {
        if (chunkSize > maxChunkSize) {
            AiMemoryLog.w(
                TAG,
                "chunkSize:$chunkSize is enough! max chunk size:$maxChunkSize",
            )
            return true
        }
        return false
    }

    /**
     * Runs only when receiveTime is present, and each log line needs both of its timestamps.
     */
    private fun logRequestTimeCost(memoryChatResult: MemoryChatResult) {
        val receiveTime = memoryChatResult.receiveTime
        if (receiveTime != null) {
            memoryChatResult.rerankEndTime?.let { AiMemoryLog.i(TAG, "[time] cloud rerank cost:${it - receiveTime}") }
            memoryChatResult.deepthinkingStartTime?.let { thinkingStart ->
                memoryChatResult.deepthinkingRecvReasonTime?.let { AiMemoryLog.i(TAG, "[time] cloud thinking cost:${it - thinkingStart}") }
            }
            memoryChatResult.deepthinkingRecvContentTime?.let { contentTime ->
                memoryChatResult.responseTime?.let { responseTime -> AiMemoryLog.i(TAG, "[time] cloud answer cost:${responseTime - contentTime}") }
            }
            memoryChatResult.responseTime?.let { AiMemoryLog.i(TAG, "[time] cloud total cost:${it - receiveTime}") }
        }
    }

    /**
     * Hit lists start as null; searchRelatedChunks or updateChatHistory fill them when needed.
     */
    private fun createChunk(
        memoryWithDetails: MemoryWithDetails,
    ): Chunk {
        val memory = memoryWithDetails.memory
        val (dataText, usingOcr) = buildDataText(
            memoryId = memory.memoryId,
            originDataText = memory.dataText,
            ocrText = memory.extraData?.ocrText,
        )
        return Chunk(
            memoryId = memory.memoryId,
            title = memory.dataAbstract?.title,
            summary = memory.dataAbstract?.summary,
            dataText = dataText,
            ocrText = memory.extraData?.ocrText ?: "",
            hitChunksText = null,
            hitChunkIds = null,
            usingOcr = usingOcr,
        )
    }

    /**
     * Writes only when the debug switch is on; the file name gets a local timestamp prefix, and
     * failures are logged and swallowed.
     */
    private fun saveDebugJson(request: String, fileName: String) {
        if (!DebugSwitches.isSaveRequestEnabled) return

        try {
            val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            FileUtils.appendToCacheFile(AppContextHolder.getAppContext(), dateFormat.format(Date()) + "_" + fileName, request)
        } catch (e: Exception) {
            AiMemoryLog.error(TAG, "Error in saveChatRequest: ${e.message}", e)
        }
    }

    /**
     * Returns chunks in search rank order, or an empty list when DMP is unavailable or anything
     * throws. Each memory counts 1 and each hit chunk counts 1; the limit is 100 until a chunk hit
     * is seen and 150 afterwards, and search stops once the count goes over it. Offsets of hit
     * text in the memory text are recorded in chunkOffsets.
     */
    private suspend fun searchRelatedChunks(
        query: String,
        collectionID: String?,
    ): List<Chunk> {
        return try {
            AiMemoryLog.i(TAG, "searchRelatedChunks start")
            val api = SearchAbility
            if (!api.isDmpAvailable()) {
                AiMemoryLog.w(TAG, "Dmp is unavailable")
                return emptyList()
            }
            val searchFields = listOf("memoryId", "title", "summary", "dataText")
            // Used as the page size so all hits fit on one page.
            val memoryCount = memoryRepository.getMemoryCount(false)
            val collectionMemoryIds = if (!collectionID.isNullOrEmpty()) {
                CollectionRepository.getMemoryIDByCollectionId(collectionID, false)
            } else {
                null
            }
            val request = SearchRequest(
                query,
                query,
                defaultRecallIndex = listOf("title", "summary"),
                vectorRecallQuery = query,
                vectorRecallIndex = listOf("title", "summary"),
                subRecallQuery = query,
                subRecallIndex = listOf("titleSummary", "dataText"),
                vectorRecallThreshold = 0.4f,
                resultIndex = searchFields,
                resultPageSize = memoryCount,
            )
            // Chooses AI or standard search from the cached availability flag.
            val searchData = if (isDmpEnabled()) api.performAiSearch(request) else api.performStandardSearch(request)
            val chunkList = mutableMapOf<String, Chunk>()
            var searchMap = mutableMapOf<String, MutableList<SearchData>>()
            var chunkSize = 0
            // Becomes true once any hit has a chunk id, and only when DMP is enabled.
            var usingOcr = false
            if (!collectionID.isNullOrEmpty()) {
                val collectionHits = mutableListOf<SearchData>()
                for (data in searchData) {
                    if (isDmpEnabled()) {
                        if (!usingOcr) {
                            usingOcr = !data.chunkId.isNullOrEmpty()
                        }
                    }
                    // With no collection ids known, every hit is dropped.
                    val shouldReturn = collectionMemoryIds?.contains(data.memoryId) ?: false
                    if (!shouldReturn) {
                        AiMemoryLog.d(
                            TAG,
                            "searchData memoryId:${data.memoryId} title:${data.title} not in collection!",
                        )
                    }
                    if (shouldReturn) collectionHits.add(data)
                }
                val collectionHitsByMemory = mutableMapOf<String, MutableList<SearchData>>()
                for (data in collectionHits) {
                    collectionHitsByMemory.getOrPut(data.memoryId) { mutableListOf() }.add(data)
                }
                searchMap = mutableMapOf()
                for ((k, v) in collectionHitsByMemory) {
                    // Within a memory, hits sort by chunk id as strings, with null ids last.
                    searchMap[k] = v.sortedWith(
                        compareBy(nullsLast<String>()) { it.chunkId },
                    ).toMutableList()
                }
            } else {
                for (data in searchData) {
                    if (isDmpEnabled()) {
                        if (!usingOcr) {
                            usingOcr = !data.chunkId.isNullOrEmpty()
                        }
                    }
                    searchMap.getOrPut(data.memoryId) { mutableListOf() }.add(data)
                }
            }
            AiMemoryLog.d(TAG, "searchMemoryMap size:${searchMap.size}")

            // 批量根据memoryId 查询memory 并保证顺序 是dmp搜到的顺序
            val memoryIds = searchMap.keys.toList()
            // 有命中chunk后上限放宽到150
            var maxChunkSize = 100

            // Memories are processed in first-hit order; ids the repository no longer has are
            // skipped.
            for (memoryWithDetail in
                memoryRepository.getMemoryWithDetailsByIds(memoryIds).sortedBy { memoryIds.indexOf(it.memory.memoryId) }) {
                val hitMemoryId = memoryWithDetail.memory.memoryId
                val ocrText = memoryWithDetail.memory.extraData?.ocrText
                val docList = searchMap[memoryWithDetail.memory.memoryId] ?: continue

                // One chunk per memory; hit lists are only created when usingOcr is true,
                // otherwise the adds below do nothing.
                val chunk = chunkList[hitMemoryId] ?: createChunk(memoryWithDetail).also {
                    if (usingOcr) {
                        it.hitChunksText = mutableListOf()
                        it.hitChunkIds = mutableListOf()
                    }
                    chunkList[hitMemoryId] = it
                }
                chunkSize++
                for (data in docList) {
                    val chunkId = data.chunkId
                    // Hits without a chunk id count only through their memory.
                    if (chunkId.isNullOrEmpty()) {
                        if (usingOcr) {
                            AiMemoryLog.i(
                                TAG,
                                "searchRelatedChunks memoryId:${data.memoryId} has no chunk id ",
                            )
                        }
                        continue
                    }
                    AiMemoryLog.d(TAG, "searchData.chunkId:$chunkId")
                    // 提取chunk内容
                    val hitChunkString =
                        (if (chunk.usingOcr == true) ocrText else data.dataText) ?: ""
                    chunk.hitChunkIds?.add(chunkId)
                    chunk.hitChunksText?.add(hitChunkString)
                    // Example: text "hello world" and hit "world" give start 6, end 11, stored as
                    // "6,11".
                    val startIndex = chunk.dataText?.indexOf(hitChunkString) ?: 0
                    val endIndex = startIndex + hitChunkString.length
                    AiMemoryLog.d(
                        TAG,
                        "startIndex:$startIndex endIndex:$endIndex",
                    )
                    // Offsets are recorded only when the end fits inside the chunk text.
                    if (endIndex <= (chunk.dataText?.length ?: 0)) {
                        chunkOffsets[chunkId] = "$startIndex,$endIndex"
                    }
                    chunkSize++
                    AiMemoryLog.i(
                        TAG,
                        "searchRelatedChunks memoryId:${data.memoryId} hitChunkIds:${chunk.hitChunkIds} chunkSize:$chunkSize",
                    )
                    maxChunkSize = 150
                    if (isChunkSizeEnough(chunkSize, maxChunkSize)) {
                        break
                    }
                }
                // Leaves the outer loop too once the limit is exceeded inside it.
                if (isChunkSizeEnough(chunkSize, maxChunkSize)) {
                    break
                }
            }
            AiMemoryLog.i(TAG, "searchRelatedChunks end chunkSize:$chunkSize")
            // Reorders by search position, since chunkList holds only one entry per memory.
            val positionMap = memoryIds.withIndex().associate { it.value to it.index }
            chunkList.values.toList().sortedBy { positionMap[it.memoryId] }
        } catch (err: Throwable) {
            AiMemoryLog.e(TAG, "searchRelatedChunks error: $err")
            emptyList()
        }
    }

    /**
     * Rebuilds history from the session's conversations with status 5, excluding the current one.
     * The first element is taken as the latest conversation, relying on the order the repository
     * returns. Stored chunks of conversations beyond historySize are deleted. The latest
     * conversation that referenced memories provides chunks, offsets and chunk ids for reuse. Any
     * throwable is logged and partial state is kept.
     */
    private fun updateChatHistory() {
        try {
            // 传[ChatHistory]
            chatHistory = mutableListOf<ChatHistory>()
            // 查询这次对话记录的子对话
            val conversations = getConversationDao().getConversationsBySession(chatSessionId)
            // 过滤无效数据
            val conversationList = conversations.filter {
                it.status == 5 && it.id != conversationId
            }

            // 如果没有历史对话 直接返回
            if (conversationList.isEmpty()) {
                AiMemoryLog.w(TAG, "conversationList is empty")
                // With no history, chatHistory stays empty and historyRound stays 0, so
                // startChatSession goes straight to chat.
                return
            }
            // 获取最后一次对话
            val lastChatConversation = conversationList.first()
            // 当前可以缓存
            val currentChatHistoryCanBeCached = conversationList.take(historySize)
            // 根据当前可以缓存的 对话 计算出需要删除Chunk的对话
            val needDeleteChunkConversationIdList =
                conversationList.minus(lastChatConversation).minus(currentChatHistoryCanBeCached).map {
                    it.id
                }

            // 删除旧数据
            if (needDeleteChunkConversationIdList.isNotEmpty()) {
                AiMemoryLog.d(
                    TAG,
                    "delete expired Conversation:$needDeleteChunkConversationIdList Chunks",
                )
                getConversationDao().deleteChunksByConversations(
                    needDeleteChunkConversationIdList,
                )
            }

            // 最终历史对话，去掉重复的最后一次对话
            val lastConversations = listOf(lastChatConversation).plus(currentChatHistoryCanBeCached).distinct()
            AiMemoryLog.debugPrivate(TAG, "last conversation: $lastConversations")
            chatHistory?.addAll(
                lastConversations.mapIndexed { index, conversation ->
                    ChatHistory(
                        query = conversation.queryContent,
                        round = index + 1,
                        outputText = conversation.answerContent ?: "",
                    )
                },
            )
            // Example: 3 history entries get rounds 1 to 3 and historyRound becomes 4.
            historyRound = (lastConversations.size + 1)
            // 更新 llmVendor
            llmVendor = lastConversations.findLast {
                it.llmVendor.isNullOrEmpty().not()
            }?.llmVendor

            val lastReferConversation = lastConversations.findLast {
                !it.referMemoryList.isNullOrEmpty()
            }
            lastRelatedResult = lastReferConversation?.referMemoryList?.split(",")
                ?.filter { it.isNotBlank() }?.distinct() ?: emptyList()

            // Memories missing from the repository drop out, and the rest follow the reference
            // order.
            chunks = lastRelatedResult?.let { relatedResult ->
                val memoryIdIndexMap = relatedResult.withIndex().associate { it.value to it.index }
                memoryRepository.getMemoryWithDetailsByIds(relatedResult).map {
                    createChunk(it)
                }.sortedBy { memoryIdIndexMap[it.memoryId] }
            }

            // Narrowed to the memories actually found, so later set comparisons use existing ids
            // only.
            lastRelatedResult = chunks?.map { it.memoryId }

            AiMemoryLog.debugPrivate(TAG, "lastChatHistoryChunks: $chunks")
            // 获取上一次的rerank结果
            val lastChatHistoryChunks = chunks
            if (lastReferConversation != null && lastChatHistoryChunks != null) {
                relatedResultIdx = mutableMapOf()
                relatedChunkIds = mutableMapOf()
                // 没有chunkId的命中文本使用负数id
                var previousChunkId = Integer.parseInt("-1") - 1

                for (conversationChunk in getConversationDao().getChunksByConversation(lastReferConversation.id)) {
                    AiMemoryLog.d(TAG, "conversationChunk:$conversationChunk")
                    val chunk = lastChatHistoryChunks.firstOrNull {
                        it.memoryId == conversationChunk.memoryId
                    } ?: continue

                    val indexes = conversationChunk.chunkIndexes?.split(",")
                    AiMemoryLog.d(TAG, "indexes:$indexes")
                    // Indexes must come in start,end pairs; an odd count is logged and the memory
                    // is skipped.
                    if (indexes != null && indexes.size % 2 == 0) {
                        val chunkId = conversationChunk.chunkId
                        if (!chunkId.isNullOrEmpty()) {
                            // 重新生成IDs
                            chunk.hitChunkIds =
                                chunkId.split(",").toMutableList()
                                    // 去掉用户命中记忆id
                                    .apply { remove("-1") }

                            relatedChunkIds?.put(chunk.memoryId, chunk.hitChunkIds!!)
                        }
                        chunk.usingOcr = null
                        chunk.dataText?.let {
                            // Sensitive text with no stored ids is masked under the current
                            // request id before slicing, so its offsets apply to the masked text.
                            val safeData = if (conversationChunk.sensitive == 1) {
                                if (chunk.hitChunkIds.isNullOrEmpty()) {
                                    dataMaskAbility.maskData(
                                        queryId = requestId,
                                        input = chunk.dataText!!,
                                    )
                                } else {
                                    chunk.dataText
                                }
                            } else {
                                chunk.dataText
                            }
                            val (startIndexList, endIndexList) = buildSourceTexts(
                                dataText = safeData,
                                indexes = indexes,
                            )
                            relatedResultIdx?.put(chunk.memoryId, endIndexList)
                            if (startIndexList.isNotEmpty()) {
                                chunk.hitChunksText = startIndexList.toMutableList().apply {
                                    remove("")
                                }
                                if (chunk.hitChunkIds.isNullOrEmpty()) {
                                    // Each step subtracts the position, so three texts get -2, -3
                                    // and -5 when starting from -2.
                                    chunk.hitChunkIds = chunk.hitChunksText!!.mapIndexed { pos, _ ->
                                        previousChunkId -= pos
                                        previousChunkId.toString()
                                    }.toMutableList()
                                    relatedChunkIds?.put(chunk.memoryId, chunk.hitChunkIds!!)
                                }
                            }
                        }
                    } else {
                        AiMemoryLog.e(
                            TAG,
                            "updateChatHistory indexes:$indexes is null or size not even!",
                        )
                    }
                }
                AiMemoryLog.d(TAG, "lastRelatedResultIdx:$relatedResultIdx")
            }
        } catch (err: Throwable) {
            AiMemoryLog.e(TAG, "updateChatHistory error: $err")
        }
        AiMemoryLog.debugPrivate(TAG, "lastChatHistoryChunks:$chunks")
    }

    /**
     * Turns flat "start,end" pairs into substrings and offset strings. Example: "hello world" with
     * ["0","5","6","11"] gives ["hello","world"] and ["0,5","6,11"]. Pairs ending past the text
     * are logged and skipped; non-numeric indexes or start > end throw, which updateChatHistory
     * catches. Null text yields one "" and "0,0".
     */
    private fun buildSourceTexts(
        dataText: String?,
        indexes: List<String>,
    ): Pair<MutableList<String>, MutableList<String>> {
        val startIndexList = mutableListOf<String>()
        val endIndexList = mutableListOf<String>()
        if (dataText != null) {
            for (index in 0..indexes.size - 1 step 2) {
                val startIndex: Int = indexes[index].toInt()
                val endIndex: Int = indexes[index + 1].toInt()
                if (endIndex <= dataText.length) {
                    endIndexList.add("$startIndex,$endIndex")
                    val startText = dataText.substring(startIndex, endIndex)
                    startIndexList.add(startText) // 将index对应的字符串添加到startIndexList中
                    AiMemoryLog.d(TAG, "startIndex:$startIndex endIndex:$endIndex")
                } else {
                    AiMemoryLog.e(
                        TAG,
                        "dataTextLength:${dataText.length} < endIndex:$endIndex! chunk.dataText:$dataText",
                    )
                }
            }
        } else {
            endIndexList.add("0,0")
            startIndexList.add("")
        }
        // 返回Pair，包含更新后的两个列表
        return Pair(startIndexList, endIndexList)
    }

    /**
     * Clears only the turn inputs; requestId, chunks and related maps are kept until the next
     * reset.
     */
    private fun clearRequestState() {
        // 清理数据
        query = ""
        searchQuery = null
        collectionId = null
        chatHistory = null
        historyTexts = null
    }

    /**
     * OCR text is used only when the stored text is empty or equals one fixed value and OCR text
     * exists.
     */
    private fun buildDataText(
        memoryId: String,
        originDataText: String,
        ocrText: String?,
    ): Pair<String, Boolean> {
        var usingOcr = false
        val dataText =
            if ((originDataText.isEmpty() || originDataText == "实况, ProXDR") && !ocrText.isNullOrEmpty()) {
                usingOcr = true
                AiMemoryLog.d(TAG, "getDataText memoryId:$memoryId using ocrText")
                ocrText
            } else {
                AiMemoryLog.d(TAG, "getDataText memoryId:$memoryId using dataText")
                originDataText
            }
        return Pair(dataText, usingOcr)
    }

    /**
     * Acts only while chatting; after a normal finish chatting is already false. A deferred rerank
     * error is reported before cancelling.
     */
    fun chatClosed() {
        AiMemoryLog.i(TAG, "chat closed! chattingInProgress:$chatting needStop:$needStop")
        if (chatting) {
            if (rerankError) {
                callback.onError(3000510, "")
            }
            memoryTrimClient.cancel()
            chatting = false
            clearRequestState()
        }
    }

    /**
     * Also creates the lazy clients if they were never used, then releases them.
     */
    fun release() {
        clearRequestState()
        intentRecognizeAbility.release()
        memoryTrimClient.release()
    }

    /**
     * Replaces any earlier callback; the reply is handled by handleSecurityCheckResponse through
     * memoryCallbackProxy.
     */
    fun securityCheck(checkContent: String, securityCheckCallback: SimpleCallback) {
        this.securityCheckCallback = securityCheckCallback
        val id = UUID.randomUUID().toString()

        val request = MemorySecurityCheckRequest(
            requestID = id,
            bizType = "DIALOG_HISTORY_NAME_MODIFY",
            checkContent = checkContent,
        )
        AiMemoryLog.infoPrivate(TAG, "securityCheck() -> request: $request")
        memoryClient.sendRequest(request.convToString())
    }

    /**
     * needStop makes chat skip sending and onStream drop data; clearing chatting keeps later
     * errors from reaching the callback.
     */
    fun stop(params: Any?) {
        // 先用标志位通知回调过程即将终止，停止回调
        AiMemoryLog.i(TAG, "stop memoryTrimClient:${memoryTrimClient}")
        needStop = true
        chatting = false
        memoryTrimClient.cancel()
    }

    /**
     * Reuses the previous turn's chunks only when needRag is false and they are non-empty;
     * otherwise it searches with searchQuery or the raw query. The request keeps the raw query and
     * sends the search query separately. Masking reads maxMaskLength and requestSafe for this
     * request id, which the stream handlers use.
     */
    suspend fun chat(needRag: Boolean) {
        var usedChunks = chunks
        AiMemoryLog.i(
            TAG,
            "chat needRag:$needRag needStop:$needStop lastChatHistoryChunks isNullOrEmpty:${chunks.isNullOrEmpty()}",
        )
        // 提前检查是否需要停止
        if (needStop) {
            return
        }
        // 检查并获取chunks
        val hasValidChunks = usedChunks != null && usedChunks.isNotEmpty()
        if (needRag || !hasValidChunks) {
            val rerankChunksStartTime = System.currentTimeMillis()
            // 确保searchQuery不为空
            val currentQuery = searchQuery?.takeIf { it.isNotBlank() } ?: query
            usedChunks = searchRelatedChunks(currentQuery, collectionId)
            AiMemoryLog.i(
                TAG,
                "[time] search chunks cost:${System.currentTimeMillis() - rerankChunksStartTime}",
            )
        }
        AiMemoryLog.debugPrivate(TAG, "chat query$query searchQuery:$searchQuery chunks:$usedChunks")
        val pushSwitch = SpHelper.getBoolean(key = "app_conversation_recommend", defValue = true)
        // 获取查询，使用非空的searchQuery
        val chatQuery = searchQuery?.takeIf { it.isNotBlank() } ?: query
        val memoryCapSubTagInfo = AppInfoUtils.getVersionCode(context) ?: 15001100L
        val memoryChatRequest = MemoryChatRequest(
            requestID = requestId,
            chatSessionID = chatSessionId,
            query = query,
            round = historyRound,
            thinking = thinking,
            needRag = needRag,
            searchQuery = chatQuery,
            llmVendor = llmVendor,
            chunks = usedChunks,
            chatHistories = chatHistory,
            needRecommend = pushSwitch,
            apkVersionCode = memoryCapSubTagInfo,
        )
        AiMemoryLog.debugPrivate(TAG, "chat memoryChatRequest:$memoryChatRequest")
        val dataMaskNowTime = System.currentTimeMillis()
        val safeRequest = dataMaskAbility.maskData(
            queryId = memoryChatRequest.requestID,
            input = memoryChatRequest.convToString(),
            jsonClass = MemoryChatRequest::class.java,
        )
        // Must follow maskData, since both values describe this request's mask mapping.
        maxMaskLength = dataMaskAbility.getMaxValueLength(memoryChatRequest.requestID)
        requestSafe = dataMaskAbility.isRequestEmpty(memoryChatRequest.requestID)
        AiMemoryLog.d(
            TAG,
            "[time] data mask cost:${System.currentTimeMillis() - dataMaskNowTime}",
        )
        AiMemoryLog.debugPrivate(
            TAG,
            "chat maxDataMaskLength:$maxMaskLength safeRequest:$safeRequest",
        )
        saveDebugJson(safeRequest, "${this.query}_chat.json")
        // Replies come back through memoryClientCallback to onStream.
        memoryTrimClient.sendStreamRequest(safeRequest)
    }

    /**
     * Flags are set at once, then the rest runs on an IO coroutine. A forbidden query waits one
     * second and ends with error 3000603 while chatting is still true, so the callback receives
     * it.
     */
    fun startChatSession(
        chatSessionID: String,
        query: String,
        collectionID: String?,
        thinking: Boolean,
        conversationID: String,
    ) {
        AiMemoryLog.i(
            TAG,
            "chat start chatSessionID:$chatSessionID collectionID:$collectionID conversationID:$conversationID thinking:$thinking",
        )
        startTime = System.currentTimeMillis()
        firstDataReceived = false
        needStop = false
        chatting = true
        rerankError = false
        CoroutineScope(Dispatchers.IO).launch {
            if (ForbidQueryChecker.getOrCreateInstance().isForbidQuery(query)) {
                delay(1000L)
                handleChatError(3000603, "query is not legal!")
                return@launch
            }
            // Must precede updateChatHistory, which fills the fields reset here.
            resetChatState(chatSessionID, query, collectionID, thinking, conversationID)
            updateChatHistory()
            AiMemoryLog.d(TAG, "[time] get ChatHistory cost:${System.currentTimeMillis() - startTime}")

            // The intent path needs both history and cached chunks; otherwise chat searches
            // directly.
            if (historyRound != 0 && !chunks.isNullOrEmpty()) {
                // 有历史chunks时先做意图识别
                sendIntentRecognize()
            } else {
                chat(true)
            }
        }
    }

    fun isChatting(): Boolean {
        return chatting
    }
}
