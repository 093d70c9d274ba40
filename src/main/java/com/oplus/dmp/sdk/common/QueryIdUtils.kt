package com.oplus.dmp.sdk.common

/**
 * query id util code
 */
object QueryIdUtils {
    @JvmStatic
    fun getQueryId(): String {
        // The id is the current epoch time in milliseconds as decimal text. Two calls in the same
        // millisecond return the same id.
        return System.currentTimeMillis().toString()
    }
}
