package com.oplus.aimemory.business.detail

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.getAllMemoryCountBlock(): Int {
    run {
        // Total memory count minus the inbuilt-source count, clamped at zero; e.g. 5 total and 7
        // inbuilt gives 0.
        return 0.coerceAtLeast(
            MemoryRepository.getInstance(AppContextHolder.context).getMemoryCount(false) -
                    (MemoryRepository.getInstance(AppContextHolder.context)
                        .getMemoryCountBySource(false, "inbuilt")),
        )
    }
}
