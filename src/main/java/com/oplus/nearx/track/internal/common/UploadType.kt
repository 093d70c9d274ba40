/*
 * Selects how soon an event is uploaded; value() gives the integer that is stored.
 */
package com.oplus.nearx.track.internal.common

/**
 * How an event is uploaded: at once, in timed batches, or in hashed batches; value() is the stored code.
 */
enum class UploadType(private val code: Int) {
    REALTIME(1),
    TIMING(2),
    HASH(3);

    fun value(): Int = code
}
