package com.oplus.aimemory.business.mainpage

import androidx.paging.PagingData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun MainMemoryListFragment.onPagingDataReceived(data: PagingData<BaseUIModel>) {
    // The first submission goes through at once, later ones wait briefly.
    if (this.isPendingLoad()) {
        // Each later submission waits 100 ms on the caller's context first.
        delay(100)
    } else {
        this.setPendingLoad(true)
    }
    // Submission always switches to the main dispatcher, whatever context the caller uses.
    withContext(Dispatchers.Main) { submitPagingData(data) }
}
