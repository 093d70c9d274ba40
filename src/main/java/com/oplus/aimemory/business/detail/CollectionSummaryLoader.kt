/*
 * Looks up a collection's stored summary by id and passes it, possibly null, to the callback on
 * the caller's thread.
 */
package com.oplus.aimemory.business.detail

import com.oplus.aimemory.db.bean.SummaryFlowData
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.getCollectionSummaryTask(
    collectionId: String,
    collectionSummary: (SummaryFlowData?) -> Unit,
) {
    run {
        // Only the second element of the returned pair is used; the first is dropped.
        collectionSummary(
            CollectionRepository.getCollectionSummaryWithTime(collectionId).second
        )
    }
}
