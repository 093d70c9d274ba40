/*
 * Contract for the conversation feature, covering app-start setup, session-scoped data loading,
 * last-conversation lookup with a two-string click callback, and page launch. Its annotation
 * carries a class name string.
 */
package com.oplus.aimemory.business.api.conversation

import android.content.Context
import com.oplus.aimemory.router.annotation.AutoService

@AutoService("com.oplus.aimemory.business.conversation.ConversationExportImpl")
interface ConversationApi {
    fun onAppInit()
    fun initRecommendData(sessionId: String, collectionId: String)
    fun getLastConversation(collectionName: String, clickListener: (String, String) -> Unit)
    fun openPage(context: Context, collectionId: String, collectionName: String, sessionId: String, emptyMemory: Boolean)
}
