package com.oplus.aimemory.agent.memoryinsight

import androidx.annotation.Keep

/**
 * 摘要信息
 */
@Keep
data class Summary(
    /**
     * 摘要标题
     */
    val title: String,
    /**
     * 摘要简介
     */
    val briefContent: String,
    /**
     * 摘要内容
     */
    val content: String,
    /**
     * 摘要类型
     */
    val type: String? = null
)
