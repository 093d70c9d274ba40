package com.oplus.dmp.sdk.aiask.interfaces

import android.content.Context
import android.os.Bundle
import com.oplus.dmp.sdk.aiask.AIAskState
import com.oplus.dmp.sdk.aiask.data.QueryIntent
import com.oplus.dmp.sdk.aiask.data.QueryScope
import com.oplus.dmp.sdk.aiask.data.Reference

/**
 * AI Ask service interface
 *
 */
interface DmpAIAskAgent {
    /**
     * SDK initialization
     *
     * @param context Context, android.content.Context
     */
    fun init(context: Context)

    /**
     * Unlike getAIAskState, this is not a suspend function and takes no Context.
     */
    fun getAIAskVersion(): Long

    /**
     * Get AI-Ask state.
     *
     * @return AIAskState a new instance of AIAskState.
     */
    suspend fun getAIAskState(context: Context): AIAskState<*, *>

    /**
     * SDK resource release
     */
    fun release()

    /**
     * Register AI Ask callback
     *
     * @param callback DmpAIAskCallback, [DmpAIAskCallback]
     */
    fun registerDmpAIAskCallback(callback: DmpAIAskCallback)

    /**
     * Unregister AI Ask callback
     *
     * @param callback DmpAIAskCallback, [DmpAIAskCallback]
     */
    fun unregisterDmpAIAskCallback(callback: DmpAIAskCallback?)

    /**
     * Start AIAsk
     *
     * @param queryId String, unique query ID
     * @param query String, user input query
     * @param queryScope QueryScope, data scopes the query searches
     * @param probeRound maximum number of probes allowed for the query
     * @param preferScope preferred data scope for the given query
     * @param queryIntent intent for the given query
     */
    fun startAIAsk(
        queryId: String,
        query: String,
        probeRound: Int = 0,
        queryScope: List<QueryScope> = QueryScope.values().toList(),
        preferScope: List<QueryScope> = listOf(),
        @QueryIntent queryIntent: String? = null
    )

    /**
     * Stop AIAsk
     *
     * @param queryId String, unique query ID
     */
    fun stopAIAsk(queryId: String): Boolean

    /**
     * Status update according to status code
     *
     * @param stateCode Int, see [AIAskState]
     */
    fun statusHandle(stateCode: Int)

    /**
     * Go to the reference destination
     *
     * @param reference see [Reference]
     * @param windowing whether to open the destination in windowing mode
     */
    fun jumpToDestination(reference: Reference, windowing: Boolean = false)

    /**
     * Check AI-Ask Variant.
     *
     */
    fun checkAIAskState()


    /**
     * Defaults queryScope to every QueryScope value, as startAIAsk does, but takes no probeRound,
     * preferScope or queryIntent. Its outcome type is the Bundle plus needAiAsk flag seen in
     * DmpAIAskCallback.onSnifferAiAskResult.
     */
    fun sniffingAIAsk(
        queryId: String,
        query: String,
        queryScope: List<QueryScope> = QueryScope.values().toList(),
    )

    fun traceEvent(bundle: Bundle)

    /**
     * Takes no windowing flag, unlike jumpToDestination.
     */
    fun shareReference(reference: Reference)
}
