/*
 * Wraps a status code and message around nullable MatchData.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

@Keep
data class ShallowMatchResult(
    val code: Int,
    val message: String,
    val data: MatchData?
)
