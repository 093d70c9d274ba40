/*
 * Forwards each Boolean the collected flow emits, unchanged, to the fragment's handleAllLoaded.
 */
package com.oplus.aimemory.business.search

import kotlinx.coroutines.flow.FlowCollector

internal class AllLoadedCollector(private val fragment: SearchFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.handleAllLoaded(value)
    }

}
