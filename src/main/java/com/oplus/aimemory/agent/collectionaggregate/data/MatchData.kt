package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.k71

/**
 * Holds chunk strings only, without the title DeepMatchData carries.
 */
@k71
data class MatchData(
    val chunks: List<String>,
)
