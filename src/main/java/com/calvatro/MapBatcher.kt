/*
 * Feeds a map's keys to fetchBlock in batches of at most 999; unless isRelationCollection is set,
 * batch values start null and fetchBlock's results are copied back into the map.
 */
package com.calvatro

object MapBatcher {
    @Suppress("UNCHECKED_CAST")
    fun <K : Any, V> batchFetch(map: ArrayMap<K, V>, isRelationCollection: Boolean, fetchBlock: (ArrayMap<K, V>) -> Unit) {
        // Batches are limited to 999 entries
        var batch = ArrayMap<K, V>(999)
        var count = 0
        for (i in 0 until map.size) {
            batch.put(map.keyAt(i), if (isRelationCollection) map.valueAt(i) else null as V)
            count++
            if (count == 999) {
                fetchBlock(batch)
                if (!isRelationCollection) {
                    map.putAll(batch)
                }
                batch.clear()
                count = 0
            }
        }
        // Sends the remainder, so 2000 keys give batches of 999, 999 and 2.
        if (count > 0) {
            fetchBlock(batch)
            if (!isRelationCollection) {
                map.putAll(batch)
            }
        }
    }
}
