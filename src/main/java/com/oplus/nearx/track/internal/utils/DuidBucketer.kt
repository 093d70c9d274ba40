/*
 * Maps a duid to a bucket from 0 to 99999. Its hashCode is hashed by the shared Murmur3Hash, taken
 * modulo 100000 and made non-negative: -123456 gives -23456, then 23456. Any exception gives
 * bucket 0.
 */
package com.oplus.nearx.track.internal.utils

import kotlin.math.abs

object DuidBucketer {

    /**
     * Gets the duid bucket.
     *
     * @param duid The duid.
     * @return the duid bucket
     */
    fun getDuidBucket(duid: String): Int {
        return abs(
            try {
                ComponentLocator.getComponent().hash(duid.hashCode()).asInt() % 100000
            } catch (e: Exception) {
                0
            }
        )
    }
}
