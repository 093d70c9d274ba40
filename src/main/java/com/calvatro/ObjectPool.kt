/*
 * Keeps up to maxPoolSize released instances as a stack, so acquire returns the most recently
 * released one, or null when the pool is empty.
 */
package com.calvatro

class ObjectPool<T : Any>(maxPoolSize: Int) : ObjectPoolInterface<T> {
    private val items: Array<Any?>
    private var size = 0

    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        items = arrayOfNulls(maxPoolSize)
    }

    private operator fun contains(instance: T): Boolean {
        for (i in 0 until size) {
            if (items[i] === instance) {
                return true
            }
        }
        return false
    }

    override fun release(instance: T): Boolean {
        // The check compares by identity, and releasing an instance that is already pooled throws
        // IllegalStateException.
        check(!contains(instance)) { "Already in the pool!" }
        val s = size
        if (s < items.size) {
            items[s] = instance
            size = s + 1
            return true
        }
        // When the pool is full, the instance is not kept and the caller gets false.
        return false
    }

    override fun acquire(): T? {
        return if (size > 0) {
            val lastPooledIndex = size - 1
            @Suppress("UNCHECKED_CAST")
            val lastPooledItem = items[lastPooledIndex] as T
            // Clears the slot so the pool holds no reference to a handed-out instance.
            items[lastPooledIndex] = null
            size--
            lastPooledItem
        } else {
            null
        }
    }
}
