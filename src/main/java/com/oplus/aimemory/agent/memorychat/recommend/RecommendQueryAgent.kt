/*
 * Sends recommendation queries through a MemoryClient and turns its streamed replies into callback
 * calls. requestRecommend builds a RecommendQueryRequest on an IO coroutine, serializes it to JSON
 * and passes it to the client. The client is created lazily on first use, with the stream listener
 * attached. Each streamed message is parsed as a RecommendQueryResult: one that has
 * recommendations goes to onResult, while unparseable data or an empty list goes to onError with
 * code 1009. Errors from the client are forwarded unchanged.
 */
package com.oplus.aimemory.agent.memorychat.recommend

import kotlinx.coroutines.Dispatchers
import android.content.Context
import com.google.gson.GsonBuilder
import com.oplus.aimemory.agent.memorychat.Chunk
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryClient
import com.oplus.aimemory.info.AppInfoUtils
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RecommendQueryAgent(private val context: Context, val callback: RecommendQueryCallback) {

    companion object {
        private const val TAG = "RecommendQueryAgent"
    }

    /**
     * Each onStream call is handled on its own, so every streamed message can produce its own
     * onResult or onError.
     */
    private val streamListener = object : MemoryCallback {
        override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
            AiMemoryLog.info(TAG, "onStream data:$data event:$event")
            val gson = GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
            // Parse failures are caught and logged, and yield null, so the error branch below
            // reports them instead of letting them propagate out of onStream.
            val queryRecommend = try {
                gson.fromJson(data, RecommendQueryResult::class.java)
            } catch (e: Exception) {
                AiMemoryLog.logException(
                    "GsonExt",
                    "type:" + RecommendQueryResult::class.java.name + " toJsonElement error,",
                    e,
                )
                null
            }
            if (queryRecommend != null) {
                val recommends = queryRecommend.recommends
                // A null list and an empty list both count as failure, so {"recommends":[]}
                // reaches onError rather than onResult.
                if (recommends.isNullOrEmpty()) {
                    callback.onError(
                        1009,
                        "result return empty recommends",
                    )
                } else {
                    callback.onResult(queryRecommend)
                }
            } else {
                callback.onError(1009, "return error data")
            }
        }

        override fun onError(errCode: Int, errMsg: String?): Boolean {
            AiMemoryLog.error(TAG, "errCode = $errCode, errMsg = $errMsg")
            callback.onError(errCode, errMsg)
            return true
        }
    }

    /**
     * Built on first access, which happens inside the IO coroutine of the first requestRecommend
     * call; that is also when the listener gets registered.
     */
    private val client: MemoryClient by lazy {
        createClient(this)
    }

    private fun createClient(agent: RecommendQueryAgent): MemoryClient {
        val client = MemoryClient(agent.context)
        client.setCallback(agent.streamListener)
        return client
    }

    /**
     * Returns immediately and results arrive later through callback; a call without an explicit
     * requestID gets a new random UUID.
     */
    fun requestRecommend(
        chunks: List<Chunk>?,
        previousRecommend: List<String>?,
        queryRecCount: Int,
        requestID: String = UUID.randomUUID().toString(),
    ) {
        //新开一个协程去执行这个操作，避免阻塞到当前的线程
        CoroutineScope(Dispatchers.IO).launch {
            // Falls back to the fixed code when AppInfoUtils returns null.
            val apkVersionCode = AppInfoUtils.getVersionCode(context) ?: 15001100L
            val request =
                RecommendQueryRequest(requestID, chunks, previousRecommend, apkVersionCode, true, queryRecCount)
            val jsonStr = request.toJson()
            AiMemoryLog.info(TAG, "requestRecommend requestId:${request.requestID}")
            client.requestRecommendQuery(jsonStr)
        }
    }


}
