/*
 * Returns items through get; refresh is a separate call, and T may be nullable.
 */
package com.calvatro

interface ItemSource<T : Any?> {
    fun get(): List<T>
    fun refresh()
}
