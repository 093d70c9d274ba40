/*
 * Sends an intent-recognition query string through a MemoryClient and turns its streamed replies
 * into callback calls. The client is built lazily on first use and wired to streamListener. That
 * listener parses each stream payload as IntentRecognizeResult and passes it to callback.onResult,
 * or passes null if the JSON is bad, while errors go to callback.onError. Call
 * requestIntentRecognize for each query and release when done.
 */
package com.oplus.aimemory.ability.ai.intentrecognize

import android.content.Context
import com.google.gson.GsonBuilder
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryClient

class IntentRecognizeAbility(
    private val context: Context,
    private val callback: IntentRecognizeCallback
) {

    private fun createClient(): MemoryClient {
        val client = MemoryClient(context)
        client.setCallback(streamListener)
        return client
    }

    /**
     * Lazy creation matters: streamListener is initialized after this line, so building the client
     * eagerly would register a null listener.
     */
    private val clientLazy = lazy { createClient() }
    private val client: MemoryClient by clientLazy

    private val streamListener = object : MemoryCallback {
        override fun onClosed() {
            super.onClosed()
        }

        override fun onError(errCode: Int, errMsg: String?): Boolean {
            AiMemoryLog.error(TAG, "$errCode $errMsg")
            callback.onError(errCode, errMsg, null)
            return true
        }

        override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
            AiMemoryLog.debug(TAG, "onStream data:$data event:$event")
            var result: IntentRecognizeResult? = null
            val gson = GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
            try {
                result = gson.fromJson(data, IntentRecognizeResult::class.java)
            } catch (e: Exception) {
                AiMemoryLog.error(
                    "GsonExt",
                    "type:${IntentRecognizeResult::class.java.name} toJsonElement error,",
                    e
                )
            }
            AiMemoryLog.info(TAG, "onStream result:$result")
            // Called even when parsing failed, so the callback receives null for malformed data.
            callback.onResult(result)
        }
    }

    fun release() {
        // Reading client here creates it if no request was made before.
        client.release()
    }

    /**
     * Only a String is forwarded. Returns Unit after sending, or null for null or non-String
     * params, which are logged.
     */
    fun requestIntentRecognize(params: Any?): Any? {
        if (params == null) {
            AiMemoryLog.error("IAbility", "params is null")
            return null
        }
        when (params) {
            is String -> {
                AiMemoryLog.instance.verboseLong(
                    TAG,
                    "requestIntentRecognize params:$params"
                )
                client.requestIntentRecognize(params)
                return Unit
            }

            else -> {
                AiMemoryLog.warn(
                    "IAbility",
                    "params is not match ,expected: ${String::class.java.name} actual:${params.javaClass}"
                )
            }
        }
        return null
    }

    companion object {
        private const val TAG = "IntentRecognizeAbility"
    }
}
