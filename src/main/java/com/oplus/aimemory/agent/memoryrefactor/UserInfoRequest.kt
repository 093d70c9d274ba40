package com.oplus.aimemory.agent.memoryrefactor

import com.calvatro.KeepClass

/**
 * closeStatus has no default, so every request must set it.
 */
@KeepClass
data class UserInfoRequest (
    val closeStatus: Boolean
)
