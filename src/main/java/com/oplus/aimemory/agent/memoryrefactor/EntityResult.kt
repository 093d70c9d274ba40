/*
 * Pairs a request ID and numeric code with an optional entity list.
 */
package com.oplus.aimemory.agent.memoryrefactor

data class EntityResult(
    val requestID: String,
    val code: Int,
    val singleEntityList: List<SingleEntity>? = null
)
