/*
 * Receives the outcome of a rerank request: either a parsed result or an error code and message.
 */
package com.oplus.aimemory.ability.ai.memoryrerank

interface RerankCallback {

    // 结果返回
    fun onResult(data: MemoryRerankResult?)

    // 错误返回
    fun onError(errCode: Int, errMsg: String?, extra: Any?)

}
