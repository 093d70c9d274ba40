/*
 * Carries a single required Boolean, closeStatus, as its only field.
 */
package com.oplus.aimemory.agent.memoryrefactor

import androidx.annotation.Keep

@Keep
data class UserInfoRequest (
    val closeStatus: Boolean
)
