/*
 * Request carrying a request ID, a screenshot string and a data text string.
 */
package com.oplus.aimemory.agent.memoryrefactor

data class CombineEntityRequest(
    val requestID: String,
    val screenshot: String,
    val dataText: String
)
