/*
 * Keeps one TraceSettingStore per productId for the whole process, holding it weakly so it can be
 * garbage collected once no caller keeps it; the next request then builds a fresh one.
 */
package com.heytap.okhttp

import com.heytap.okhttp.trace.TraceSettingStore
import com.calvatro.Logger3
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object TraceSettingCache {

    private val cache: ConcurrentHashMap<String, WeakReference<TraceSettingStore>> by lazy {
        ConcurrentHashMap<String, WeakReference<TraceSettingStore>>()
    }

    fun getOrCreateStore(productId: String, logger: Logger3?): TraceSettingStore {

        // Blank ids fail with IllegalArgumentException.
        require(productId.isNotBlank()) { "productId can not be blank!" }

        val exists = cache[productId]?.get()
        if (exists != null) {
            return exists
        }

        // The logger is used only here, so a cached store keeps the logger it was first built
        // with.
        val newStore = TraceSettingStore(logger)
        cache[productId] = WeakReference<TraceSettingStore>(newStore)
        return newStore
    }
}
