/*
 * Requests collection recommendations from a MemoryClient and reports each streamed reply, with
 * its elapsed time, to one RecommendedCollectionCallback. requestRecommendMatch serializes tags,
 * recent chunks and three collection lists into JSON, stamps startTime and sends the request. The
 * lazily built client routes replies to httpCallback. That callback parses them with a lenient
 * Gson and either delivers the collections on a background coroutine or reports an error. Every
 * outcome carries a duration entry measured from startTime.
 */
package com.oplus.aimemory.agent.collectionaggregate.networktask

import kotlinx.coroutines.Dispatchers
import com.google.gson.GsonBuilder
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.agent.collectionaggregate.callback.RecommendedCollectionCallback
import com.oplus.aimemory.agent.collectionaggregate.data.Collection
import com.oplus.aimemory.agent.collectionaggregate.data.RecommendMatchRequest
import com.oplus.aimemory.agent.collectionaggregate.data.RecommendMatchResult
import com.oplus.aimemory.agent.collectionaggregate.data.Tag
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.ext.fromJson
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val TAG = "RecommendedCollectionTask"

class RecommendedCollectionTask(callback: RecommendedCollectionCallback) {

    companion object {
        /**
         * Attaches httpCallback to a client built on the application context; it runs once,
         * through the lazy memoryClient.
         */
        private fun createClient(task: RecommendedCollectionTask): MemoryClient {
            return MemoryClient(AppContextHolder.context.applicationContext).apply {
                setCallback(task.httpCallback)
            }
        }
    }

    // Time the last request was sent; used to report the request duration
    private var startTime: Long = 0

    private val httpCallback = object : MemoryCallback {
        override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
            AiMemoryLog.info(TAG, "onStream event: $event, data: $data")
            // Elapsed time since the latest send: a request sent at 1000 ms with a reply at 1450
            // ms gives 450, reported as "450". Each send overwrites startTime, so overlapping
            // requests all measure from the newest one.
            val duration = System.currentTimeMillis() - startTime
            val gson =
                GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
            val result = RecommendMatchResult::class.java.fromJson(gson, data)
            if (result != null) {
                // Nonzero codes reach reportError with the server's code and message embedded in
                // the text.
                when (result.code) {
                    // Delivery runs in a new Default-dispatcher coroutine, and null collections
                    // become an empty list.
                    0 -> {
                        CoroutineScope(Dispatchers.Default).launch {
                            callback.deliverCollections(
                                result.data.collections ?: emptyList(),
                                mapOf("duration" to duration.toString())
                            )
                        }
                    }

                    else -> callback.reportError(
                        result.code,
                        "error info: errorCode = ${result.code}, message = ${result.message}",
                        mapOf("duration" to duration.toString())
                    )
                }
            } else {
                // A reply that cannot be parsed is reported with code 1009 and still carries the
                // duration.
                callback.reportError(1009, "return data is null", mapOf("duration" to duration.toString()))
            }
        }

        // Transport failures use the same duration measure as parsed replies.
        override fun onError(errCode: Int, errMsg: String?): Boolean {
            val duration = System.currentTimeMillis() - startTime
            callback.reportError(errCode, errMsg, mapOf("duration" to duration.toString()))
            return true
        }
    }

    /**
     * Built on the first request, after httpCallback already exists.
     */
    private val memoryClient: MemoryClient by lazy {
        createClient(this)
    }

    fun requestRecommendMatch(
        requestId: String,
        content: MutableList<Tag>,
        recentChunk: MutableList<String>,
        myCollections: MutableList<Collection>,
        uninterestedCollections: MutableList<Collection>,
        recommendedCollections: MutableList<Collection>
    ) {
        val requestJson = RecommendMatchRequest(
            requestId,
            content,
            recentChunk,
            myCollections,
            uninterestedCollections,
            recommendedCollections
        ).toJson()
        AiMemoryLog.debug(TAG, "request = $requestJson")
        // Stamped after the JSON is built and logged, just before sending, so serialization time
        // is not counted in duration.
        startTime = System.currentTimeMillis()
        memoryClient.sendRequest(
            requestJson,
            "method_request_collection_recommended_match"
        )
    }
}
