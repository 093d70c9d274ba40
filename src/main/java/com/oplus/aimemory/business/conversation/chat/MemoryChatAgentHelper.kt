package com.oplus.aimemory.business.conversation.chat

import android.os.SystemClock
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.ability.ai.intentrecognize.IntentRecognizeResult
import com.oplus.aimemory.agent.memorychat.MemoryChatAgent
import com.oplus.aimemory.agent.memorychat.MemoryChatCallback
import com.oplus.aimemory.agent.memorychat.MemoryChatResult
import com.oplus.aimemory.agent.memorychat.SimpleCallback
import com.oplus.aimemory.business.conversation.bean.SecurityCheckResult
import com.oplus.aimemory.business.conversation.widget.ReferMemoryAdapter
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.db.bean.MemoryCoreField
import com.oplus.aimemory.db.conversation.ConversationRepository
import com.oplus.aimemory.db.conversation.bean.Conversation
import com.oplus.aimemory.db.conversation.bean.SessionThink
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Answer states kept in Conversation.status and ChatBean.answerState: 0 finding memories, 1
 * thinking, 4 answering, 5 finished, 9 stopped or failed, 11 empty collection.
 */
object AnswerState {
    const val refreshing = 1
}

/**
 * The memories the conversation refers to, in the order the answer names them.
 */
val Conversation.referMemoryIds: List<String>
    get() = referMemoryList?.split(",")?.filter { it.isNotEmpty() } ?: emptyList()

/**
 * Read from the database on each access, so callers stay off the main thread.
 */
val Conversation.memories: List<MemoryCoreField>
    get() = MemoryRepository.getInstance(AppContextHolder.context).getMemoryCoreFieldsByIds(referMemoryIds)

/**
 * Runs the memory chat of the conversation screen: one answer at a time through MemoryChatAgent,
 * gathered into currentConversation, stored, and reported to the screen's ChatCallBack.
 */
object MemoryChatAgentHelper {
    private const val TAG = "MemoryChatAgentHelper"

    /**
     * The screen's side of a chat. The view model takes the conversation-level calls, a handler
     * of the streamed answer the chunk-level ones; each overrides what it handles.
     */
    interface ChatCallBack {
        fun onChatMessage(conversation: Conversation) {}
        fun onReferMemoriesChanged(memories: List<ReferMemoryAdapter.ReferMemory>) {}
        fun onChatError(conversation: Conversation) {}
        fun onCostTimeChange(costTime: Long) {}
        fun onDeepSeekDialogRender() {}
        fun onThinking(content: String, memoryChatResult: MemoryChatResult, firstCome: Boolean, upCount: Int) {}
        fun onAnswer(content: String, memoryChatResult: MemoryChatResult, firstCome: Boolean, upCount: Int) {}
        fun onError(errorCode: Int, answerState: Int) {}
        fun onComplete(result: MemoryChatResult, upCount: Int) {}
    }

    var chatSession: ChatTracker = ChatTracker()
        private set

    var currentConversation: Conversation = Conversation()
        private set

    /** Uptime at which the current question was sent. */
    var thinkStartTime: Long = 0L
        private set

    private var callback: ChatCallBack? = null
    private var agent: MemoryChatAgent? = null
    private var upCount = 0
    private var thinkingStarted = false
    private var answerStarted = false

    private val repository: ConversationRepository
        get() = ConversationRepository.getInstance(AppContextHolder.context)

    private val agentCallback = object : MemoryChatCallback {
        override fun onError(code: Int, msg: String, extra: Any?) {
            AiMemoryLog.error(TAG, "chat error $code $msg")
            val conversation = currentConversation
            conversation.status = 9
            store(conversation)
            AppCoroutineScope.launch(Dispatchers.Main) {
                callback?.onError(code, conversation.status)
                callback?.onChatError(conversation)
            }
        }

        override fun onIntentRecognized(intentRecognizeResult: IntentRecognizeResult) {
            AiMemoryLog.debug(TAG, "intent recognized")
        }

        override fun onChatResult(memoryChatResult: MemoryChatResult) {
            onResult(memoryChatResult)
        }
    }

    private fun getAgent(): MemoryChatAgent =
        agent ?: MemoryChatAgent(AppContextHolder.context, agentCallback).also { agent = it }

    fun prepareChat(
        chatCallBack: ChatCallBack,
        sessionId: String,
        sessionType: String,
        collectionId: String,
        collectionName: String,
        emptyMemory: Boolean
    ) {
        callback = chatCallBack
        chatSession = ChatTracker(sessionId, sessionType, collectionId, collectionName, emptyMemory)
    }

    fun onViewRelease(sessionId: String, chatCallBack: ChatCallBack) {
        AiMemoryLog.debug(TAG, "onViewRelease $sessionId")
        if (callback === chatCallBack) {
            callback = null
        }
    }

    /** Keeps the measured think time with the conversation; it is stored with the answer. */
    fun onCostTime(costTime: String) {
        currentConversation.thinkCostTime = costTime
    }

    /** Creates the session named after its first question and returns its id. */
    suspend fun createSession(
        query: String,
        collectionId: String,
        collectionName: String,
        chatCallBack: ChatCallBack
    ): String {
        callback = chatCallBack
        val sessionThink = SessionThink(
            title = query,
            time = System.currentTimeMillis(),
            collectionId = collectionId,
            collectionName = collectionName
        )
        repository.saveSessionThink(sessionThink)
        return sessionThink.id
    }

    fun insertConversation(conversation: Conversation) {
        currentConversation = conversation
        repository.insertConversations(listOf(conversation))
    }

    /** A regenerated answer: the record keeps its id and starts over. */
    fun updateCurrentConversation(conversation: Conversation) {
        currentConversation = conversation
        repository.updateConversation(conversation)
    }

    fun startChat(sessionId: String, query: String, collectionId: String, isDeep: Boolean) {
        thinkStartTime = SystemClock.uptimeMillis()
        upCount = 0
        thinkingStarted = false
        answerStarted = false
        getAgent().startChatSession(sessionId, query, collectionId, isDeep, currentConversation.id)
    }

    fun stopChatIfRunning() {
        if (agent?.isChatting() == true) {
            stopChat(false)
        }
    }

    /** Stops the answer where it is; on destroy the agent is released as well. */
    fun stopChat(isDestroy: Boolean) {
        agent?.stop(null)
        currentConversation.status = 9
        store(currentConversation)
        if (isDestroy) {
            agent?.release()
            agent = null
        }
    }

    /** With nothing to look in, the question is stored with the empty-collection state and no answer. */
    fun chatWithEmptyMemory(sessionId: String, query: String, isDeep: Boolean, block: (Conversation) -> Unit) {
        val conversation = Conversation(queryContent = query, sessionId = sessionId, isDeep = isDeep, status = 11)
        insertConversation(conversation)
        block(conversation)
    }

    fun onUserUp(up: Boolean, id: String, block: (Conversation) -> Unit) {
        updateStored(id, block) {
            it.userUp = up
            if (up) it.userDown = false
        }
    }

    fun onUserDown(down: Boolean, id: String, block: (Conversation) -> Unit) {
        updateStored(id, block) {
            it.userDown = down
            if (down) it.userUp = false
        }
    }

    fun loadAndProcessConversation(id: String, block: (Conversation) -> Unit) {
        AppCoroutineScope.launch(Dispatchers.IO) {
            repository.findConversationById(id)?.let(block)
        }
    }

    /** Checks a session name with the AI service; code 0 passes. */
    fun securityCheck(text: String, block: (SecurityCheckResult) -> Unit) {
        getAgent().securityCheck(text, object : SimpleCallback {
            override fun onSuccess() {
                block(SecurityCheckResult(0, null))
            }

            override fun onError(code: Int, msg: String, extra: Any?) {
                block(SecurityCheckResult(code, msg))
            }
        })
    }

    private fun updateStored(id: String, block: (Conversation) -> Unit, change: (Conversation) -> Unit) {
        AppCoroutineScope.launch(Dispatchers.IO) {
            val conversation = repository.findConversationById(id) ?: return@launch
            change(conversation)
            if (conversation.id == currentConversation.id) {
                change(currentConversation)
            }
            repository.updateConversation(conversation)
            block(conversation)
        }
    }

    private fun store(conversation: Conversation) {
        AppCoroutineScope.launch(Dispatchers.IO) {
            repository.updateConversation(conversation)
        }
    }

    /**
     * Phase -1 carries the related memories, phase 0 thinking text, other phases answer text;
     * each packet holds only the new text. The finished packet ends the answer.
     */
    private fun onResult(result: MemoryChatResult) {
        val conversation = currentConversation
        if (result.conversationID.isNotEmpty() && result.conversationID != conversation.id) {
            return
        }
        upCount++
        // The answer's reference list; the screen reads it when the user opens the references.
        result.relatedResult?.let { related ->
            conversation.referMemoryList = related.joinToString(",")
        }
        if (result.messageFinished) {
            onFinished(conversation, result)
            return
        }
        val choice = result.choices?.firstOrNull() ?: return
        val text = choice.delta.content
        val cb = callback
        when (choice.phase) {
            -1 -> return
            0 -> {
                conversation.thinkingContent += text
                conversation.status = 1
                val first = !thinkingStarted
                thinkingStarted = true
                cb?.onThinking(conversation.thinkingContent, result, first, upCount)
            }
            else -> {
                val first = !answerStarted
                if (first) {
                    answerStarted = true
                    cb?.onCostTimeChange(SystemClock.uptimeMillis() - thinkStartTime)
                }
                conversation.answerContent += text
                conversation.status = 4
                cb?.onAnswer(conversation.answerContent, result, first, upCount)
            }
        }
        cb?.onChatMessage(conversation)
    }

    private fun onFinished(conversation: Conversation, result: MemoryChatResult) {
        if (!answerStarted) {
            answerStarted = true
            callback?.onCostTimeChange(SystemClock.uptimeMillis() - thinkStartTime)
        }
        conversation.llmVendor = result.llmVendor
        conversation.status = 5
        store(conversation)
        chatSession.updateChatResult(result)
        val cb = callback ?: return
        cb.onChatMessage(conversation)
        cb.onDeepSeekDialogRender()
        cb.onComplete(result, upCount)
    }
}
