/*
 * Appends a feedback entry stamped with the current time to a JSON list. The list is stored in
 * shared preferences under the given key, and the whole list is read, extended and written back.
 */
package com.oplus.aimemory.business.settings

import com.google.gson.Gson
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.storage.SpHelper

fun appendFeedbackData(key: String, content: String) {
    try {
        val raw = SpHelper.getString(key = key, defValue = null)
        val gson = Gson()
        // A missing value parses to null, so a new list is started. Malformed JSON throws and is
        // logged, and the stored value is left unchanged.
        val list = gson.fromJson(raw, FeedbackDataListType().type)
            ?: mutableListOf<CollectInfoDisplayFragment.FeedbackData>()
        list.add(CollectInfoDisplayFragment.FeedbackData(System.currentTimeMillis(), content))
        SpHelper.putString(key = key, value = gson.toJson(list))
    } catch (e: Throwable) {
        AiMemoryLog.errorWithThrowable("CollectInfoDisplayFragment", "refactorMemory error", e)
    }
}
