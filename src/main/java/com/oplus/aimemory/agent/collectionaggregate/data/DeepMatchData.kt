/*
 * Deep-match payload holding a non-null title and a list of chunk strings.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep

@Keep
data class DeepMatchData(
    val title: String,
    val chunks: List<String>,
)
