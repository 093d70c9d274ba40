/*
 * The closed set of states the memory list ViewModel pushes to the UI. Paged data and counts
 * travel as flows for the UI to collect, while DeleteFinish says which kind of item was removed.
 */
package com.oplus.aimemory.base

import androidx.paging.PagingData
import com.oplus.aimemory.base.model.CollectionDetailModel
import com.oplus.aimemory.db.bean.MemoryCoreField
import kotlinx.coroutines.flow.Flow

sealed interface MemoryListViewState {
    data class MemoriesUpdate(val dataFlow: Flow<PagingData<MemoryCoreField>>) : MemoryListViewState
    data class CollectionDetailUpdate(val model: CollectionDetailModel) : MemoryListViewState

    data class TotalCountUpdate(val totalCountFlow: Flow<Int>) : MemoryListViewState

    data class DeleteFinish(val type: DeleteType) : MemoryListViewState {
        enum class DeleteType {
            Memory, Collection
        }
    }

}
