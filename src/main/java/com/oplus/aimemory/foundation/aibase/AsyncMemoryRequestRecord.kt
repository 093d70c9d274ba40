/*
 * Per-request state; nextQueryInterval is mutable because AsyncCloudAbility doubles it after each
 * fetch.
 */
package com.oplus.aimemory.foundation.aibase

interface AsyncMemoryRequestRecord {
    companion object {
        const val DELAY_3_MIN = 3 * 60 * 1000
    }

    val requestID: String
    var taskID: String?
    val timeStamp: Long
    val isSensitive: Boolean
    var nextQueryInterval: Long
}
