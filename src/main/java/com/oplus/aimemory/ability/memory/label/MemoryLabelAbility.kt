/*
 * Turns a label request object into an HTTP POST through MemoryClientImplHttp, and the outcome
 * reaches the supplied MemoryCallback instead of being returned. handleRequest serializes the
 * request with toJson and passes a method name chosen by the request's type. Submit and delete
 * requests also pass their own request id. Each call builds a new client and stores it in
 * pendingTask, replacing the client from any earlier call.
 */
package com.oplus.aimemory.ability.memory.label

import android.content.Context
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryClientImplHttp

class MemoryLabelAbility(private val context: Context, private val callback: MemoryCallback) {

    companion object {
        private const val TAG = "MemoryLabelAbility"
    }

    /**
     * Only the client created by the most recent handleRequest call is kept here.
     */
    private var pendingTask: MemoryClientImplHttp? = null

    /**
     * Always returns null. A submit request is sent after the first check and returns at once. A
     * delete request first logs a mismatch warning for the submit type, and a query request logs
     * two such warnings before it is sent.
     */
    fun handleRequest(params: Any?): Any? {
        AiMemoryLog.debug(TAG, "start memory-label task, request: ${params?.javaClass?.simpleName}")
        val aLabelRequestClient = MemoryClientImplHttp(context, callback)

        // Each request type is checked in turn; a type mismatch is only logged.
        if (params == null) {
            AiMemoryLog.error("IAbility", "params is null")
        } else if (params is ALabelSubmitRequest) {
            AiMemoryLog.debug(TAG, "request content: $params")

            aLabelRequestClient.process("POST", params.toJson(), "method_request_a_label_submit", params.requestID)
            pendingTask = aLabelRequestClient
            return null
        } else {
            AiMemoryLog.warn(
                "IAbility",
                "params is not match ,expected: ${ALabelSubmitRequest::class.java.name} actual:${params.javaClass}"
            )
        }

        if (params == null) {
            AiMemoryLog.error("IAbility", "params is null")
        } else if (params is ALabelDeleteRequest) {
            AiMemoryLog.debug(TAG, "request content: $params")

            aLabelRequestClient.process("POST", params.toJson(), "method_request_a_label_delete", params.requestId)
            pendingTask = aLabelRequestClient
            return null
        } else {
            AiMemoryLog.warn(
                "IAbility",
                "params is not match ,expected: ${ALabelDeleteRequest::class.java.name} actual:${params.javaClass}"
            )
        }

        if (params == null) {
            AiMemoryLog.error("IAbility", "params is null")
        } else if (params is ALabelQueryMemoryStatusRequest) {
            AiMemoryLog.debug(TAG, "request content: $params")

            // The query is the only request sent without a request id.
            aLabelRequestClient.process("POST", params.toJson(), "method_request_a_label_query_memory", null)
        } else {
            AiMemoryLog.warn(
                "IAbility",
                "params is not match ,expected: ${ALabelQueryMemoryStatusRequest::class.java.name} actual:${params.javaClass}"
            )
        }

        pendingTask = aLabelRequestClient
        return null
    }
}
