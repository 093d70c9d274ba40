/*
 * Query contract that narrows by key into a new query or lists items by key.
 */
package com.calvatro

interface KeyedQuery<T> {
    fun whereKey(key: String): KeyedQuery<T>
    fun listByKey(key: String): List<T>
}
