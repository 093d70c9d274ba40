/*
 * Query filter. Both fields default to null, so a bare request sets neither a memory ID nor a
 * status.
 */
package com.oplus.aimemory.ability.memory.label

import androidx.annotation.Keep

@Keep
data class ALabelQueryMemoryStatusRequest(
    /**
     * 特定记忆 ID
     */
    val memoryId: String? = null,
    /**
     * 查询状态筛选
     */
    val status: Int? = null
)
