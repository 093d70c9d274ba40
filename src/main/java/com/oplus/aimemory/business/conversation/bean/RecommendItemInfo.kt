package com.oplus.aimemory.business.conversation.bean

import com.calvatro.KeepClass

/**
 * Pairs a recommended query with its position; nothing here checks the range.
 */
@KeepClass
data class RecommendItemInfo(
    val position: Int,
    val query: String
)
