package com.oplus.aimemory.business.conversation.bean

import com.calvatro.DataBean

/**
 * No defaults: callers must pass both values, and msg may be null.
 */
@DataBean
data class SecurityCheckResult(
    val code: Int,
    val msg: String?
)
