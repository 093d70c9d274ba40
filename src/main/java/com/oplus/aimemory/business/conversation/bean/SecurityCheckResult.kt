/*
 * Pairs an integer code with an optional message, and both values are read-only.
 */
package com.oplus.aimemory.business.conversation.bean

import androidx.annotation.Keep

@Keep
data class SecurityCheckResult(
    val code: Int,
    val msg: String?
)
