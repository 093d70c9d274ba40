/*
 * Exposes a non-suspending memory count query on the MemoryRepository singleton as a
 * CoroutineScope extension, run directly on the caller's thread.
 */
package com.oplus.aimemory.business.detail

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.getAllMemoryCountBlock(): Int {
    // Example: a repository result of -1 becomes 0, while 42 is returned unchanged.
    run {
        // Memory count without the inbuilt source, clamped at zero.
        return 0.coerceAtLeast(
            MemoryRepository.getInstance(AppContextHolder.context)
                .getAllMemoryCountExceptDataSource(false, "inbuilt"),
        )
    }
}
