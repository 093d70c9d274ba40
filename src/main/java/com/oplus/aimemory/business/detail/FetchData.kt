/*
 * Pushes collection detail models into the view state and the analysis status flow, and passes
 * each paging item through PagerDataFilterTransform before it reaches the list.
 */
package com.oplus.aimemory.business.detail

import androidx.paging.PagingData
import androidx.paging.map
import com.oplus.aimemory.base.MemoryListViewState
import com.oplus.aimemory.base.model.CollectionDetailModel
import com.oplus.aimemory.db.bean.MemoryCoreField
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map

internal suspend fun MemoryCollectionDetailViewModel.fetchData(
    detailModelFlow: Flow<CollectionDetailModel>,
) {
    // collectLatest cancels unfinished handling of an older model when a newer one arrives; the
    // view state is set before analysisStatusFlow, so observers of the status see it after the
    // detail update.
    detailModelFlow.collectLatest {
        setViewState(MemoryListViewState.CollectionDetailUpdate(it))
        analysisStatusFlow.value = it.status
    }
}

internal fun MemoryCollectionDetailViewModel.mapPagingData(source: Flow<PagingData<MemoryCoreField>>): Flow<PagingData<MemoryCoreField>> {
    return source.map {
        // A new PagerDataFilterTransform bound to this view model is built for every item.
        it.map { field -> PagerDataFilterTransform(this)(field) }
    }
}
