/*
 * Object pool whose acquire and release calls hold one private lock, so concurrent callers never
 * run the base pool's versions of these two calls at the same time.
 */
package com.calvatro

open class SynchronizedPool<T : Any>(maxPoolSize: Int) : ObjectPool<T>(maxPoolSize) {
    private val lock = Any()

    override fun release(instance: T): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): T? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}
