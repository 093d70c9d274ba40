/*
 * Holds the state of one chat message: its query, thinking and answer text, feedback flags,
 * reference and recommendation lists, timing values and animation flags; only id's siblings type
 * and query are read-only. As a data class its generated toString covers every primary-constructor
 * property, which ChatBeanDiffCallback compares.
 */
package com.oplus.aimemory.business.conversation.chat

import com.oplus.aimemory.agent.memorychat.MemoryChatResult
import com.oplus.aimemory.business.conversation.recommend.RecommendBean

/**
 * 通用的chat消息类
 * @param id chat对应的id
 * @param type chat的类型，用于分类
 */
data class ChatBean(
    var id: String,
    val type: Int = 0,
    val query: String = "",
    var isDeep: Boolean = false,
    var userUp: Boolean = false,
    var userDown: Boolean = false,
    var answerState: Int = 0,
    var thinkingContent: String = "",
    var answerContent: String = "",
    var thinkCostTime: Long = -1,
    var refreshFlag: Long = 0L,
    var referMemory: MutableList<String> = mutableListOf(),
    var memoryChatResult: MemoryChatResult? = null,
    var upCount: Int = 0,
    var onThinkScreenTimestamp: Long? = null,
    var onAnswerScreenTimestamp: Long? = null,
    var recommendQuery: MutableList<RecommendBean> = mutableListOf(),
    var needAnim: Boolean = false,
    var allAnimEnd: Boolean = false,
    var isThinkAnimateEnd: Boolean = false,
    var resumeCount: Int = 1,
    var isExpanded: Boolean = false,

    var selectRefer: Int = -1
) {
    /**
     * Copies every field of another ChatBean in constructor order; referMemory and recommendQuery
     * pass the same list instances, so changing those lists through the copy also changes the
     * source.
     */
    constructor(chatBean: ChatBean) : this(
        chatBean.id,
        chatBean.type,
        chatBean.query,
        chatBean.isDeep,
        chatBean.userUp,
        chatBean.userDown,
        chatBean.answerState,
        chatBean.thinkingContent,
        chatBean.answerContent,
        chatBean.thinkCostTime,
        chatBean.refreshFlag,
        chatBean.referMemory,
        chatBean.memoryChatResult,
        chatBean.upCount,
        chatBean.onThinkScreenTimestamp,
        chatBean.onAnswerScreenTimestamp,
        chatBean.recommendQuery,
        chatBean.needAnim,
        chatBean.allAnimEnd,
        chatBean.isThinkAnimateEnd,
        chatBean.resumeCount,
        chatBean.isExpanded,
        chatBean.selectRefer
    )
}
