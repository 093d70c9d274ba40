/*
 * Holds text for entity extraction, with a random-UUID request ID by default.
 */
package com.oplus.aimemory.ability.ai.memoryfragment

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class ExtractEntitiesRequest(
    var text: String,
    val requestID: String = UUID.randomUUID().toString(),
)
