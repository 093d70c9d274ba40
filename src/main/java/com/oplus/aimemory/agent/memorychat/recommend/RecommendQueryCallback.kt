/*
 * Receives either a parsed recommendation result or an error code with a message.
 */
package com.oplus.aimemory.agent.memorychat.recommend

interface RecommendQueryCallback {
    fun onResult(result: RecommendQueryResult)
    fun onError(code: Int, msg: String?, extra: Any? = null)
}
