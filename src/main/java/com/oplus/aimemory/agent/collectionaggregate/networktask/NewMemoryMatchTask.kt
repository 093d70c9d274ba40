/*
 * Sends a collection fresh-match request through a `MemoryClient` and relays the streamed reply to
 * an `IdListCallback`. `requestFreshMatch` packs the request ID, collection briefs and memory
 * chunks into JSON and sends them under a fixed method name. On the first call the client is built
 * from the application context and the inner listener is registered on it. The listener parses
 * each stream payload and reports either the matched title IDs or an error code.
 */
package com.oplus.aimemory.agent.collectionaggregate.networktask

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.agent.collectionaggregate.callback.IdListCallback
import com.oplus.aimemory.agent.collectionaggregate.data.CollectionBrief
import com.oplus.aimemory.agent.collectionaggregate.data.MemoryDetailInfo
import com.oplus.aimemory.agent.collectionaggregate.data.NewMemoryMatchCollectionRequest
import com.oplus.aimemory.agent.collectionaggregate.data.NewMemoryMatchResult
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.ext.toJsonElement
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryClient

class NewMemoryMatchTask(callback: IdListCallback) {

    private val listener: MatchStreamListener = MatchStreamListener(callback)
    /**
     * Created lazily, so no client exists until the first `requestFreshMatch` call, and every
     * later request reuses it with the same listener.
     */
    private val memoryClient: MemoryClient by lazy {
        createMemoryClient()
    }

    private fun createMemoryClient(): MemoryClient {
        val context = AppContextHolder.context.applicationContext
        return MemoryClient(context).apply {
            setCallback(listener)
        }
    }

    fun requestFreshMatch(
        requestID: String,
        titles: List<CollectionBrief>,
        chunks: List<MemoryDetailInfo>
    ) {
        memoryClient.sendRequest(
            NewMemoryMatchCollectionRequest(requestID, titles, chunks).toJson(),
            "method_request_collection_fresh_match"
        )
    }

    private class MatchStreamListener(private val callback: IdListCallback) : MemoryCallback {
        override fun onStream(
            data: String,
            event: String,
            extra: StringKeyValueStore?,
        ) {
            AiMemoryLog.info(TAG, "onStream event: $event  data: $data")
            // parse the match result; a null result means the data could not be parsed
            data.toJsonElement<NewMemoryMatchResult>(true)?.also {
                // A parsed result with code 0 counts as success; any other code is passed on
                // unchanged with a fixed message.
                if (it.code == 0) {
                    // A missing data object or ID list still reports success, with an empty list.
                    val idList = it.data?.titleIDs ?: emptyList()
                    callback.onSuccess(idList)
                } else {
                    callback.onError(it.code, "network error")
                }
            } ?: run {
                // A payload that fails to parse is reported with the fixed code 1009.
                callback.onError(1009, "return error data")
            }
        }

        override fun onError(errCode: Int, errMsg: String?): Boolean {
            // Client-level errors are forwarded with their original code and message, and `true`
            // is returned after forwarding.
            callback.onError(errCode, errMsg)
            return true
        }
    }

    companion object {
        private const val TAG = "NewMemoryMatchTask"
    }
}
