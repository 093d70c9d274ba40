package com.oplus.aimemory.business.search

/**
 * Stores a fresh loadVisibleMemoriesFor result as labelResults, later compared by
 * ScrollIdleTrackTask.
 */
internal class ScrollLabelRefreshTask(private val fragment: SearchFragment) {
    suspend fun run() {
        fragment.labelResults = fragment.loadVisibleMemoriesFor()
    }

}
