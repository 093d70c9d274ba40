/*
 * Turns recommendation parameters into memory insight HTTP calls. Each handleParams call builds a
 * fresh MemoryClientImplHttp from the stored context and callback. For a RecommendAbilityParams it
 * then posts a submit request, a fetch request, or both; null or other types are only logged. The
 * method always returns null.
 */
package com.oplus.aimemory.agent.memoryinsight

import android.content.Context
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.foundation.aibase.CloudAction
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryClientImplHttp

class MemoryInsightAbility(
    private val context: Context,
    private var callback: MemoryCallback
) {
    private var lastClient: MemoryClientImplHttp? = null
    fun handleParams(params: Any?): Any? {
        // A new client is made before the type check, so even null or mismatched params produce
        // one.
        val client = MemoryClientImplHttp(context, callback)
        when {
            params == null -> {
                AiMemoryLog.error("IAbility", "params is null")
            }

            params is RecommendAbilityParams -> {
                // If both requests are set, the submit goes before the fetch; the submit is keyed
                // by requestID and the fetch by taskID.
                params.memoryInsightRequest?.also {
                    client.process(
                        "POST",
                        it.toJson(),
                        "method_request_recommend",
                        it.requestID,
                        CloudAction.ACTION_SUBMIT
                    )
                }

                params.asyncFetchInsightRequest?.also {
                    client.process(
                        "POST",
                        it.toJson(),
                        "method_request_recommend",
                        it.taskID,
                        CloudAction.ACTION_FETCH,
                        null
                    )
                }
            }

            else -> AiMemoryLog.warn(
                "IAbility",
                "params is not match ,expected: ${RecommendAbilityParams::class.java.name} actual:${params.javaClass}"
            )
        }

        // Keeps only the latest call's client.
        lastClient = client
        return null
    }

    companion object
}
