/*
 * Passes the fragment's memoryId to the view model for deletion.
 */
package com.oplus.aimemory.business.detail

internal suspend fun MemoryDetailFragment.deleteMemoryDetail() {
    viewModel.deleteMemoryDetail(memoryId)
}
