/*
 * Passes the fragment's memoryId to the view model to revert it.
 */
package com.oplus.aimemory.business.detail

internal suspend fun MemoryDetailFragment.revertMemoryDetail() {
    viewModel.revertMemoryDetail(memoryId)
}
