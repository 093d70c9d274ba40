/*
 * One shared object receives every reply the engine streams back for an AI-ask request and
 * forwards it to the single listener given in setUp. Because method and the listener live in the
 * object, a later setUp replaces the listener of an earlier request, and after tearDown replies
 * are dropped. One reply may produce several listener calls, always in the order state,
 * references, suggested queries, answer text.
 */
package com.oplus.dmp.sdk.aiask

import android.content.Intent
import android.os.Bundle
import com.oplus.dmp.sdk.aiask.data.ReferenceFactory
import com.oplus.dmp.sdk.aiask.interfaces.DmpAIAskCallback
import com.oplus.dmp.sdk.common.log.Logger

/**
 * Default result callback of the AI-ask abilities: turns each streamed reply of the engine into
 * state changes, answer text, references and suggested queries for the registered listener.
 */
object DmpAiAskResponseCallback : DmpResponseCallback() {
    private const val TAG = "DmpAiAskResponseCallback"

    private var method: String = ""
    private var aiAskCallback: DmpAIAskCallback? = null

    override fun onResult(code: Int, res: String?, extra: Bundle?) {
        Logger.d(TAG, "onResult $method code:$code result: $res")
        // Replies that arrive with no listener are only logged.
        val callback = aiAskCallback ?: return
        // A nonzero code is a failure of the whole call, and the extras are not read then.
        if (code != 0) {
            callback.onAIAskStateChanged(ExceptionState(code))
            return
        }
        if (extra == null) {
            return
        }
        // A reply without a query id reports it as an empty string.
        val queryId = extra.getString(AIAskManager.KEY_AI_SEARCH_QUERY_ID) ?: ""
        if (extra.containsKey(AIAskManager.KEY_AI_SEARCH_ERROR_CODE)) {
            val errorCode = extra.getInt(AIAskManager.KEY_AI_SEARCH_ERROR_CODE)
            // The default -1 means no progress was sent and becomes null; for example, a progress
            // of 40 is passed on as 40.
            val progress = extra.getInt(AIAskManager.KEY_AI_SEARCH_ERROR_CODE_PROGRESS, -1).takeIf { it != -1 }
            callback.onAIAskStateChanged(AIAskState.fromInt(errorCode).apply { this.progress = progress })
        }
        extra.getString(AIAskManager.KEY_AI_SEARCH_DOC_INFO)?.takeIf { it.isNotEmpty() }?.let { info ->
            @Suppress("DEPRECATION")
            val intents: List<Intent?>? = extra.getParcelableArrayList(AIAskManager.KEY_AI_SEARCH_ACTION_INTENTS)
            callback.onReferenceResponse(queryId, ReferenceFactory.createDatas(info, intents))
        }
        extra.getString("probeResult")?.takeIf { it.isNotEmpty() }?.let { probe ->
            callback.onSuggestQueryResponse(queryId, ReferenceFactory.createProbe(probe))
        }
        // A reply holding only the completion flag yields empty text, and one holding only text
        // counts as not completed.
        if (extra.containsKey(AIAskManager.KEY_AI_SEARCH_CONTENT) ||
            extra.containsKey(AIAskManager.KEY_AI_SEARCH_IS_COMPLETED)
        ) {
            callback.onResultResponse(
                queryId,
                extra.getString(AIAskManager.KEY_AI_SEARCH_CONTENT) ?: "",
                extra.getBoolean(AIAskManager.KEY_AI_SEARCH_IS_COMPLETED, false)
            )
        }
    }

    /**
     * method tags the logs; the listener gets every later result until [tearDown].
     */
    fun setUp(method: String, aiAskCallback: DmpAIAskCallback?): DmpAiAskResponseCallback {
        this.method = method
        this.aiAskCallback = aiAskCallback
        return this
    }

    fun tearDown() {
        aiAskCallback = null
    }
}
