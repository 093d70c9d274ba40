/*
 * Submit response parsed from JSON, linking a request ID to its task.
 */
package com.oplus.aimemory.foundation.aibase

data class AsyncMemoryResponse(
    val code: Int,
    val requestID: String,
    val taskID: String? = null,
    val message: String? = null
)
