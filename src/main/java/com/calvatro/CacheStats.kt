/*
 * Extends StatsSource with elapsed milliseconds and an integer size query.
 */
package com.calvatro

interface CacheStats : StatsSource {
    fun getElapsedMillis(): Long
    fun getSize(): Int
}
