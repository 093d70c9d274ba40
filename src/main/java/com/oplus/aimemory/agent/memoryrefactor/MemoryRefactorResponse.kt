/*
 * Reply pairing a request ID with a message string.
 */
package com.oplus.aimemory.agent.memoryrefactor

data class MemoryRefactorResponse(
    val requestID: String,
    val msg: String
)
