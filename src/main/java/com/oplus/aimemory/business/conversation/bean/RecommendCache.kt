/*
 * Keeps recommendation strings in a mutable LinkedList beside a referMemoryList string and a
 * lastUsedIndex that starts at 0.
 */
package com.oplus.aimemory.business.conversation.bean

import androidx.annotation.Keep
import java.util.LinkedList

@Keep
data class RecommendCache(
    val recommends: LinkedList<String> = LinkedList(),
    var referMemoryList: String = "",
    /**
     * 记录最后一次获取的索引
     */
    var lastUsedIndex: Int = 0
)
