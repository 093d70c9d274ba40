/*
 * Collects scroll state values; for each one it refreshes the preview rect when a preview fragment
 * is attached, then marks the children as exposed.
 */
package com.oplus.aimemory.business.detail

import com.calvatro.FlowCollector

internal class ScrollStateCollector<T>(
    private val fragment: MemoryDetailFragment,
) : FlowCollector<T> {

    private suspend fun handleScrollState(it: Int) {
        val previewFragment = fragment.previewFragment
        if (previewFragment != null && previewFragment.isAdded) {
            fragment.updatePreviewRect()
        }
        fragment.setChildrenExposure(true)
    }

    override suspend fun emit(value: T) {
        // A value that is not a Number throws ClassCastException.
        handleScrollState((value as Number).toInt())
    }
}
