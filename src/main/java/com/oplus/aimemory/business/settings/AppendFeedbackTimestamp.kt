/*
 * Appends the current time in milliseconds to a comma-separated string stored in shared
 * preferences under the given key, and starts a new string when nothing is stored.
 */
package com.oplus.aimemory.business.settings

import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.storage.SpHelper

fun appendFeedbackTimestamp(key: String) {
    try {
        val raw = SpHelper.getString(key = key, defValue = null)
        // Stored "100,200" becomes "100,200,now". An empty stored string splits into one empty
        // element, so the result starts with a comma.
        val tsList = raw?.split(",")?.toMutableList() ?: mutableListOf()
        tsList.add(System.currentTimeMillis().toString())
        SpHelper.putString(key = key, value = tsList.joinToString(","))
    } catch (e: Throwable) {
        AiMemoryLog.errorWithThrowable("CollectInfoDisplayFragment", "refactorMemory error", e)
    }
}
