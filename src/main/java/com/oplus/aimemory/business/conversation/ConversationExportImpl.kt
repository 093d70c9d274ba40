/*
 * Implements the conversation API and router entry points. At app init, the newest stored
 * conversation's status is rewritten on a background coroutine. openPage packs the collection and
 * session into extras for ConversationActivity. getLastConversation reads the database on IO and
 * returns the result through a callback on Main. initRecommendData requests recommendations unless
 * a stored preference disables them.
 */
package com.oplus.aimemory.business.conversation

import android.content.Context
import android.content.Intent
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.business.api.conversation.ConversationApi
import com.oplus.aimemory.business.conversation.recommend.RecommendQueryAgentHelper
import com.oplus.aimemory.db.conversation.ConversationRepository
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.router.Router
import com.oplus.aimemory.storage.SpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ConversationExportImpl : ConversationApi, Router {
    override fun onAppInit() {
        GlobalScope.launch(Dispatchers.IO) {
            val repository = ConversationRepository.getInstance(AppContextHolder.context)
            // Only the single latest conversation is examined, and older rows keep their status.
            val conversation = repository.getLatestConversation()
            // 最近一次会话若停留在状态 0/1/4，则改为状态 9
            if (conversation != null
                && listOf(
                    0,
                    1,
                    4
                ).contains(conversation.status)
            ) {
                conversation.status = 9
                // saveConversation inserts with IGNORE and would keep the old row.
                repository.updateConversation(conversation)
            }
        }
    }

    override fun openPage(
        context: Context,
        collectionId: String,
        collectionName: String,
        sessionId: String,
        emptyMemory: Boolean
    ) {
        val intent = Intent(context, ConversationActivity::class.java).apply {
            putExtra("collection_id", collectionId)
            putExtra("collection_name", collectionName)
            putExtra("session_id", sessionId)
            // An empty collectionId marks the session as all_memory. Any other value, including a
            // string of spaces, selects memory_collection.
            putExtra("session_type", if (collectionId.isEmpty()) {
                "all_memory"
            } else {
                "memory_collection"
            })
            putExtra("empty_memory", emptyMemory)
        }
        context.startActivity(intent)
    }

    override fun getLastConversation(collectionName: String, clickListener: (String, String) -> Unit) {
        // 数据库读取放到 IO 线程
        GlobalScope.launch(Dispatchers.IO) {

            val collection = CollectionRepository.getCollectionByNameWithoutFlow(collectionName)
            val enterSessionId = collection?.enterSessionId

            // isNullOrEmpty also covers a missing collection. When no collection has that name, or
            // its enterSessionId is null or empty, conversations are looked up by collection name
            // instead of by session.
            val conversations = if (!enterSessionId.isNullOrEmpty()) {
                ConversationRepository.getInstance(AppContextHolder.context)
                    .getConversationsBySession(enterSessionId)
            } else {
                ConversationRepository.getInstance(AppContextHolder.context)
                    .getConversationByCollectionName(collectionName)
            }

            // The callback is posted to the main dispatcher, so callers receive it on the UI
            // thread even though the query ran on IO.
            GlobalScope.launch(Dispatchers.Main) {
                if (conversations.isEmpty()) {
                    clickListener("", "")
                } else {
                    // With no conversations, the listener gets two empty strings. Otherwise both
                    // values come from the last element of the list the repository returned.
                    clickListener(conversations.last().sessionId, conversations.last().queryContent)
                }
            }
        }
    }

    override fun initRecommendData(sessionId: String, collectionId: String) {
        // A missing preference defaults to true, so recommendations are requested unless the key
        // was stored as false.
        val shouldRequest = SpHelper.getBoolean(
            key = "app_conversation_recommend",
            defValue = true
        )
        if (shouldRequest) {
            RecommendQueryAgentHelper.requestRecommend(sessionId, collectionId, false)
        }
    }
}
