/*
 * Carries the task ID that sendFetchRequest sends to the cloud.
 */
package com.oplus.aimemory.foundation.aibase

data class AsyncFetchRequest(
    val taskID: String
)
