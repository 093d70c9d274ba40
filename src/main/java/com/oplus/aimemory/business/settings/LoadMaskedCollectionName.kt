/*
 * Reads the newest collection name within the given time window, hides every character but the
 * first, and shows the result as the info content summary on the main thread.
 */
package com.oplus.aimemory.business.settings

import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.mask.RegexReplacer
import kotlinx.coroutines.withContext

internal suspend fun CollectInfoDisplayFragment.loadMaskedCollectionName(timestampAgo: Long, untilTimestamp: Long) {
    // A null from the repository is swapped for a string so masking always has input.
    val collectionName: String = CollectionRepository.getNewestCollectionName(timestampAgo, untilTimestamp) ?: ""
    AiMemoryLog.d("CollectInfoDisplayFragment", "collectionName:" + collectionName)
    // Keep the first character and replace the rest with '*'
    val maskedName: String = RegexReplacer(Regex("(.).*")) {
        val wholeMatch: String = it.groupValues[0]
        // Example: "Alice" keeps "A" and adds four stars, giving "A****".
        it.groupValues[1] + "*".repeat(wholeMatch.substring(1).length)
    }.mask(collectionName)
    // The preference is updated on the main thread, while the query runs in the caller's context.
    withContext(Dispatchers.Main) {
        infoContentPreference?.summary = maskedName
    }
}
