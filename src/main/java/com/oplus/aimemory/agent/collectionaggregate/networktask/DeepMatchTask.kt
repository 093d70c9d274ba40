/*
 * Sends collection memory-match requests through a MemoryClient and turns each streamed JSON reply
 * into either a list of chunks or an error for one IdFetchCallback. There are two separate
 * clients, one for plain memory matching and one for rule matching when a title description
 * changes. Each client is built lazily on its first request and wired to its own MemoryCallback. A
 * request serializes a data object to JSON and sends it under a fixed method name. The matching
 * callback parses the reply with a lenient Gson, hands the chunks to fetchIds on a background
 * coroutine when the code is 0, and otherwise reports through onError.
 */
package com.oplus.aimemory.agent.collectionaggregate.networktask

import kotlinx.coroutines.Dispatchers
import com.google.gson.GsonBuilder
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.agent.collectionaggregate.callback.IdFetchCallback
import com.oplus.aimemory.agent.collectionaggregate.data.DeepMatchRequest
import com.oplus.aimemory.agent.collectionaggregate.data.DeepMatchResult
import com.oplus.aimemory.agent.collectionaggregate.data.MemoryAllInfo
import com.oplus.aimemory.agent.collectionaggregate.data.ModifyDescriptionDeepMatchRequest
import com.oplus.aimemory.agent.collectionaggregate.data.ModifyDescriptionDeepMatchResult
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.ext.fromJson
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Method names passed to sendRequest; plain matching and rule matching each use their own.
 */
private const val MEMORY_MATCH_METHOD = "method_request_collection_memory_match"
private const val MEMORY_RULE_METHOD = "method_request_collection_rule_match"
private const val TAG = "DeepMatchTask"


class DeepMatchTask(callback: IdFetchCallback) {

    companion object {
        /**
         * Builds a client on the application context from AppContextHolder and attaches the
         * plain-match callback, so replies are parsed as DeepMatchResult.
         */
        private fun createClient(task: DeepMatchTask): MemoryClient {
            val applicationContext = AppContextHolder.context.applicationContext
            return MemoryClient(applicationContext).apply {
                setCallback(task.httpCallback)
            }
        }

        /**
         * Same as createClient but attaches httpCallbackForRule, so rule-match replies are parsed
         * as ModifyDescriptionDeepMatchResult.
         */
        private fun createRuleClient(task: DeepMatchTask): MemoryClient {
            val applicationContext = AppContextHolder.context.applicationContext
            return MemoryClient(applicationContext).apply {
                setCallback(task.httpCallbackForRule)
            }
        }
    }

    private val httpCallback = object : MemoryCallback {
        override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
            AiMemoryLog.info(TAG, "onStream event: $event  data: $data")
            // A new Gson with the lenient adapter factory is built for every stream event; a reply
            // that cannot be parsed yields null and falls to the 1009 branch below.
            val gson =
                GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
            val result = DeepMatchResult::class.java.fromJson(gson, data)

            if (result != null) {
                when (result.code) {
                    // Code 0 delivers the chunks in a new Default-dispatcher coroutine, and a
                    // missing data or chunks field becomes an empty list; any nonzero code is
                    // forwarded with a generic message.
                    0 -> CoroutineScope(Dispatchers.Default).launch {
                        callback.fetchIds(result.data?.chunks ?: emptyList())
                    }

                    else -> callback.onError(result.code, "network error")
                }
            } else {
                callback.onError(1009, "return error data")
            }
        }

        // Transport errors keep their original code and message, then true is returned to the
        // client.
        override fun onError(errCode: Int, errMsg: String?): Boolean {
            callback.onError(errCode, errMsg)
            return true
        }
    }

    /**
     * Lazy, so the client is built only when the first plain match request is sent, by which time
     * httpCallback is already initialized.
     */
    private val memoryClient: MemoryClient by lazy {
        createClient(this)
    }

    private val httpCallbackForRule = object : MemoryCallback {
        override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
            AiMemoryLog.info(TAG, "onStream event: $event, data: $data")
            val gson =
                GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
            val result = ModifyDescriptionDeepMatchResult::class.java.fromJson(gson, data)
            if (result != null) {
                when (result.code) {
                    0 -> CoroutineScope(Dispatchers.Default).launch {
                        callback.fetchIds(result.data?.chunks ?: emptyList())
                    }

                    else -> callback.onError(result.code, "network error")
                }
            } else {
                callback.onError(1009, "return error data")
            }
        }

        override fun onError(errCode: Int, errMsg: String?): Boolean {
            callback.onError(errCode, errMsg)
            return true
        }
    }

    /**
     * A second client, so rule replies never reach the plain-match parser; it is built only if
     * requestRuleMatch is called.
     */
    private val ruleMemoryClient: MemoryClient by lazy {
        createRuleClient(this)
    }

    /**
     * No result is returned here; the reply arrives later through httpCallback, and requestId
     * travels inside the request body.
     */
    fun requestMemoryMatch(requestId: String, title: String, chunks: List<MemoryAllInfo>) {
        memoryClient.sendRequest(
            DeepMatchRequest(requestId, title, chunks).toJson(),
            MEMORY_MATCH_METHOD
        )
    }


    /**
     * Sends the old and new title descriptions with history chunks and current chunks; the reply
     * comes back through httpCallbackForRule as chunks for fetchIds.
     */
    fun requestRuleMatch(
        requestId: String,
        title: String,
        oldTitleDesc: String,
        titleDesc: String,
        historyChunks: List<String>,
        chunks: List<MemoryAllInfo>,
    ) {
        ruleMemoryClient.sendRequest(
            ModifyDescriptionDeepMatchRequest(
                requestId,
                title,
                oldTitleDesc,
                titleDesc,
                historyChunks,
                chunks
            ).toJson(), MEMORY_RULE_METHOD
        )
    }
}
