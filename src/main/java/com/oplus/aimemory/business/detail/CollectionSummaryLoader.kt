package com.oplus.aimemory.business.detail

import com.oplus.aimemory.db.bean.SummaryFlowData
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import kotlinx.coroutines.CoroutineScope

internal class CollectionSummaryLoader(
    private val collectionSummary: (SummaryFlowData) -> Unit,
    private val collectionId: String?,
) {

    fun CoroutineScope.invoke() {
        // A null collectionId is passed to the repository as is; only summaryFlowData reaches the
        // callback.
        collectionSummary(
            CollectionRepository.getCollectionSummaryWithTime(collectionId).summaryFlowData
        )
    }
}
