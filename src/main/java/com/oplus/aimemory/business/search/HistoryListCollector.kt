/*
 * Passes each list of SearchHistory rows emitted by the collected flow straight to the fragment's
 * handleHistoryData.
 */
package com.oplus.aimemory.business.search

import com.oplus.aimemory.db.table.SearchHistory
import kotlinx.coroutines.flow.FlowCollector

internal class HistoryListCollector(private val fragment: SearchFragment) : FlowCollector<List<SearchHistory>> {
    override suspend fun emit(value: List<SearchHistory>) {
        fragment.handleHistoryData(value)
    }
}
