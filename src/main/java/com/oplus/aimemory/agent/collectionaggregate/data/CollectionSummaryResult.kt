package com.oplus.aimemory.agent.collectionaggregate.data

import com.calvatro.k71
import com.oplus.aimemory.foundation.aibase.RequestIdentifiable

/**
 * requestID implements RequestIdentifiable; summary and title may both be null.
 */
@k71
data class CollectionSummaryResult(
    override val requestID: String,
    val summary: String?,
    val title: String?,
) : RequestIdentifiable
