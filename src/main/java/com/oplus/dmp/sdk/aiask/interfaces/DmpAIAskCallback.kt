package com.oplus.dmp.sdk.aiask.interfaces

import android.os.Bundle
import com.oplus.dmp.sdk.aiask.AIAskState
import com.oplus.dmp.sdk.aiask.data.Reference

/**
 * AIAsk callback Interface
 *
 */
interface DmpAIAskCallback {
    /**
     * Every method has an empty default body, so an implementer overrides only the responses it
     * needs.
     */
    fun onReferenceResponse(
        queryId: String,
        references: List<Reference>,
    ) {}

    fun onResultResponse(
        queryId: String,
        content: String,
        isCompleted: Boolean,
    ) {}

    fun onSuggestQueryResponse(
        queryId: String,
        queries: List<String>,
    ) {}

    /**
     * Sniffing AIAsk query result.
     *
     * @param queryId the unique Id for a sniffing AIAsk query
     * @param result the result of a sniffing AIAsk query, structured as a bundle
     * @param needAiAsk whether the query needs AI ask
     */
    fun onSnifferAiAskResult(queryId: String, result: Bundle,  needAiAsk: Boolean
    ) {}

    /**
     * The state is star-projected, so a handler must check its concrete type before reading its
     * type parameters.
     */
    fun onAIAskStateChanged(state: AIAskState<*, *>) {}
}
