/*
 * Drives the chat screen of a memory conversation. It keeps the question and answer rows, the
 * recommended follow-up queries, the referenced-memory popups and the generating flag as LiveData
 * for the view, and passes user actions to MemoryChatAgentHelper and its chatSession reports. A
 * question goes through chat, which marks generation as started, creates a session if none exists,
 * appends an ask row and an answer row, and starts the stream; chatCallBack then rewrites the last
 * row as content arrives. Generation ends in stopChat, on a stream error, or in onAllAnimEnd once
 * the stream callbacks and the view's animation events in onChatAction have set the animation
 * flags. initChatData must run first: it binds the callback, stores the session and collection
 * fields, and registers the markdown click receiver that onDestroyView unregisters.
 */
package com.oplus.aimemory.business.conversation.chat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.agent.memorychat.recommend.RecommendQueryResult
import com.oplus.aimemory.base.ActionThrottle
import com.oplus.aimemory.base.R as BaseR
import com.oplus.aimemory.business.conversation.R
import com.oplus.aimemory.business.conversation.base.ConversationCardTracker
import com.oplus.aimemory.business.conversation.bean.PopUpReferMemoryBean
import com.oplus.aimemory.business.conversation.bean.RecommendItemInfo
import com.oplus.aimemory.business.conversation.bean.SelectActionInfo
import com.oplus.aimemory.business.conversation.bean.SelectTextMenuItemInfo
import com.oplus.aimemory.business.conversation.bean.ThinkFoldInfo
import com.oplus.aimemory.business.conversation.recommend.RecommendBean
import com.oplus.aimemory.business.conversation.recommend.RecommendQueryAgentHelper
import com.oplus.aimemory.business.conversation.utils.getItemAt
import com.oplus.aimemory.business.conversation.utils.getLastItem
import com.oplus.aimemory.business.conversation.utils.setItemData
import com.oplus.aimemory.business.conversation.utils.setLastItemData
import com.oplus.aimemory.business.conversation.utils.setLastItemDataAsync
import com.oplus.aimemory.business.conversation.widget.ReferMemoryAdapter
import com.oplus.aimemory.business.conversation.widget.toReferMemory
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.db.bean.ExtraData
import com.oplus.aimemory.db.conversation.ConversationRepository
import com.oplus.aimemory.db.conversation.bean.Conversation
import com.oplus.aimemory.db.conversation.dao.RecommendQueryRepository
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toBean
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.ext.isNullObject
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.markdown.custom.CustomMarkerStripper
import com.oplus.aimemory.provider.bean.DataCollectMemory
import com.oplus.aimemory.utils.GsonUtil
import com.oplus.aimemory.widget.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.oplus.aimemory.business.conversation.utils.extractHighlightParts

/**
 * Fields such as sessionId, sessionType, collectionId, collectionName, pendingText, isReady and
 * isDeepSeekEnabled are not declared here; they are inherited members of ConversationCardTracker,
 * and the methods below read and assign them directly.
 */
class ConversationChatViewModel : ConversationCardTracker() {

    /**
     * Receives title changes. The title is the last query, the session summary, or the app name
     * with a subtitle when the session has no conversations.
     */
    private var listener: TitleListener? = null

    /**
     * Rows of the conversation in display order. Each question adds an ask row with id
     * "<conversationId>_ask" and then an answer row of type 1 with id "<conversationId>_answer",
     * so the last row is the answer being generated.
     */
    private val chatList = MutableLiveData<List<ChatBean>>()

    /**
     * Recommended follow-up queries from recommendCallback, each wrapped as RecommendBean(1,
     * text).
     */
    private val recommendList = MutableLiveData<List<RecommendBean>>()

    /**
     * Set when a reference mark in an answer is tapped. It carries the row index, the zero-based
     * reference index and the memory to show.
     */
    private val popUpReferMemory = MutableLiveData<PopUpReferMemoryBean>()

    /**
     * Memories referenced by an answer, published from the stream callback and from
     * onReferenceClick.
     */
    private val referMemories = MutableLiveData<List<ReferMemoryAdapter.ReferMemory>>()

    private val title = MutableLiveData<String>()

    /**
     * True from the moment chat accepts a question until stopChat, a stream error or onAllAnimEnd;
     * while it is true, chat and setDeepThinkingEnabled refuse with a toast.
     */
    private val generatingState = MutableLiveData<Boolean>()

    /** The id of a session created by the first question, for the activity's drawer. */
    val sessionIdChanged = MutableLiveData<String>()

    /**
     * Think time in milliseconds paired with the current answer text, set by handleThinkAnimEnd
     * once the answer has also rendered.
     */
    private val thinkDuration = MutableLiveData<Pair<Long, String>>()

    /**
     * Row on which the delete or save-as-memory menu was opened; the later cancel, select-all,
     * confirm, delete and save reports all name this row.
     */
    private var chatBean: ChatBean? = null

    /**
     * Set by onCostTimeChange when the stream reports a positive think cost; handleThinkAnimEnd
     * records think time only when this and thinkAnimEnd are both true.
     */
    private var lastThinkAnimEnd = false

    /**
     * Set when the stream signals that the answer dialog has rendered; animation-end events finish
     * generation only after this is true.
     */
    private var answerAnimEnd = false

    /**
     * Starts true, so no think animation is pending before the first question; resetAnimStatus
     * clears it for each new question, and type 7 events set it from their value.
     */
    private var thinkAnimEnd = true

    /**
     * Answer row passed to the related-memory reports.
     */
    var answerBean: ChatBean? = null

    /**
     * Last recommend result, attached to the change-query reports.
     */
    var recommendResult: RecommendQueryResult? = null

    private var autoScroll = true

    private var memoryChatHelper: MemoryChatAgentHelper = MemoryChatAgentHelper

    private var recommendQueryHelper = RecommendQueryAgentHelper

    /**
     * Handles taps inside rendered markdown, delivered through LocalBroadcastManager; only
     * click_type 1 is handled, and it opens the popup for a referenced memory.
     */
    private val markDownClickReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "action_markdown_click" && intent.getIntExtra("click_type", 0) == 1) {
                // Drops taps that the shared ActionThrottle rejects as too close together.
                if (ActionThrottle.isThrottled()) {
                    return
                }

                val message = intent.getStringExtra("message")
                // The message holds a one-based reference number, so "3" gives index 2. A missing
                // message gives -1, which finds no memory id later, so no popup is shown.
                val referMemorySeq = (message?.toInt() ?: 0) - 1
                val position = intent.getStringExtra("markdown_position")
                val atAtIndex = intent.getIntExtra("markdown_atat_index", 0)

                // markdown_position is the row index as text; a missing value or one that is not
                // all digits is ignored.
                if (position != null && TextUtils.isDigitsOnly(position)) {
                    chatList.setItemData(position.toInt()) { bean ->
                        memoryChatHelper.chatSession.reportReferenceCornersMarkCardClick(bean, referMemorySeq)

                        // Picks which highlighted part of the answer to mark. The index wraps
                        // around the number of parts, so atAtIndex 5 with 3 parts selects part 2.
                        val highlightReferIndex = atAtIndex % extractHighlightParts(bean.answerContent).size
                        bean.selectRefer = highlightReferIndex

                        // The memory lookup runs on IO and publishes with postValue. A reference
                        // index outside referMemoryIds, or a memory id that is not among the
                        // conversation's memories, ends the coroutine without a popup.
                        viewModelScope.launch(Dispatchers.IO) {
                            val conversation = memoryChatHelper.currentConversation
                            val referMemoryId = conversation.referMemoryIds.getOrNull(referMemorySeq) ?: return@launch
                            val memory = conversation.memories.find { it.memoryId == referMemoryId } ?: return@launch
                            val referMemory = memory.toReferMemory(memory.memoryId)
                            popUpReferMemory.postValue(
                                PopUpReferMemoryBean(
                                    chatBeanIndex = position.toInt(),
                                    referIndex = referMemorySeq,
                                    referMemory = referMemory
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Null or empty queries are skipped; a blank query still reaches chat, which rejects it after
     * trimming.
     */
    private fun sendQueryIfNotEmpty(query: String?) {
        if (!query.isNullOrEmpty()) {
            chat(query)
        }
    }

    /**
     * Entry point for the screen. prepareChat binds chatCallBack before any question can be sent,
     * and initWelcomeData stores the session fields that chat reads.
     */
    fun initChatData(
        query: String?,
        sessionID: String,
        sessionType: String,
        collectionId: String,
        collectionName: String,
        emptyMemory: Boolean,
        summary: String
    ) {
        memoryChatHelper.prepareChat(chatCallBack, sessionID, sessionType, collectionId, collectionName, emptyMemory)

        initWelcomeData(sessionID, sessionType, collectionId, collectionName, summary)

        // Stores emptyMemory in isReady; while isReady is true, chat sends every question through
        // chatWithEmptyMemory instead of the normal stream.
        isReady = emptyMemory
        // A new session has no history, so the query is sent at once.
        if (sessionID.isEmpty()) {
            sendQueryIfNotEmpty(query)
        } else {
            // For an existing session, the summary and stored history load on IO first. The query
            // is sent in a later Main launch, so the history list is queued for publishing before
            // the new question's rows are added.
            AppCoroutineScope.launch(Dispatchers.IO) {
                initSummary()
                initQueryList()
                AppCoroutineScope.launch(Dispatchers.Main) {
                    sendQueryIfNotEmpty(query)
                }
            }
        }
    }

    /**
     * Requests recommendations without the refresh flag; onRecommendRefresh is the path that
     * passes true.
     */
    fun refreshRecommendQuery() {
        loadRecommendQuery(false)
    }

    fun initWelcomeData(
        sessionID: String,
        sessionType: String,
        collectionId: String,
        collectionName: String,
        summary: String
    ) {
        AiMemoryLog.debug(TAG, "initWelcomeData")
        sessionId = sessionID
        this.sessionType = sessionType
        this.collectionId = collectionId
        this.collectionName = collectionName
        pendingText = summary
        // The receiver is registered on each call; onDestroyView is the matching unregister.
        val filter = IntentFilter("action_markdown_click")
        LocalBroadcastManager.getInstance(AppContextHolder.context).registerReceiver(markDownClickReceiver, filter)
    }

    /**
     * Created lazily as one instance, so the same callback is handed to prepareChat, createSession
     * and onViewRelease.
     */
    private val chatCallBack by lazy {
        object : MemoryChatAgentHelper.ChatCallBack {
            override fun onChatMessage(conversation: Conversation) {
                // Stream updates rewrite only the last row, which is the answer row added by
                // addConversation. They go through the asynchronous setter, matching the postValue
                // calls in the other callbacks.
                chatList.setLastItemDataAsync {
                    it.thinkingContent = conversation.thinkingContent
                    it.answerContent = conversation.answerContent
                    // The answer row follows the stream's state (thinking, answering, finished)
                    // and names the memories the answer refers to.
                    it.answerState = conversation.status
                    it.referMemory = conversation.referMemoryIds.toMutableList()
                }
            }

            override fun onReferMemoriesChanged(memories: List<ReferMemoryAdapter.ReferMemory>) {
                referMemories.postValue(memories)
            }

            /**
             * An error only clears the generating flag; the row keeps whatever content had
             * arrived.
             */
            override fun onChatError(conversation: Conversation) {
                generatingState.postValue(false)
            }

            override fun onCostTimeChange(costTime: Long) {
                AiMemoryLog.debug("onCostTimeChange", "$costTime")
                // A positive cost means thinking has finished on the stream side;
                // handleThinkAnimEnd waits for this before it records think time.
                if (costTime > 0) {
                    lastThinkAnimEnd = true
                }
            }

            /**
             * Marks the answer as rendered; type 8 events and handleThinkAnimEnd end generation
             * only after this.
             */
            override fun onDeepSeekDialogRender() {
                answerAnimEnd = true
            }
        }
    }

    private val recommendCallback = object : RecommendQueryAgentHelper.RecommendCallback {
        // Errors are ignored, so the previous recommendations stay shown.
        override fun onError(msg: String?) {
        }

        override fun onResult(recommends: List<String>, res: RecommendQueryResult) {
            // The result is kept for the change-query reports in onRecommendClick and
            // onRecommendRefresh; the list itself is set on Main.
            recommendResult = res
            AppCoroutineScope.launch(Dispatchers.Main) {
                recommendList.value = recommends.map { RecommendBean(1, it) }
            }
        }
    }

    fun getGeneratingState(): LiveData<Boolean> {
        return generatingState
    }

    fun getTitle(): LiveData<String> {
        return title
    }

    /* 驱动Card状态 */
    fun cancelDeleteDialog() {
        // Reports the cancel against the row stored by showDeleteDialog.
        memoryChatHelper.chatSession.reportDeleteDialogConfirm("cancel", chatBean)
        memoryChatHelper.chatSession.reportDeleteDialogConfirmCard(false, chatBean)
    }

    /**
     * Remembers the row, so the later confirm, cancel, select-all and delete reports name it.
     */
    fun showDeleteDialog(chatBean: ChatBean) {
        this.chatBean = chatBean
        memoryChatHelper.chatSession.reportAnswerLongClickMenuItem("deleteDialog", chatBean)
        memoryChatHelper.chatSession.reportDeleteDialogCard(true, chatBean)
    }

    /**
     * Only reports the confirmation; deleteChat removes the rows.
     */
    fun confirmDelete() {
        memoryChatHelper.chatSession.reportDeleteDialog("deleteDialog", chatBean)
        memoryChatHelper.chatSession.reportDeleteDialogConfirmCard(true, chatBean)
    }

    /**
     * Reports the whole current recommendation list with the tapped position; this method does not
     * send the query.
     */
    fun onRecommendClick(bean: RecommendBean, position: Int) {
        recommendList.value?.let {
            memoryChatHelper.chatSession.reportChangeQuery(it, position, recommendResult)
        }
    }

    /**
     * Reports the list being replaced with a null position, then asks for fresh recommendations
     * with the refresh flag.
     */
    fun onRecommendRefresh() {
        recommendList.value?.let {
            memoryChatHelper.chatSession.reportChangeQuery(it, null, recommendResult)
        }
        loadRecommendQuery(isRefresh = true)
    }

    /**
     * Remembers the row, so saveAsMemory and the cancel and select-all reports name it.
     */
    fun showSaveAsMemory(chatBean: ChatBean) {
        this.chatBean = chatBean
        memoryChatHelper.chatSession.reportAnswerLongClickMenuItem("saveAsMemory", chatBean)
        memoryChatHelper.chatSession.reportSaveAsMemoryCard(true, chatBean)
    }

    /**
     * Unregisters the receiver added in initWelcomeData, then on Main releases the helper's use of
     * chatCallBack for this session.
     */
    fun onDestroyView() {
        AiMemoryLog.debug("ConversationChatViewModel", "onDestroyView")
        LocalBroadcastManager.getInstance(AppContextHolder.context).unregisterReceiver(markDownClickReceiver)
        AppCoroutineScope.launch(Dispatchers.Main) {
            memoryChatHelper.onViewRelease(sessionId, chatCallBack)
        }
    }

    /**
     * Mode 1 is the save-as-memory card and mode 2 the delete card, as the reports in each branch
     * show; any other value does nothing.
     */
    fun onDeleteMode(mode: Int) {
        when (mode) {
            1 -> {
                memoryChatHelper.chatSession.reportSaveAsMemoryCard(false, chatBean)
                memoryChatHelper.chatSession.reportSaveAsMemory("cancel", chatBean)
            }

            2 -> {
                memoryChatHelper.chatSession.reportDeleteDialogCard(false, chatBean)
                memoryChatHelper.chatSession.reportDeleteDialog("cancel", chatBean)
            }
        }
    }

    /**
     * Same mode mapping as onDeleteMode: 1 reports to save-as-memory, 2 reports to delete.
     */
    fun onCancelSelectAllMode(mode: Int) {
        when (mode) {
            1 -> {
                memoryChatHelper.chatSession.reportSaveAsMemory("cancelSelectAll", chatBean)
            }

            2 -> {
                memoryChatHelper.chatSession.reportDeleteDialog("cancelSelectAll", chatBean)
            }
        }
    }

    fun onSelectAllMode(mode: Int) {
        when (mode) {
            1 -> {
                memoryChatHelper.chatSession.reportSaveAsMemory("selectAll", chatBean)
            }

            2 -> {
                memoryChatHelper.chatSession.reportDeleteDialog("selectAll", chatBean)
            }
        }
    }

    /**
     * Cleared by the view; chat turns it back on for every new question through enableAutoScroll.
     */
    fun disableAutoScroll() {
        autoScroll = false
    }

    /**
     * Looks up the row by the index stored in the popup bean and reports the shown memory with it.
     */
    fun onReferMemoryShow(bean: PopUpReferMemoryBean) {
        val conversation = chatList.getItemAt(bean.chatBeanIndex)
        memoryChatHelper.chatSession.reportReferenceMemory(bean.referMemory, bean.referIndex, conversation)
    }

    fun onReferMemoryDismiss(bean: PopUpReferMemoryBean) {
        val conversation = chatList.getItemAt(bean.chatBeanIndex)
        memoryChatHelper.chatSession.reportReferenceMemoryCard(false, bean.referMemory, bean.referIndex, conversation)
        // Works on a copy of the list. It replaces the first row whose selectRefer is not -1 with
        // a copy reset to -1, so the observer gets a new list and a new row object instead of a
        // changed one.
        val chatItems = chatList.value ?: emptyList()
        val actualList = chatItems.toMutableList()
        for (index in actualList.indices) {
            val item = actualList[index]

            if (item.selectRefer != -1) {
                val newItem = item.copy()
                newItem.selectRefer = -1
                actualList[index] = newItem
                chatList.value = actualList
                break
            }
        }
    }

    fun onReferMemoryClick(bean: PopUpReferMemoryBean) {
        val conversation = chatList.getItemAt(bean.chatBeanIndex)
        memoryChatHelper.chatSession.reportReferenceMemoryCard(true, bean.referMemory, bean.referIndex, conversation)
    }

    /**
     * Reports the related-memory card as closed for answerBean.
     */
    fun onReferMemoriesChanged(memories: List<ReferMemoryAdapter.ReferMemory>) {
        memoryChatHelper.chatSession.reportRelatedMemoryCard(
            false,
            memories,
            answerBean
        )
    }

    fun onReferMemoryItemClick(
        memoryId: String,
        position: Int,
        memories: List<ReferMemoryAdapter.ReferMemory>
    ) {
        memoryChatHelper.chatSession.reportRelatedMemoryClick(
            memoryId,
            position,
            memories,
            answerBean
        )
    }

    fun onReferMemoriesSave(memories: List<ReferMemoryAdapter.ReferMemory>) {
        memoryChatHelper.chatSession.reportRelatedMemory(memories, answerBean)
        memoryChatHelper.chatSession.reportRelatedMemoryCard(false, memories, answerBean)
    }

    /**
     * Resolves the ids against the current conversation's memories on IO, keeping the id order and
     * dropping ids with no loaded memory, then publishes on Main; an empty id list publishes
     * nothing.
     */
    fun onReferenceClick(referMemoryIds: List<String>?, bean: ChatBean) {
        if (referMemoryIds.isNullObject()) {
            return
        }
        memoryChatHelper.chatSession.reportAnswerTitle(bean)
        val referMemories = ArrayList<ReferMemoryAdapter.ReferMemory>()

        val actualReferMemories = referMemoryIds

        viewModelScope.launch(Dispatchers.IO) {
            memoryChatHelper.currentConversation.run {
                if (actualReferMemories == null || actualReferMemories.isEmpty()) return@launch

                referMemories.addAll(
                    actualReferMemories.mapNotNull {
                        memories.find { memory -> memory.memoryId == it }
                    }.map {
                        it.toReferMemory(it.memoryId)
                    }
                )
            }

            viewModelScope.launch(Dispatchers.Main) {
                this@ConversationChatViewModel.referMemories.value = referMemories
            }
        }
    }

    fun enableAutoScroll() {
        autoScroll = true
    }
//        1: 卡片移出屏幕
//        2: 卡片进入屏幕
//        3: 点赞
//        4: 点踩
//        5: 重新生成
//        7: 思考体动画播放完成
//        8: 回答动画播放完成
//        9：复制
//        10:长按唤起浮动菜单
//        11:收起浮动菜单
//        12:点击浮动菜单事件
//        16：说话富文本长按，选中文本，并弹出浮窗
//        17：说话富文本结束长按，选中文本，并隐藏浮窗
//        18：说话富文本卡片点击“全部复制”按钮
//        19：说话富文本卡片点击“选择文字”按钮
//        22: 点赞点踩的卡片点赞点击事件
//        23: 点赞点踩的卡片点踩点击事件
//        24: 点击推荐问题
    fun onChatAction(position: Int, type: Int, value: String) {
        // For codes 3, 4, 7, 8, 22 and 23, value is a boolean as text. For 10, 11, 12, 14, 15 and
        // 24 it is JSON, and for 18 and 19 it is passed on unchanged. Codes 13 to 15 are missing
        // from the list above and act on the last row or on a row sent in value, not on position.
        when (type) {
            1 -> {
                chatList.value?.let {
                    // Both checks together hold only for the last row, for example size 4 with
                    // position 3. When the generating answer leaves the screen, the think end is
                    // forced and, once the answer has rendered, generation finishes without
                    // waiting for more animation events from that card.
                    if (it.size > position && it.size == position + 1 && generatingState.value == true) {
                        AiMemoryLog.warn(TAG, "ON_DETACHED $position")
                        if (!thinkAnimEnd) {
                            handleThinkAnimEnd("true")
                        }
                        if (answerAnimEnd) {
                            onAllAnimEnd()
                        }
                    }
                    // resumeCount goes down when a row leaves the screen and up when it enters
                    // (type 2); handleThinkAnimEnd finishes generation only when the last row's
                    // count is zero.
                    if (it.size > position) {
                        it[position].resumeCount--
                    }
                }
            }

            2 -> {
                chatList.value?.let {
                    if (it.size > position) {
                        it[position].resumeCount++
                    }
                }
            }

            3 -> {
                // Like and dislike exclude each other: setting one to true clears the other, while
                // setting it to false leaves the other unchanged.
                chatList.setItemData(position) {
                    it.userUp = value.toBoolean()
                    if (value.toBoolean()) {
                        it.userDown = false
                    }
                    // Answer ids end in "_answer", so "abc_answer" gives conversation id "abc"; an
                    // id without that suffix is used whole.
                    val id = it.id.split("_answer")[0]
                    memoryChatHelper.onUserUp(value.toBoolean(), id) { conversation ->
                        memoryChatHelper.chatSession.reportLike(value.toBoolean(), conversation)
                    }
                }
            }

            4 -> {
                chatList.setItemData(position) {
                    it.userDown = value.toBoolean()
                    if (value.toBoolean()) {
                        it.userUp = false
                    }
                    val id = it.id.split("_answer")[0]

                    memoryChatHelper.onUserDown(value.toBoolean(), id) { conversation ->
                        memoryChatHelper.chatSession.reportStepOn(value.toBoolean(), conversation)
                    }
                }
            }

            5 -> {
                // Regenerate resends the query of the row before the last one, which is the ask
                // row of the last answer. In [ask1, ans1, ask2, ans2], index 2 gives ask2, and the
                // refresh flag makes addConversation reuse the last answer row.
                val actualList = (chatList.value ?: emptyList()).toMutableList()
                if (actualList.size > 1) {
                    chat(actualList[actualList.size - 2].query, true)
                }
                chatList.getItemAt(position)?.let {
                    memoryChatHelper.loadAndProcessConversation(it.id.split("_answer")[0]) { conversation ->
                        memoryChatHelper.chatSession.reportRegenerate(conversation)
                    }
                }
            }

            7, 8 -> {
                handleAnimChange(type, value)
            }

            9 -> {
                chatList.getItemAt(position)?.let {
                    memoryChatHelper.loadAndProcessConversation(it.id.split("_answer")[0]) { conversation ->
                        memoryChatHelper.chatSession.reportCopy(conversation)
                    }
                }
            }

            10 -> {
                chatList.getItemAt(position)?.let {
                    // value holds the text selection as JSON for SelectActionInfo.
                    memoryChatHelper.chatSession.reportAnswerTextMenuCard(true, it, value.toBean<SelectActionInfo>())
                }
            }

            11 -> {
                chatList.getItemAt(position)?.let {
                    memoryChatHelper.chatSession.reportAnswerTextMenuCard(false, it, value.toBean<SelectActionInfo>())
                }
            }

            12 -> {
                chatList.getItemAt(position)?.let {
                    val info = value.toBean<SelectTextMenuItemInfo>()
                    // A value that does not parse gives null, and nothing is reported.
                    if (info != null) {
                        memoryChatHelper.chatSession.reportAnswerTextMenu(info, it)
                    }
                }
            }

            13 -> {
                // Reports the end of deep thinking and the answer appearing on screen, both for
                // the last row.
                chatList.getLastItem()?.let {
                    memoryChatHelper.chatSession.reportDeepThinkingEnd(it)
                    memoryChatHelper.chatSession.reportAnswerOnScreen(it)
                }
            }

            14 -> {
                chatList.getLastItem()?.let {
                    // value is JSON for ThinkFoldInfo and always applies to the last row.
                    memoryChatHelper.chatSession.reportThinkFold(it, GsonUtil.fromJson(value, ThinkFoldInfo::class.java))
                }
            }

            15 -> {
                memoryChatHelper.chatSession.reportReferenceCards(GsonUtil.fromJson(value, ChatBean::class.java))
            }

            16 -> {
                chatList.getItemAt(position)?.let {
                    memoryChatHelper.chatSession.reportAnswerLongClickMenuCard(true, it)
                }
            }

            17 -> {
                chatList.getItemAt(position)?.let {
                    memoryChatHelper.chatSession.reportAnswerLongClickMenuCard(false, it)
                }
            }

            18 -> {
                chatList.getItemAt(position)?.let {
                    memoryChatHelper.chatSession.reportAnswerLongClickMenuItem("copyAll", it, value)
                }
            }

            19 -> {
                chatList.getItemAt(position)?.let {
                    memoryChatHelper.chatSession.reportAnswerLongClickMenuItem("selectText", it, value)
                }
            }

            22 -> {
                chatList.getItemAt(position)?.let {
                    memoryChatHelper.chatSession.reportAnswerLongClickMenuItem("like", it,
                        statusOn = value.toBoolean()
                    )
                }
            }

            23 -> {
                chatList.getItemAt(position)?.let {
                    memoryChatHelper.chatSession.reportAnswerLongClickMenuItem("stepOn", it,
                        statusOn = value.toBoolean()
                    )
                }
            }

            24 -> {
                // Sends the recommended query as a new question, makes it the title, and reports
                // the click against the row at position; a value that does not parse does nothing.
                val info = GsonUtil.fromJson(value, RecommendItemInfo::class.java)
                if (info != null) {
                    chat(info.query)
                    listener?.onTitleChanged(info.query, null)
                    chatList.getItemAt(position)?.let {
                        memoryChatHelper.chatSession.reportAnswerRecommendClick(
                            it,
                            info
                        )
                    }
                }
            }
        }
    }

    /**
     * Type 8 with true ends generation only after the stream has signalled the answer render; type
     * 7 passes its value to handleThinkAnimEnd.
     */
    private fun handleAnimChange(type: Int, value: String) {
        when (type) {
            8 -> {
                if (value.toBoolean()) {
                    AiMemoryLog.debug(TAG, "ON_ANSWER_ANIM_CHANGE $answerAnimEnd")
                    if (answerAnimEnd) {
                        onAllAnimEnd()
                    }
                }
            }

            7 -> {
                handleThinkAnimEnd(value)
            }
        }
    }

    /**
     * Refuses to switch deep thinking while an answer is generating, returning false after a
     * toast; otherwise the base class decides.
     */
    override fun setDeepThinkingEnabled(enabled: Boolean): Boolean {
        return if (generatingState.value == true) {
            ToastUtil.showShortResToast(R.string.generating_content)
            false
        } else {
            super.setDeepThinkingEnabled(enabled)
        }
    }

    private fun handleThinkAnimEnd(value: String) {
        AiMemoryLog.debug(TAG, "handlerThinkAnim end $value")
        // Updates the flags and the list on Main.
        AppCoroutineScope.launch(Dispatchers.Main) {
            thinkAnimEnd = value.toBoolean()
            // Think time is recorded only when the view's think animation has ended and the stream
            // has reported a positive cost.
            if (thinkAnimEnd && lastThinkAnimEnd) {
                AiMemoryLog.warn(TAG, "ON_THINK_ANIM_CHANGE LastThinkAnimaEnd")
                val endTime = SystemClock.uptimeMillis()
                // Measured from the helper's thinkStartTime on the uptime clock: a start at 10000
                // and an end at 12500 give 2500 ms. The value is written to the last row and
                // handed back to the helper.
                val costTime = endTime - memoryChatHelper.thinkStartTime
                chatList.setLastItemData {
                    it.thinkCostTime = costTime
                }
                memoryChatHelper.onCostTime(costTime.toString())
                if (answerAnimEnd) {
                    val chatItems = chatList.value ?: emptyList()
                    val actualList = chatItems.toMutableList()
                    val chatBean = actualList.removeLast().copy()
                    // Finishes generation only when the last row's resumeCount is zero.
                    if (chatBean.resumeCount == 0) {
                        onAllAnimEnd()
                    }
                    // Publishes the think time together with the answer text the helper holds now.
                    thinkDuration.value = Pair(costTime, memoryChatHelper.currentConversation.answerContent)
                }
            }
        }
    }

    // region AddConversation
    fun addConversation(query: String, isRefresh: Boolean) {
        // Regenerate path: the last answer row is replaced by an empty one with the same id. The
        // conversation keeps its id, and its query, session, deep flag and collection are set
        // again through updateCurrentConversation.
        if (isRefresh) {
            val chatItems = chatList.value ?: emptyList()
            val actualList = chatItems.toMutableList()
            val lastAnswerBean = actualList.removeLast()

            val conversationId = lastAnswerBean.id.split("_answer")[0]

            val conversation = Conversation(
                id = conversationId,
                queryContent = query,
                sessionId = sessionId,
                isDeep = isDeepSeekEnabled,
                collectionId = collectionId
            )
            memoryChatHelper.updateCurrentConversation(conversation)
            actualList.add(
                ChatBean(
                    id = lastAnswerBean.id,
                    type = 1,
                    isDeep = isDeepSeekEnabled,
                    isExpanded = true,
                    needAnim = true
                )
            )
            // Publishes on Main; change2Refering runs after the new list is set, so it targets the
            // new answer row.
            viewModelScope.launch(Dispatchers.Main) {
                chatList.value = actualList
                change2Refering()
            }
        } else {
            // New-question path: the conversation is inserted first, so its id can name both rows.
            val conversation = Conversation(
                queryContent = query,
                sessionId = sessionId,
                isDeep = isDeepSeekEnabled,
                collectionId = collectionId
            )
            memoryChatHelper.insertConversation(conversation)
            val conversationId = conversation.id
            val askBean = ChatBean(
                id = "${conversationId}_ask",
                type = 0,
                query = query,
                isDeep = isDeepSeekEnabled
            )
            memoryChatHelper.chatSession.reportInputCard(true, askBean)
            memoryChatHelper.chatSession.reportQuery(query, askBean)
            val answerBean = ChatBean(
                id = "${conversationId}_answer",
                type = 1,
                isDeep = isDeepSeekEnabled,
                isExpanded = true,
                needAnim = true
            )

            // The previous last row is copied, collapsed and has refreshFlag raised, so the older
            // answer folds and is rebound as a separate object; then the ask and answer rows are
            // appended.
            viewModelScope.launch(Dispatchers.Main) {
                val chatItems = chatList.value ?: emptyList()
                val actualList = chatItems.toMutableList()
                if (actualList.isNotEmpty()) {
                    val lastItem = actualList.removeLast().copy()
                    lastItem.isExpanded = false
                    lastItem.refreshFlag++
                    actualList.add(lastItem)
                }
                actualList.add(askBean)
                actualList.add(answerBean)
                chatList.value = actualList
                change2Refering()
            }
        }
    }

    /**
     * Checks run in order: a blank query is dropped, a running generation is refused with a toast,
     * and isReady sends the question to chatWithEmptyMemory before anything is reported. Call it
     * on the main thread, because it sets generatingState with value.
     */
    fun chat(query: String, isRefresh: Boolean = false) {
        if (query.trim().isEmpty()) {
            AiMemoryLog.error(TAG, "chat isEmpty")
            return
        }

        if (generatingState.value == true) {
            ToastUtil.showShortResToast(R.string.generating_content)
            return
        }
        if (isReady) {
            AiMemoryLog.error(TAG, "chat emptyMemory")
            chatWithEmptyMemory(query)
            return
        }

        memoryChatHelper.chatSession.reportQueryInput(query, isRefresh)
        // Set before the background work, so a second question sent meanwhile is refused.
        generatingState.value = true
        // Clears the animation flags, so events from the previous answer cannot end the new one.
        resetAnimStatus()
        viewModelScope.launch(Dispatchers.IO) {
            // Any earlier stream is stopped before the new one starts.
            memoryChatHelper.stopChatIfRunning()

            // First question of a new session: the created id is stored, posted for the activity,
            // set on the report session, and saved as the collection's entry session.
            if (sessionId.isEmpty()) {
                val currentSessionId =
                    memoryChatHelper.createSession(query, collectionId, collectionName, chatCallBack)
                sessionId = currentSessionId
                sessionIdChanged.postValue(sessionId)
                memoryChatHelper.chatSession.setSessionId(sessionId)
                updateCollectionEnterSessionId(collectionName, sessionId)
            }

            viewModelScope.launch(Dispatchers.Main) {
                enableAutoScroll()
            }

            // addConversation runs before startChat, so the conversation is inserted and its rows
            // are queued for display before streaming begins.
            addConversation(query, isRefresh)
            memoryChatHelper.startChat(sessionId, query, collectionId, isDeepSeekEnabled)
        }
    }
    // endregion

    fun loadRecommendQuery(isRefresh: Boolean) {
        // The callback is set again on every request, because the helper is a shared object.
        recommendQueryHelper.setCallback(recommendCallback)
        recommendQueryHelper.requestRecommend(sessionId, collectionId, isRefresh)
    }

    /**
     * Reports with the row stored by showSaveAsMemory, then builds text on IO from the rows whose
     * conversation id is in ids. Ask rows get the ask label, answer rows with content get the
     * answer label, and each is followed by a blank line.
     */
    fun saveAsMemory(ids: List<String>) {
        memoryChatHelper.chatSession.reportSaveAsMemoryCard(false, chatBean)
        memoryChatHelper.chatSession.reportSaveAsMemory("save", chatBean, ids)

        viewModelScope.launch(Dispatchers.IO) {
            val builder = StringBuilder()
            chatList.value?.filter { ids.contains(it.toConversationId()) }?.forEach {
                if (it.type == 0) {
                    builder.append(getStringRes(R.string.conversation_ask) + it.query + "\n\n")
                } else if (it.answerContent.isNotEmpty()) {
                    builder.append(getStringRes(R.string.conversation_answer) + it.answerContent + "\n\n")
                }
            }
            builder.removeSuffix("\n\n")
            val content = builder.toString()

            // Removes @@...@@ spans together with their content, so "a @@x@@ b" becomes "a  b",
            // before the custom markers are stripped.
            val contentToSave = content.replace(Regex("@@([^@]+)@@"), "")
            insertDataCollectMemory(CustomMarkerStripper.stripMarkers(contentToSave))
        }
    }

    /**
     * Stores the text through the provider's call method "insert", passing the record as JSON
     * under indexData with the target uri. The record carries this package, the app name, the
     * current time and the type "memory".
     */
    private fun insertDataCollectMemory(content: String) {
        val uri = Uri.parse("content://com.oplus.aimemory.provider.DataShareProvider/datacollectmemory")
        val exData = ExtraData(
            "11",
            content
        )

        val dataCollectMemory = DataCollectMemory(
            AppContextHolder.context.packageName,
            null,
            getStringRes(BaseR.string.app_name),
            System.currentTimeMillis(),
            -1L,
            "",
            null,
            null,
            null,
            null,
            null,
            "memory",
            exData.toJson(),
            null
        )

        val bundle = Bundle().apply {
            putString("indexData", dataCollectMemory.toJson())
            putString("uri", uri.toString())
        }

        AppContextHolder.context.contentResolver?.call(
            uri,
            "insert",
            null,
            bundle
        )
    }

    /**
     * Used while isReady holds. The rows are added only when the helper returns a conversation: an
     * ask row and a non-deep reply row with answerState 11, with the query set as the title.
     */
    fun chatWithEmptyMemory(query: String) {
        AiMemoryLog.debug(TAG, "chatWithEmptyMemory, sessionID:$sessionId")
        viewModelScope.launch(Dispatchers.IO) {
            if (sessionId.isEmpty()) {
                val currentSessionId =
                    memoryChatHelper.createSession(query, collectionId, collectionName, chatCallBack)
                sessionId = currentSessionId
            }

            memoryChatHelper.chatWithEmptyMemory(sessionId, query, isDeepSeekEnabled) { conversation ->
                val askBean = ChatBean(id = "${conversation.id}_ask", query = query)
                val replyBean = ChatBean(id = "${conversation.id}_answer", type = 1, isDeep = false)
                replyBean.answerState = 11
                viewModelScope.launch(Dispatchers.Main) {
                    val actualList = (chatList.value ?: emptyList()).toMutableList()
                    actualList.add(askBean)
                    actualList.add(replyBean)
                    chatList.value = actualList
                    listener?.onTitleChanged(query, null)
                }
            }
        }
    }

    /**
     * Reports the delete against the stored row, then works on IO; every path ends by reloading
     * the list with initQueryList.
     */
    fun deleteChat(selection: List<String>, deleteAll: Boolean) {
        memoryChatHelper.chatSession.reportDeleteDialogConfirm("delete", chatBean)
        memoryChatHelper.chatSession.reportDeleteDialogConfirmCard(false, chatBean)
        viewModelScope.launch(Dispatchers.IO) {
            val context = AppContextHolder.context
            val repository = ConversationRepository.getInstance(context)
            // A partial delete removes only the selected conversations from this session.
            if (!deleteAll) {
                repository.deleteConversationsInSession(selection, sessionId)
                initQueryList()
            } else {
                // With no session record there is nothing more to delete, so only the reload
                // happens.
                val sessionThink = repository.findSessionThink(sessionId) ?: let {
                    initQueryList()
                    return@launch
                }
                repository.deleteSession(sessionThink)
                // If this session was the collection's entry session, the entry is cleared, so the
                // collection no longer points at a deleted session.
                if (collectionName.isNotEmpty()) {
                    val collectionData = CollectionRepository.getCollectionByNameWithoutFlow(collectionName)
                    if (collectionData?.enterSessionId == sessionThink.id) {
                        updateCollectionEnterSessionId(collectionName, "")
                    }
                }
                initQueryList()
            }
        }
    }

    fun setListener(listener: TitleListener) {
        this.listener = listener
    }

    fun getThinkDuration(): LiveData<Pair<Long, String>> {
        return thinkDuration
    }

    /**
     * Does nothing unless an answer is generating. The helper stops on IO while the last row is
     * frozen with answerState 9 and the content received so far. isDestroy selects the interrupted
     * reason "destroy"; otherwise a stop-generate report is also sent.
     */
    fun stopChat(isDestroy: Boolean = false) {
        if (generatingState.value == true) {
            viewModelScope.launch(Dispatchers.IO) {
                memoryChatHelper.stopChat(isDestroy)
            }
            chatList.setLastItemDataAsync {
                it.needAnim = false
                it.answerState = 9
                it.thinkingContent = memoryChatHelper.currentConversation.thinkingContent
                it.answerContent = memoryChatHelper.currentConversation.answerContent
                if (isDestroy) {
                    memoryChatHelper.chatSession.reportInterrupted(it, "destroy")
                } else {
                    memoryChatHelper.chatSession.reportStopGenerate(it)
                    memoryChatHelper.chatSession.reportInterrupted(it, "stopGenerate")
                }
            }
            // Cleared right away, so a later onAllAnimEnd for this answer does nothing.
            generatingState.value = false
        }
    }

    /**
     * Ends one generation. It returns once generatingState is false, so of several triggers only
     * the first one marks the last row finished, turns off its animation, reports the answer and
     * feedback card, and refreshes the conversation.
     */
    private fun onAllAnimEnd() {
        AiMemoryLog.warn(TAG, "onAllAnimEnd")
        AppCoroutineScope.launch(Dispatchers.Main) {
            if (generatingState.value == false) return@launch
            generatingState.value = false

            chatList.setLastItemDataAsync {
                it.allAnimEnd = true
                it.needAnim = false
                memoryChatHelper.chatSession.reportAnswerFinished(it)
                memoryChatHelper.chatSession.reportFeedbackCardState(true, it)
            }
            memoryChatHelper.chatSession.refreshConversation()
        }
    }

    /**
     * Only a deep conversation moves the new answer row to AnswerState.refreshing; other
     * conversations keep the row's initial state.
     */
    private fun change2Refering() {
        val conversation = memoryChatHelper.currentConversation
        if (conversation.isDeep) {
            viewModelScope.launch(Dispatchers.Main) {
                chatList.setLastItemData {
                    it.answerState = AnswerState.refreshing
                }
            }
        }
    }

    private fun resetAnimStatus() {
        AiMemoryLog.debug(TAG, "resetAnimStatus")
        thinkAnimEnd = false
        lastThinkAnimEnd = false
        answerAnimEnd = false
    }

    // region SessionThink
    fun updateCollectionEnterSessionId(collectionName: String, enterSessionId: String) {
        // Runs on IO; deleteChat passes an empty enterSessionId to clear the entry.
        viewModelScope.launch(Dispatchers.IO) {
            // 更新收集册 的Last session Id
            AiMemoryLog.debug("ConversationChatViewModel", "updateCollectionEnterSessionId:$collectionName  :${enterSessionId}")
            CollectionRepository.updateCollectionEnterSessionId(collectionName, enterSessionId)
        }
    }

    /**
     * Reads on the calling thread, which is IO for each caller here, and publishes on Main. Each
     * stored conversation becomes an ask row and an answer row; the last answer row is copied,
     * given its conversation's stored recommendations, and expanded.
     */
    private fun initQueryList() {
        val context = AppContextHolder.context
        val defaultList = java.util.ArrayList<ChatBean>().apply {
            val conversations = ConversationRepository.getInstance(context).getConversationsBySession(sessionId)
            conversations
                .forEach {
                    add(ChatBean(id = "${it.id}_ask", query = it.queryContent))
                    add(it.toChatBean())
                }
            // With no rows, the title falls back to the app name with a subtitle.
            if (isNotEmpty()) {
                val lastAnswerBean = removeLast().copy()
                val lastConversation = conversations.last()
                val recommendQueryResult =
                    RecommendQueryRepository.getInstance(context).getByConversationId(lastConversation.id).firstOrNull()
                if (recommendQueryResult != null) {
                    val queries = recommendQueryResult.queries.ifBlank { null }
                    val recommendQueries = java.util.ArrayList<RecommendBean>()
                    if (queries != null) {
                        // Stored queries are one per line. "a\nb" gives two beans, and a blank
                        // value gives an empty list.
                        queries.split("\n").forEach {
                            recommendQueries.add(RecommendBean(1, it))
                        }
                    }
                    lastAnswerBean.recommendQuery = recommendQueries
                }
                add(lastAnswerBean)
                // last() is the copy that was just added, so it is the row that gets expanded.
                last().isExpanded = true
                AppCoroutineScope.launch(Dispatchers.Main) {
                    listener?.onTitleChanged(lastConversation.queryContent, null)
                }
            } else {
                AppCoroutineScope.launch(Dispatchers.Main) {
                    listener?.onTitleChanged(
                        getStringRes(BaseR.string.app_name),
                        AppContextHolder.context.getString(R.string.toolbar_subtitle_in_mian)
                    )
                }
            }
        }

        AppCoroutineScope.launch(Dispatchers.Main) {
            chatList.value = defaultList
        }
    }

    /**
     * Reads the session's stored summary on the calling thread. A non-empty summary becomes the
     * title and pendingText on Main, replacing the summary passed to initWelcomeData.
     */
    private fun initSummary() {
        val context = AppContextHolder.context
        val sessionThink = ConversationRepository.getInstance(context).findSessionThink(sessionId)

        val summary = sessionThink?.summary ?: ""
        if (summary.isNotEmpty()) {
            AppCoroutineScope.launch(Dispatchers.Main) {
                listener?.onTitleChanged(summary, null)
                pendingText = summary
            }
        }
    }
    // endregion

    fun getChatList(): LiveData<List<ChatBean>> {
        return chatList
    }

    fun getRecommendList(): LiveData<List<RecommendBean>> {
        return recommendList
    }

    fun getPopUpReferMemory(): LiveData<PopUpReferMemoryBean> {
        return popUpReferMemory
    }

    fun getReferMemories(): LiveData<List<ReferMemoryAdapter.ReferMemory>> {
        return referMemories
    }

    /**
     * Exposes the shared helper, so the view acts on the same chat session as this model.
     */
    fun getMemoryChatHelper(): MemoryChatAgentHelper {
        return memoryChatHelper
    }

    companion object {
        private const val TAG = "ConversationChatViewModel"
    }
}
