/*
 * Match payload holding only a list of chunk strings.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

@Keep
data class MatchData(
    val chunks: List<String>,
)
