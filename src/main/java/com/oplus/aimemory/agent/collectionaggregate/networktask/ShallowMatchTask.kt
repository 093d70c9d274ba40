/*
 * Sends collection match requests to the cloud and hands the returned chunk ids to an
 * IdFetchCallback. Title matches and rule matches each use their own lazily created MemoryClient,
 * and each client has its own response callback: one parses ShallowMatchResult, the other
 * ModifyDescriptionShallowMatchResult. Both callbacks follow the same flow. A parse failure
 * reports error 1009, a nonzero result code is reported as is, and code 0 delivers the chunk ids
 * from a coroutine on the IO dispatcher.
 */
package com.oplus.aimemory.agent.collectionaggregate.networktask

import kotlinx.coroutines.Dispatchers
import com.google.gson.GsonBuilder
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.agent.collectionaggregate.callback.IdFetchCallback
import com.oplus.aimemory.agent.collectionaggregate.data.MemoryAllInfo
import com.oplus.aimemory.agent.collectionaggregate.data.ModifyDescriptionShallowMatchRequest
import com.oplus.aimemory.agent.collectionaggregate.data.ModifyDescriptionShallowMatchResult
import com.oplus.aimemory.agent.collectionaggregate.data.ShallowMatchRequest
import com.oplus.aimemory.agent.collectionaggregate.data.ShallowMatchResult
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * callback is a plain constructor parameter, not a property; the two anonymous listeners capture
 * it when they are initialized.
 */
class ShallowMatchTask constructor(callback: IdFetchCallback) {

    private val httpCallback = object : MemoryCallback {

        override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
            AiMemoryLog.info(TAG, "onStream event: $event  data: $data")
            // Every streamed message is parsed on its own, whatever its event value, and each one
            // gets a new lenient Gson.
            val gson = GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
            val result: ShallowMatchResult? = try {
                gson.fromJson(data, ShallowMatchResult::class.java)
            } catch (e: Exception) {
                AiMemoryLog.errorWithThrowable("GsonExt", "type:${ShallowMatchResult::class.java.name} toJsonElement error,", e)
                null
            }
            if (result != null) {
                // Only code 0 counts as success; any other code is forwarded unchanged with a
                // fixed message.
                if (result.code == 0) {
                    // Ids are delivered off the main thread (the handler writes them to the
                    // database); the errors below are reported on whatever thread called onStream.
                    CoroutineScope(Dispatchers.IO).launch {
                        // A success without data or chunks delivers an empty list, so fetchIds is
                        // still called once per successful message.
                        val ids = result.data?.chunks ?: emptyList()
                        callback.fetchIds(ids)
                    }
                } else {
                    callback.onError(result.code, "network error")
                }
            } else {
                // 1009 marks a body that could not be parsed into ShallowMatchResult, as distinct
                // from a code returned by the server.
                callback.onError(1009, "return error data")
            }
        }

        // Transport errors from the client reach the same IdFetchCallback.onError as parse errors
        // and result-code errors.
        override fun onError(errCode: Int, errMsg: String?): Boolean {
            callback.onError(errCode, errMsg)
            return true
        }
    }

    /**
     * Same flow as httpCallback, but for rule-match responses parsed as
     * ModifyDescriptionShallowMatchResult; ids also arrive on the IO dispatcher.
     */
    private val httpCallbackForRule = object : MemoryCallback {

        override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
            AiMemoryLog.info(TAG, "onStream event: $event  data: $data")
            val gson = GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
            val result: ModifyDescriptionShallowMatchResult? = try {
                gson.fromJson(data, ModifyDescriptionShallowMatchResult::class.java)
            } catch (e: Exception) {
                AiMemoryLog.errorWithThrowable("GsonExt", "type:${ModifyDescriptionShallowMatchResult::class.java.name} toJsonElement error,", e)
                null
            }
            if (result != null) {
                if (result.code == 0) {
                    CoroutineScope(Dispatchers.IO).launch {
                        val ids = result.data?.chunks ?: emptyList()
                        callback.fetchIds(ids)
                    }
                } else {
                    callback.onError(result.code, "network error")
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

    private val client: MemoryClient by lazy { createClient() }
    /**
     * A separate client keeps rule-match responses routed to httpCallbackForRule, because each
     * client is given exactly one callback when it is created.
     */
    private val ruleClient: MemoryClient by lazy { createRuleClient() }

    private fun createRuleClient(): MemoryClient {
        val client = MemoryClient(AppContextHolder.getContext().applicationContext)
        client.setCallback(httpCallbackForRule)
        return client
    }

    private fun createClient(): MemoryClient {
        val client = MemoryClient(AppContextHolder.getContext().applicationContext)
        client.setCallback(httpCallback)
        return client
    }

    /**
     * Matches the given chunks against the collection title; the ids come back through
     * httpCallback.
     */
    fun requestTitleMatch(requestId: String, title: String, chunks: List<MemoryAllInfo>) {
        client.sendRequest(
            ShallowMatchRequest(requestId, title, chunks).toJson(),
            CLOUD_METHOD_MATCH
        )
    }

    /**
     * Requests a match after a description change, sending the old and new descriptions and the
     * history chunks; results come back through httpCallbackForRule.
     */
    fun requestRuleMatch(
        requestId: String,
        title: String,
        oldTitleDesc: String,
        titleDesc: String,
        historyChunks: List<String>,
        chunks: List<MemoryAllInfo>
    ) {
        ruleClient.sendRequest(
            ModifyDescriptionShallowMatchRequest(
                requestId,
                title,
                oldTitleDesc,
                titleDesc,
                historyChunks,
                chunks
            ).toJson(),
            CLOUD_METHOD_RULE_MATCH
        )
    }

    companion object {
        private const val TAG = "ShallowMatchTask"
        private const val CLOUD_METHOD_MATCH = "method_request_collection_title_match"
        private const val CLOUD_METHOD_RULE_MATCH = "method_request_collection_rule_match"
    }
}
