/*
 * Summary reply tied to its request through requestID, which satisfies RequestIdentifiable;
 * summary and title may each be null.
 */
package com.oplus.aimemory.agent.collectionaggregate.data

import androidx.annotation.Keep
import com.oplus.aimemory.foundation.aibase.RequestIdentifiable

@Keep
data class CollectionSummaryResult(
    override val requestID: String,
    val summary: String?,
    val title: String?,
) : RequestIdentifiable
