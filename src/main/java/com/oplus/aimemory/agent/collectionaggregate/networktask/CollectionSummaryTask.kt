/*
 * Streams a cloud-generated title and summary for a collection and reports each partial result to
 * a ResultCallback. requestSummary stores the previous SummaryFlowData and the refresh option,
 * then sends the request through a lazily created MemoryClient that has streamListener attached.
 * In each streamed message, title deltas replace the title and summary deltas are appended to a
 * shared buffer, which is then unmasked as a whole. The refresh option can keep the earlier
 * summary or title, and a summaryEnd chunk turns the update into onSuccess.
 */
package com.oplus.aimemory.agent.collectionaggregate.networktask

import com.google.gson.GsonBuilder
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.ability.safe.datamask.DataMaskAbility
import com.oplus.aimemory.agent.collectionaggregate.data.CollectionSummaryRequest
import com.oplus.aimemory.agent.collectionaggregate.data.MemoryInfo
import com.oplus.aimemory.agent.collectionaggregate.data.MemorySummaryFlow
import com.oplus.aimemory.db.bean.SummaryFlowData
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.foundation.aibase.AICouldEvent
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryClient
import com.oplus.aimemory.task.ResultCallback

/**
 * Title, text type and summary buffer persist across every onStream call on this instance;
 * requestSummary does not clear them.
 */
class CollectionSummaryTask constructor(private val callback: ResultCallback<SummaryFlowData>) {

    private var summaryFlowData: SummaryFlowData? = null
    private var title = ""
    private val summaryBuffer = StringBuffer()
    private var textType: String? = ""
    private var originalTitle = ""
    private val dataMaskAbility: DataMaskAbility = DataMaskAbility.getOrCreate()
    /**
     * Stays -1 until requestSummary runs, so before that neither restore branch below matches.
     */
    private var refreshOpt = -1
    private val streamListener = object : MemoryCallback {

        override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
            // The finished event carries no delta to parse; completion is signalled instead by
            // summaryEnd on a summary chunk.
            val isFinish = event == AICouldEvent.EVENT_SSE_MESSAGE_FINISHED.value
            if(isFinish) {
                AiMemoryLog.debugWithThrowable(TAG, "onStream messageFinished ${data}")
                return
            }
            val gson =
                GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
            // Parse failures are logged and become null, so the else branch below reports them as
            // error 1003 with the raw data.
            val memorySummaryFlow: MemorySummaryFlow? = try {
                gson.fromJson(data, MemorySummaryFlow::class.java)
            } catch (e: Exception) {
                AiMemoryLog.errorWithThrowable("GsonExt", "type:${MemorySummaryFlow::class.java.name} toJsonElement error,", e)
                null
            }

            if (memorySummaryFlow != null) {
                textType = memorySummaryFlow.textType
                var isEnd = false
                memorySummaryFlow.choices?.forEach { summaryFlow ->
                    if (summaryFlow.delta.type == "title") {
                        title = summaryFlow.delta.content ?: ""
                        AiMemoryLog.debugLazy(TAG) { "onStream title length = ${title.length}" }
                    } else if (summaryFlow.delta.type == "summary") {
                        if (summaryBuffer.isEmpty())
                            AiMemoryLog.debugLazy(TAG) { "onStream summary first length = ${summaryFlow.delta.content?.length}" }
                        if (summaryFlow.delta.summaryEnd == true) {
                            AiMemoryLog.debugLazy(TAG) { "onStream summary last length = ${summaryFlow.delta.content?.length}" }
                            isEnd = true
                        }
                        summaryBuffer.append(summaryFlow.delta.content ?: "")
                    }
                }
                // Unmasking runs on the full accumulated text each time, not only on the new
                // delta.
                if (summaryBuffer.isNotEmpty()) {
                    setMaskedSummary(
                        dataMaskAbility.unmask(
                            originalTitle,
                            summaryBuffer.toString()
                        )
                    )
                }
                // Option 1 restores the previous summary, option 3 the previous title
                summaryFlowData?.run {
                    // For example, with refreshOpt 1 and a previous summary "A", any streamed
                    // summary text is discarded and "A" is sent with the newly streamed title;
                    // with 3 the previous title is sent with the new summary. Other values leave
                    // the streamed result as is.
                    when (refreshOpt) {
                        1 -> setMaskedSummary(summary.toString())
                        3 -> { this@CollectionSummaryTask.title = this.title }
                    }
                }
                val summaryData = SummaryFlowData(textType, title, summaryBuffer)
                // isEnd is true only if a summary delta in this message had summaryEnd set;
                // title-only messages always go to onData.
                if (isEnd) {
                    callback.onSuccess(summaryData)
                } else {
                    callback.onData(summaryData)
                }
            } else {
                AiMemoryLog.error(TAG, "onRecommendResponse, cloud return error message:$data")
                callback.onError(1003, "$ERR_CLOUD:$data")
            }
        }

        // Client errors reach the ResultCallback with the client's own code and message.
        override fun onError(errCode: Int, errMsg: String?): Boolean {
            callback.onError(errCode, errMsg)
            return true
        }
    }
    /**
     * Built on the first requestSummary call, so the listener is attached before any request is
     * sent.
     */
    private val client : MemoryClient by lazy { createClient() }

    private fun createClient(): MemoryClient {
        val clientTemp = MemoryClient(AppContextHolder.getContext().applicationContext)
        clientTemp.setCallback(streamListener)
        return clientTemp
    }

    private fun setMaskedSummary(unMask: String) {
        summaryBuffer.setLength(0)
        summaryBuffer.append(unMask)
    }

    fun requestSummary(
        summaryFlowData: SummaryFlowData?,
        requestID: String,
        collectionName: String,
        refreshOpt: Int,
        memoryList: MutableList<MemoryInfo>,
    ) {
        this.summaryFlowData = summaryFlowData
        this.refreshOpt = refreshOpt
        client.sendRequestWithClient(
            CollectionSummaryRequest(requestID, collectionName, refreshOpt, memoryList).toJson(),
            CLOUD_METHOD_SUMMARY
        )
    }

    companion object {
        private const val TAG = "CollectionSummaryTask"
        private const val CLOUD_METHOD_SUMMARY = "method_request_collection_summary"
        private const val ERR_CLOUD = "cloud error"
    }
}
