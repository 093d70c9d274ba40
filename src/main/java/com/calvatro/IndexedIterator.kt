/*
 * Iterates and removes by index: subclasses supply element access and removal, while the iterator
 * tracks position and size itself.
 */
package com.calvatro

import java.util.NoSuchElementException

abstract class IndexedIterator<T>(startingSize: Int) : MutableIterator<T> {

    private var size = startingSize
    private var position = 0
    private var removable = false

    protected abstract fun elementAt(index: Int): T
    protected abstract fun removeAt(index: Int)

    override fun hasNext(): Boolean = position < size

    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        val obj = elementAt(position++)
        removable = true
        return obj
    }

    override fun remove() {
        check(removable) { "Call next() before removing an element." }
        // Stepping position back assumes removeAt shifts later elements down. Example: after
        // next() returned index 0, remove() deletes index 0, and the next call reads the new
        // element at 0.
        removeAt(--position)
        size--
        removable = false
    }
}
