/*
 * One labelled text entry in a card info result.
 */
package com.oplus.aimemory.agent.memoryrefactor

data class CardItem(
    val label: String,
    val content: String
)
