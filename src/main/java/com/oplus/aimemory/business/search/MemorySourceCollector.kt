/*
 * Passes each emitted list of Source values to the fragment's handleMemorySource, one call per
 * emission.
 */
package com.oplus.aimemory.business.search

import com.oplus.aimemory.db.bean.Source
import kotlinx.coroutines.flow.FlowCollector

internal class MemorySourceCollector(private val fragment: SearchFragment) : FlowCollector<List<Source>> {
    override suspend fun emit(value: List<Source>) {
        fragment.handleMemorySource(value)
    }
}
