/*
 * Wraps each recommendation string as RecommendBean(0, text), passes the list to recommendListLd.n
 * and reports the start of recommending.
 */
package com.oplus.aimemory.business.conversation.chat

import com.oplus.aimemory.business.conversation.recommend.RecommendBean

fun ConversationChatViewModel.onRecommendSuccess(recommends: List<String>) {
    val recommend = recommends.map { recommend ->
        RecommendBean(0, recommend)
    }
    recommendListLd.n(recommend)
    // recommendListLd.e() must be non-null here, or the !! throws.
    memoryChatHelper.chatReporter.reportStartRecommend(true, recommendListLd.e()!!, recommendResult)
}
