/*
 * Holds a result code and request ID with the returned label-content card items.
 */
package com.oplus.aimemory.agent.memoryrefactor

data class CardInfoResult(
    val code: Int,
    val requestID: String,
    val cardInfo: List<CardItem>
)
