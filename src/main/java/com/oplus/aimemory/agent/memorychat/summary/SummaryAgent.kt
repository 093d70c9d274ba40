/*
 * Wraps a list of dialog rounds for summarising: each requestSummary call tags them with a fresh
 * random UUID, sends the JSON through a shared MemoryClient, and passes every parsed streamed
 * SummaryResult to the constructor callback.
 */
package com.oplus.aimemory.agent.memorychat.summary

import android.content.Context
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.fromJson
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryClient
import java.util.UUID

/**
 * 会话摘要生成Client
 */
class SummaryAgent(
    private val context: Context,
    val callback: (SummaryResult) -> Unit,
) {
    /**
     * Built on the first requestSummary call and reused by every later call.
     */
    private val client: MemoryClient by lazy { MemoryClient(context) }

    fun requestSummary(dialogSessions: List<DialogSession>) {
        val requestId: String = UUID.randomUUID().toString()
        val request = SummaryRequest(requestId, dialogSessions)
        client.requestSessionSummary(request.toJson(), object : MemoryCallback {
            override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
                // Each stream event is parsed on its own, so the callback can fire several times
                // per request, or never if every event fails to parse.
                val result: SummaryResult? = fromJson(data)
                if (result == null) {
                    AiMemoryLog.warn(TAG, "onError result is null,data:$data")
                    return
                }
                callback.invoke(result)

            }

            override fun onError(errCode: Int, errMsg: String?): Boolean {
                AiMemoryLog.warn(TAG, "onError $errCode $errMsg")
                return true
            }

        })
    }

    companion object {
        private const val TAG = "SummaryAgent"
    }

}
