/*
 * Sends a rerank request string to a MemoryClient and relays the client's answers to a
 * RerankCallback. The client is built on the first String request, with the internal listener
 * attached, and that one instance serves every later request. Errors are logged and forwarded with
 * no extra data. Streamed chunks are parsed as MemoryRerankResult only when they contain the
 * sorted_memory_id_list key; any other chunk is only logged.
 */
package com.oplus.aimemory.ability.ai.memoryrerank

import android.content.Context
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.fromJson
import com.oplus.aimemory.foundation.aibase.StringKeyValueStore
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryCallback
import com.oplus.aimemory.foundation.aiclient.memoryclient.MemoryClient

class MemoryRerankAbility(private val context: Context, private val callback: RerankCallback) {

    private val listener = object : MemoryCallback {
        override fun onError(errCode: Int, errMsg: String?): Boolean {
            AiMemoryLog.error(
                "MemoryAbility",
                "$errCode $errMsg"
            )
            callback.onError(errCode, errMsg, null)
            return true
        }

        override fun onStream(data: String, event: String, extra: StringKeyValueStore?) {
            AiMemoryLog.d("MemoryAbility", "onStream data:$data event:$event")
            // 检查是否包含排序记忆结果
            if (data.contains("sorted_memory_id_list")) {
                // The key check above is a plain substring test on the raw chunk text, not a check
                // of a parsed JSON field.
                val result = data.fromJson<MemoryRerankResult>()
                AiMemoryLog.info("MemoryAbility", "onStream result:$result")
                callback.onResult(result)
            }
        }
    }

    // 客户端
    private val clientLazy by lazy {
        // Passes this ability so the companion function can reach the private context and
        // listener; the lazy delegate creates the client once.
        createClient(this)
    }

    private fun getClient(): MemoryClient {
        return clientLazy
    }

    /**
     * Only a non-null String is forwarded; null and other types are logged and dropped. Every path
     * returns null, and results arrive later through the callback.
     */
    fun handleRequest(params: Any?): Any? {
        if (params == null) {
            AiMemoryLog.error("IAbility", "params is null")
            return null
        }
        if (params is String) {
            AiMemoryLog.verbose("MemoryAbility", "requestMemoryRerank params:$params")
            getClient().requestMemoriesRerank(params)
        } else {
            AiMemoryLog.warn("IAbility", "params is not match ,expected: ${String::class.java.name} actual:${params::class.java}")
        }
        return null
    }

    companion object {
        private fun createClient(abilty: MemoryRerankAbility): MemoryClient {
            return MemoryClient(abilty.context).apply {
                setCallback(abilty.listener)
            }
        }
    }
}
