/*
 * Builds a value once, on the first get, through double-checked locking; arguments passed to later
 * calls are ignored.
 */
package com.oplus.aimemory.utils

open class CachedValue<T, A>(
    private var creator: (A) -> T
) {
    @Volatile
    private var cachedValue: T? = null

    fun get(arg: A): T {
        return cachedValue ?: synchronized(this) {
            cachedValue ?: creator(arg).also { cachedValue = it }
        }
    }
}
