/*
 * Deletes one collection by wrapping its id in a one-element list for the repository's batch
 * update, then posts DeleteFinish with type Collection so the view can react.
 */
package com.oplus.aimemory.business.detail

import com.oplus.aimemory.base.MemoryListViewState
import com.oplus.aimemory.db.repository.impl.CollectionRepository

internal fun MemoryCollectionDetailViewModel.deleteCollectionTask(collectionId: String) {
    CollectionRepository.batchUpdateDeleteCollectionByIds(
        collectionIds = listOf(collectionId)
    )
    setViewState(MemoryListViewState.DeleteFinish(MemoryListViewState.DeleteFinish.DeleteType.Collection))
}
