/*
 * Reports a memory insight result, or an error code, message and optional extra.
 */
package com.oplus.aimemory.agent.memoryinsight

interface MemoryInsightCallback {
    fun onSuccess(result: MemoryInsightResult)
    fun onError(code: Int, msg: String, extra: Any? = null)
}
