/*
 * Adapts an untyped flow into a flow of paged memory items by handing every source value to a
 * FetchDataMappedCollector built with the view model.
 */
package com.oplus.aimemory.business.detail

import androidx.paging.PagingData
import com.oplus.aimemory.db.bean.MemoryCoreField
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FetchDataMappedFlow(
    private val flow: Flow<Any>,
    private val model: MemoryCollectionDetailViewModel,
) : Flow<PagingData<MemoryCoreField>> {
    override suspend fun collect(collector: FlowCollector<PagingData<MemoryCoreField>>) {
        // Each collect subscribes to the source again, so nothing runs until a downstream
        // collector subscribes.
        flow.collect(FetchDataMappedCollector(collector, model))
    }

}
