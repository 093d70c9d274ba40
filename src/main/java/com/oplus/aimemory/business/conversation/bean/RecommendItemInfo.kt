/*
 * Pairs a recommended query string with its integer position as one immutable value.
 */
package com.oplus.aimemory.business.conversation.bean

import androidx.annotation.Keep

@Keep
data class RecommendItemInfo(
    val position: Int,
    val query: String
)
