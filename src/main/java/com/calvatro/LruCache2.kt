/*
 * A thin wrapper around an access-ordered LinkedHashMap: get and put move an entry to the end, so
 * entries() runs from least to most recently used; nothing is ever evicted.
 */
package com.calvatro

import java.util.LinkedHashMap

class LruCache2<K : Any, V : Any>(initialCapacity: Int, loadFactor: Float) {

    private val map = LinkedHashMap<K, V>(initialCapacity, loadFactor, true)

    fun entries(): Set<Map.Entry<K, V>> = map.entries

    fun get(key: K): V? = map[key]

    fun isEmpty(): Boolean = map.isEmpty()

    fun put(key: K, value: V): V? = map.put(key, value)

    fun remove(key: K): V? = map.remove(key)

}
