/*
 * Suspending bridge that hands a paging snapshot to the fragment's paging adapter.
 */
package com.oplus.aimemory.business.mainpage

import androidx.paging.PagingData

internal suspend fun MainMemoryListFragment.submitPagingData(data: PagingData<BaseUIModel>) {
    this.getPagingAdapterOf().submitData(data)
}
