package com.oplus.aimemory.ability.ai.memoryfragment

import com.calvatro.DataModel
import java.util.UUID

/**
 * Each instance gets a fresh random requestID unless the caller passes one.
 */
@DataModel
data class ExtractEntitiesRequest(
    var text: String,
    val requestID: String = UUID.randomUUID().toString(),
)
