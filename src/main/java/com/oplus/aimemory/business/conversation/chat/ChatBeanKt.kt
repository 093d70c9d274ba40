/*
 * Turns stored conversation records into answer-row ChatBeans and removes the row suffixes to get
 * back the shared conversation id.
 */
package com.oplus.aimemory.business.conversation.chat

import com.oplus.aimemory.db.conversation.bean.Conversation

/**
 * The answer id is the record id plus "_answer", and the type is 1, which the adapter shows with
 * its answer holder.
 */
fun Conversation.toChatBean(): ChatBean {
    val chatBean = ChatBean(
        id = "${id}_answer",
        type = 1,
        answerState = status,
        thinkingContent = thinkingContent,
        answerContent = answerContent,
        isDeep = isDeep,
        userUp = userUp,
        userDown = userDown
    )
    if (!referMemoryList.isNullOrEmpty()) {
        // The stored reference list is comma-separated. Null or empty values keep the bean's
        // default referMemory.
        chatBean.referMemory = referMemoryList!!.split(",").toMutableList()
    }
    val costTime = thinkCostTime
    if (!costTime.isNullOrEmpty()) {
        // toLong throws NumberFormatException if the stored text is not a whole number.
        chatBean.thinkCostTime = costTime.toLong()
    }
    return chatBean
}

fun ChatBean.toConversationId(): String {
    // Removes both suffixes, so "7_ask" and "7_answer" both become "7". The adapter uses this as
    // the selection key.
    return id.replace("_answer", "").replace("_ask", "")
}

/**
 * 将 ChatBean 的 id 标准化，移除后缀并返回自身。
 * @receiver ChatBean 对象
 * @return 标准化后的 ChatBean 对象
 */
fun ChatBean.normalizeId(): ChatBean {
    // Changes this bean's id in place instead of making a copy.
    this.id = this.id.replace("_answer", "").replace("_ask", "")
    return this
}
