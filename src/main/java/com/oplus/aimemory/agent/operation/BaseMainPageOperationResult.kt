/*
 * Holds the code, message and success flag parsed from a report reply.
 */
package com.oplus.aimemory.agent.operation

data class BaseMainPageOperationResult(
    var code: Int,
    var msg: String,
    var success: Boolean
)
