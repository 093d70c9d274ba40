/*
 * Carries an optional submit request and an optional fetch request; MemoryInsightAbility sends
 * whichever is non-null, submit first.
 */
package com.oplus.aimemory.agent.memoryinsight

import com.oplus.aimemory.foundation.aibase.AsyncFetchRequest

data class RecommendAbilityParams(
    /**
     * 记忆洞察请求，用于提交推荐任务
     */
    val memoryInsightRequest: MemoryInsightRequest? = null,
    /**
     * 异步请求体对象，用于拉取推荐结果
     */
    val asyncFetchInsightRequest: AsyncFetchRequest? = null
)
