/*
 * Sends a cloud request described by methods, JSON body, request ID, action and extras.
 */
package com.oplus.aimemory.foundation.aibase

interface CloudRequestProcessor {
    fun process(
        requestMethod: String,
        jsonSource: String,
        method: String,
        requestID: String?,
        action: CloudAction? = null,
        extra: StringKeyValueStore? = null
    ): Int
}
