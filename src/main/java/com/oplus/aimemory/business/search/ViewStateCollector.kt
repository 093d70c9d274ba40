/*
 * Hands each SearchViewState emitted by the collected flow to the fragment's handleViewState, one
 * call per emitted state.
 */
package com.oplus.aimemory.business.search

import com.oplus.aimemory.business.search.model.SearchViewState
import kotlinx.coroutines.flow.FlowCollector

internal class ViewStateCollector(private val fragment: SearchFragment) : FlowCollector<SearchViewState> {
    override suspend fun emit(value: SearchViewState) {
        fragment.handleViewState(value)
    }

}
