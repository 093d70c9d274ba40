/*
 * Callback contract for memory cloud replies; onClosed has an empty default, so implementers
 * override it only when they need the end of a stream.
 */
package com.oplus.aimemory.foundation.aiclient.memoryclient

import com.oplus.aimemory.foundation.aibase.StringKeyValueStore

/**
 * Replies of a memory cloud request: streamed data, an error, and the end of the stream.
 */
interface MemoryCallback {

    fun onStream(data: String, event: String, extra: StringKeyValueStore? = null)

    /** Returns true when the error is handled. */
    fun onError(errCode: Int, errMsg: String?): Boolean

    fun onClosed() {
    }
}
