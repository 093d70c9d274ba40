/*
 * Caches the stores a backend loads, keyed by name; getOrLoad calls load only on a cache miss and
 * caches only non-null results, so a null load is retried on the next call.
 */
package com.oplus.okvrw.base

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

abstract class KVBackend<T : KVStore>(val context: Context) {
    private val cache = ConcurrentHashMap<String, T>()

    abstract fun isAvailable(): Boolean

    abstract fun load(name: String, settings: KVSettings): T?

    fun getOrLoad(name: String, settings: KVSettings): T? {
        return cache[name] ?: load(name, settings)?.also {
            cache[name] = it
        }
    }
}
