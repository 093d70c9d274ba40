/*
 * Sends memory-insight requests to a cloud ability and turns the streamed replies into results or
 * errors for the insight callback. requestInsight saves a polling record and then passes the
 * request to a lazily created MemoryInsightAbility. Replies come back through ClientCallback,
 * which forwards them to this agent. handleEvent hands each event and its data to parseResult.
 * Every failure path ends in insightCallback.onError.
 */
package com.oplus.aimemory.agent.memoryinsight

import android.content.Context
import com.oplus.aimemory.debug.AiMemoryLog
import com.google.gson.GsonBuilder
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.ext.toJsonElement
import com.oplus.aimemory.foundation.aibase.AICouldEvent
import com.oplus.aimemory.foundation.aibase.AsyncCloudAbility
import com.oplus.aimemory.foundation.aibase.AsyncFetchRequest
import com.oplus.aimemory.foundation.aibase.AsyncMemoryRequestRecord
import com.oplus.aimemory.foundation.aibase.RequestIdentifiable
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * [MemoryInsightAgent] 负责记忆上洞察功能的远程request client
 */
internal class MemoryInsightAgent(
    private val context: Context,
    private val insightCallback: MemoryInsightCallback
) : AsyncCloudAbility<AsyncMemoryRequestRecord>() {
    companion object {
        private const val TAG = "MemoryInsightAgent"
    }

    /**
     * The ability is built on the first request or fetch. Its callback holds this agent, so stream
     * data and errors come back here.
     */
    private val client by lazy {
        MemoryInsightAbility(context, ClientCallback(this))
    }

    override fun onError(code: Int, msg: String, extra: Any?) {
        insightCallback.onError(code, msg)
    }

    /**
     * onError substitutes default text for a null message, reports through the agent, and returns
     * true.
     */
    private class ClientCallback(private val recommendAgent: MemoryInsightAgent) :
        MemoryCallback {
        override fun onStream(
            data: String,
            event: String,
            extra: StringKeyValueStore?
        ) {
            recommendAgent.onMemoryResponse(event, data)
        }

        override fun onError(errCode: Int, errMsg: String?): Boolean {
            AiMemoryLog.error(TAG, "fullRefactorCallback:$errCode $errMsg")
            recommendAgent.onError(errCode, errMsg ?: "insight cloud ret error", null)
            return true
        }
    }

    override fun handleEvent(event: String, result: String): RequestIdentifiable? {
        return parseResult(event, result)
    }

    /**
     * Polling fetches go through the same ability. They are wrapped in asyncFetchInsightRequest
     * rather than memoryInsightRequest.
     */
    override fun sendFetchRequest(fetchTaskRequest: AsyncFetchRequest) {
        client.handleParams(RecommendAbilityParams(asyncFetchInsightRequest = fetchTaskRequest))
    }

    /**
     * 请求记忆上洞察
     */
    fun requestInsight(recommendRequest: MemoryInsightRequest) {
        // Each call launches a new IO coroutine. If adding the record or sending fails, the
        // failure is reported as code 1003 instead of being thrown to the caller.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                AiMemoryLog.info(TAG, "requestRecommend:$recommendRequest")
                // The record is added before sending, so it exists for polling by the time any
                // reply arrives.
                addRecord(RequestRecord(recommendRequest))
                client.handleParams(RecommendAbilityParams(memoryInsightRequest = recommendRequest))
            } catch (e: Throwable) {
                AiMemoryLog.errorWithThrowable(TAG, "requestRecommend error", e)
                insightCallback.onError(1003, e.message ?: "requestRecommend error")
            }
        }
    }

    /**
     * Only the finished-SSE event is parsed; any other event is reported as an error that carries
     * the raw data. Any thrown exception and any null parse are also reported as code 1003, and
     * null is returned.
     */
    private fun parseResult(event: String, data: String): MemoryInsightResult? {
        try {
            if (event == AICouldEvent.EVENT_SSE_MESSAGE_FINISHED.value) {
                AiMemoryLog.debugLazy(TAG) { "onRecommendResult, recommend Result data:$data" }
                // The lenient adapter factory is registered on a new Gson instance for every
                // finished event.
                val gson = GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
                val refactorData = gson.toJsonElement<MemoryInsightResult>(data)
                if (refactorData != null) {
                    insightCallback.onSuccess(refactorData)
                    // The parsed result is returned as well as delivered to the callback.
                    return refactorData
                } else {
                    AiMemoryLog.error(TAG, "onRecommendResponse, cloud return error message:$data")
                    insightCallback.onError(1003, "cloud ret error:$data")
                }
            } else {
                AiMemoryLog.error(TAG, "onRecommendResponse, cloud return error message:$data")
                insightCallback.onError(1003, "cloud ret error:$data")
            }
        } catch (e: Throwable) {
            AiMemoryLog.errorWithThrowable(TAG, "onInsightResult, parse result error:", e)
            insightCallback.onError(1003, "parse refactor result error")
        }
        return null
    }

    /**
     * 请求记录
     * 用于轮询
     */
    private class RequestRecord(request: MemoryInsightRequest) : AsyncMemoryRequestRecord {

        override val requestID: String

        /**
         * taskID starts as null and can be reassigned.
         */
        override var taskID: String? = null

        override val timeStamp: Long

        override val isSensitive: Boolean = false

        override var nextQueryInterval: Long

        /**
         * The poll interval starts at 20 × 1000 = 20000 ms. The timestamp is the time the record
         * is created.
         */
        init {
            // 请求轮询间隔20s
            nextQueryInterval = 20 * 1000L
            requestID = request.requestID
            timeStamp = System.currentTimeMillis()
        }
    }
}
