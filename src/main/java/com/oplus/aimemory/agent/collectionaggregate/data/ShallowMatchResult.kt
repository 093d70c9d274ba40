package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.DataModel

/**
 * data is nullable, so code and message can arrive without a payload.
 */
@DataModel
data class ShallowMatchResult(
    val code: Int,
    val message: String,
    val data: MatchData?
)
