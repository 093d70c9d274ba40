/*
 * Collects integers from a flow and stores each one as the fragment's sessionCount, overwriting
 * the previous value.
 */
package com.oplus.aimemory.business.mainpage

import kotlinx.coroutines.flow.FlowCollector

class MoodIndexCollector(private val fragment: MainFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        applyMoodIndex(value)
    }

    suspend fun applyMoodIndex(index: Int) {
        fragment.sessionCount = index
    }
}
