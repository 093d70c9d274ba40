/*
 * Deep-match reply carrying a status code, the request id, and data that may be null.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

@Keep
data class DeepMatchResult(
    val code: Int,
    val requestID: String,
    val data: DeepMatchData?,
)
