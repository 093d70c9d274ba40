/*
 * Holds a result code and request ID, with an entity list that may be null.
 */
package com.oplus.aimemory.agent.memoryrefactor

data class CombineDataEntityResult(
    val code: Int,
    val requestID: String,
    val combineEntityList: List<CombineDataEntity>? = null
)
