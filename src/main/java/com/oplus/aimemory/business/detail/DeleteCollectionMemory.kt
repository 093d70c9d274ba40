/*
 * Removes memories from a collection, either all of them or only the given ids, then posts
 * DeleteFinish with type Memory so the view learns the deletion finished.
 */
package com.oplus.aimemory.business.detail

import com.oplus.aimemory.base.MemoryListViewState
import com.oplus.aimemory.db.repository.impl.CollectionRepository

internal fun MemoryCollectionDetailViewModel.deleteCollectionMemoryTask(
    isAllSelected: Boolean,
    collectionId: String,
    memoryIds: List<String>,
) {
    // When everything is selected, memoryIds is ignored and the whole collection's memory links
    // are updated.
    if (isAllSelected) {
        CollectionRepository.updateDeleteAllCrossMemoryIdByCollectionId(
            collectionIds = listOf(collectionId),
        )
    } else {
        CollectionRepository.updateDeleteCollectionMemoryIds(
            collectionId = collectionId,
            crossMemoryIds = memoryIds
        )
    }
    setViewState(MemoryListViewState.DeleteFinish(MemoryListViewState.DeleteFinish.DeleteType.Memory))
}
