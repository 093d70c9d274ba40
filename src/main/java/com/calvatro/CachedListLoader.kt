/*
 * Answers list queries from a string-keyed cache and runs the request action only when the stored
 * key is missing from the cache. whereKey sets that key and returns the same object, so calls
 * chain as whereKey then listByKey.
 */
package com.calvatro

import java.util.concurrent.ExecutorService

class CachedListLoader<T : Any>(
        private val cacheCore: HeaderMap<T>,
        private val requestAction: () -> List<T>,
        private var executor: ExecutorService
) : KeyedQuery<T> {

    private var key = ""

    private val hasKey: Boolean
        get() {
            return key.isNotEmpty()
        }

    override fun whereKey(key: String): KeyedQuery<T> {
        this.key = key
        return this
    }

    /**
     * Uses the key saved by whereKey, not this parameter. If no key has been set, the result is an
     * empty list.
     */
    override fun listByKey(key: String): List<T> {
        return when {
            hasKey && cacheCore.containsKey(this.key) -> cacheCore[this.key]
            hasKey && !cacheCore.containsKey(this.key) -> {
                val list = requestAction()
                // Empty results are not stored, so the next call for this key runs the request
                // again.
                if (!list.isNullOrEmpty()) {
                    cacheCore.put(this.key, list)
                }
                cacheCore[this.key]
            }
            else -> emptyList()
        }
    }

}
