/*
 * Wraps every memory cloud request in a string-keyed package holding the JSON body and the method
 * name, then hands it to a lazily created streaming or HTTP client. Both clients report through
 * one proxy callback. The proxy forwards to the caller's current callback unless release() was
 * called, and each new request clears that released flag. One-shot requests run on an IO coroutine
 * and return at once, while streamed requests return the streaming client's own result. Because
 * callback is a single field, the last setCallback call receives the replies of every request in
 * flight.
 */
package com.oplus.aimemory.foundation.aiclient.memoryclient

import android.content.Context
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Front of every AI model call: streamed answers go through [MemoryClientImplSSE], one-shot requests
 * through [MemoryClientImplHttp]; both report to the callback set by [setCallback].
 */
class MemoryClient(private val context: Context) {

    companion object {
        private const val TAG = "MemoryClient"
        const val METHOD_CHAT = "method_request_chat"
        const val METHOD_SECURITY_CHECK = "method_request_security_check"
        const val METHOD_INTENT_RECOGNIZE = "method_request_intent_recognize"
        const val METHOD_MEMORIES_RERANK = "method_request_memories_rerank"
        const val METHOD_MEMORIES_REFACTOR = "method_request_memories_refactor"
        const val METHOD_SINGLE_ENTITIES = "method_request_single_entities"
        const val METHOD_CARD_INFO_EXTRACT = "method_request_card_info_extract"
        const val METHOD_COMBINE_ENTITIES = "method_request_combine_entities"
        const val METHOD_CLOSE_DATA_COLLECTION = "method_request_close_data_collection"
        const val METHOD_RECOMMEND_QUERY = "method_request_recommend_query"
        const val METHOD_SESSION_SUMMARY = "method_request_session_summary"
        const val METHOD_MAINPAGE_CALLBACK = "method_request_mainpage_callback"
        const val METHOD_MAINPAGE_OPERATION = "method_request_mainpage_operation"
        private const val KEY_JSON_SOURCE = "package::json_source"
        private const val KEY_METHOD = "custom::method"
    }

    /**
     * Volatile because it is set on the caller's thread and read on the threads that deliver
     * replies.
     */
    @Volatile
    private var callback: MemoryCallback? = null

    @Volatile
    private var released = false

    /**
     * Every reply passes through here, and the released check is read on each call, so release()
     * also takes effect for replies already under way.
     */
    private val callbackProxy = object : MemoryCallback {
        override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
            if (!released) callback?.onStream(data, event, extra)
        }

        // An error counts as handled (true) when the client is released or no callback is set.
        override fun onError(errCode: Int, errMsg: String?): Boolean {
            return if (released) true else callback?.onError(errCode, errMsg) ?: true
        }

        override fun onClosed() {
            if (!released) callback?.onClosed()
        }
    }

    /**
     * Created on the first streamed request. Both clients share callbackProxy, never the raw
     * callback, so release() silences either one.
     */
    private val sseClient: MemoryClientImplSSE by lazy { MemoryClientImplSSE(context, callbackProxy) }

    private val httpClient: MemoryClientImplHttp by lazy { MemoryClientImplHttp(context, callbackProxy) }

    fun setCallback(callback: MemoryCallback) {
        this.callback = callback
    }

    /**
     * KEY_JSON_SOURCE carries the request body and KEY_METHOD the method constant, e.g.
     * method_request_chat.
     */
    private fun paramPackage(json: String, method: String): StringKeyValueStore {
        return StringKeyValueStore().apply {
            put(KEY_JSON_SOURCE, json)
            put(KEY_METHOD, method)
        }
    }

    /**
     * A one-shot request, sent off the caller's thread; the answer arrives as one messageFinished event.
     * Returns 0: errors reach the callback.
     */
    fun sendRequest(json: String, method: String = METHOD_SECURITY_CHECK): Int {
        // Clearing released here means a request sent after release() delivers replies again.
        released = false
        AiMemoryLog.info(TAG, "sendRequest $method")
        // The request runs after this method returns, so the returned 0 says nothing about its
        // outcome.
        AppCoroutineScope.launch(Dispatchers.IO) {
            httpClient.processRequest(paramPackage(json, method))
        }
        return 0
    }

    /** A streamed request on this client's own stream (the collection summary reads its message events). */
    fun sendRequestWithClient(json: String, method: String): Int = sendStreamRequest(json, method)

    /** A streamed request: message events, then messageFinished. */
    fun sendStreamRequest(json: String, method: String = METHOD_CHAT): Int {
        released = false
        AiMemoryLog.info(TAG, "sendStreamRequest $method")
        // Returns the streaming client's result code directly, unlike sendRequest's fixed 0.
        return sseClient.processMethod(paramPackage(json, method))
    }

    fun requestIntentRecognize(json: String): Int = sendStreamRequest(json, METHOD_INTENT_RECOGNIZE)

    fun requestMemoriesRerank(json: String): Int = sendRequest(json, METHOD_MEMORIES_RERANK)

    fun requestMemoriesRefactor(json: String): Int = sendStreamRequest(json, METHOD_MEMORIES_REFACTOR)

    fun requestSingleEntities(json: String): Int = sendStreamRequest(json, METHOD_SINGLE_ENTITIES)

    fun requestCardInfoExtract(json: String): Int = sendStreamRequest(json, METHOD_CARD_INFO_EXTRACT)

    fun requestCombineEntities(json: String): Int = sendStreamRequest(json, METHOD_COMBINE_ENTITIES)

    fun requestCloseDataCollection(json: String): Int = sendStreamRequest(json, METHOD_CLOSE_DATA_COLLECTION)

    fun requestRecommendQuery(json: String): Int = sendStreamRequest(json, METHOD_RECOMMEND_QUERY)

    /**
     * The callback replaces the one used for all later replies, not only this request's.
     */
    fun requestSessionSummary(json: String, callback: MemoryCallback): Int {
        setCallback(callback)
        return sendRequest(json, METHOD_SESSION_SUMMARY)
    }

    fun requestMainpageCallback(json: String, callback: MemoryCallback): Int {
        setCallback(callback)
        return sendRequest(json, METHOD_MAINPAGE_CALLBACK)
    }

    fun requestMainpageOperation(json: String, callback: MemoryCallback): Int {
        setCallback(callback)
        return sendRequest(json, METHOD_MAINPAGE_OPERATION)
    }

    /** Stops the running stream. */
    fun cancel() {
        // Unlike release(), released stays false, so replies that still arrive after the stop
        // reach the callback.
        sseClient.stopSearch()
    }

    /** Stops the running stream and drops its later replies. */
    fun release() {
        released = true
        sseClient.stopSearch()
    }
}
