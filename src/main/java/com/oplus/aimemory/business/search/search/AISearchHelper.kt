/*
 * Wraps the memory search so that an unavailable search service or a dead binder yields an empty
 * map instead of a failure.
 */
package com.oplus.aimemory.business.search.search

import android.os.DeadObjectException
import com.oplus.aimemory.ability.ai.search.SearchAbility
import com.oplus.aimemory.debug.AiMemoryLog

object AISearchHelper {

    @JvmStatic
    suspend fun search(query: String): Map<String, String> {
        val result = if (SearchAbility.isDmpAvailable()) {
            // A DeadObjectException means the remote binder process died; it is logged and turned
            // into an empty map, while other exceptions still reach the caller.
            try {
                SearchAbility.getMemoryIdMap(query)
            } catch (e: DeadObjectException) {
                AiMemoryLog.info("SearchManager", "Search Binder died: ${e.message}")
                mutableMapOf<String, String>()
            }
        } else {
            AiMemoryLog.info("SearchManager", "Search is not Available")
            mutableMapOf<String, String>()
        }
        return result
    }
}
