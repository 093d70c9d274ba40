/*
 * Carries content for a security check, with request ID and business type.
 */
package com.oplus.aimemory.agent.memorychat

data class MemorySecurityCheckRequest(
    val requestID: String,
    val bizType: String,
    val checkContent: String
)
