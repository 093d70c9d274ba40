/*
 * Handles paging load-state changes. It forwards the state, waits until loading ends, then shows
 * or hides the empty view and reports the item count to the tab listener.
 */
package com.oplus.aimemory.business.mainpage

import android.view.View
import androidx.paging.CombinedLoadStates
import androidx.paging.awaitNotLoading
import com.oplus.aimemory.business.mainpage.adapter.MemoryPagingAdapter

internal suspend fun MainMemoryListFragment.updateMemoryListState(
    loadState: CombinedLoadStates,
    adapter: MemoryPagingAdapter
) {
    onLoadStateChanged(loadState)
    // Wait for the current load to finish before reading the item count
    adapter.loadStateFlow.awaitNotLoading()
    // When operation mode ends, the list also scrolls back to the top.
    if (operationModeOf) {
        setOperationMode(false)
        binding.cardRecyclerView.scrollToPosition(0)
    }
    val isEmpty = adapter.itemCount == 0
    binding.emptyGroup.visibility = if (isEmpty) View.VISIBLE else View.GONE
    binding.mainEmptyIcon.loadingView?.repeatCount = 0
    tabChangeListenerOf?.invoke(adapter.itemCount)
}
