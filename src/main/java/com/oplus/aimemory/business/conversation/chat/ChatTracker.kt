/*
 * ChatTracker builds analytics events for the memory chat screen and sends them through
 * ConversationTrackerUtil. There are two kinds: card exposure events, where isCardIn tells whether
 * a card came on or left the screen, and card click events. Each event carries a
 * ConversationAdditionalInfo made from the session and collection fields, plus chat bean data
 * where a bean is given. A single mutable LogMap collects the state of one dialog turn.
 * reportQueryInput clears it, and setCurrConversationInfo fills it step by step: query, deep
 * thinking times, references, model name, answer times and interrupt details. The private card
 * reporters read timestamps and the record id back out of it. reportCurrentConversation stamps it
 * and sends it as a whole, so each mark must run before the card event that reads it.
 */
package com.oplus.aimemory.business.conversation.chat

import android.os.SystemClock
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.agent.memorychat.MemoryChatResult
import com.oplus.aimemory.agent.memorychat.recommend.RecommendQueryResult
import com.oplus.aimemory.business.conversation.R
import com.oplus.aimemory.business.conversation.bean.ChatResourceItem
import com.oplus.aimemory.business.conversation.bean.ConversationAdditionalInfo
import com.oplus.aimemory.business.conversation.bean.DialogInfo
import com.oplus.aimemory.business.conversation.bean.LogMap
import com.oplus.aimemory.business.conversation.bean.RecommendItemInfo
import com.oplus.aimemory.business.conversation.bean.ReferenceItem
import com.oplus.aimemory.business.conversation.bean.SelectActionInfo
import com.oplus.aimemory.business.conversation.bean.SelectTextMenuItemInfo
import com.oplus.aimemory.business.conversation.bean.ThinkFoldInfo
import com.oplus.aimemory.business.conversation.bean.TimeInfo
import com.oplus.aimemory.business.conversation.bean.updateDialogInfo
import com.oplus.aimemory.business.conversation.bean.updateTimeInfo
import com.oplus.aimemory.business.conversation.drawer.DrawerMenuAdapter
import com.oplus.aimemory.business.conversation.recommend.RecommendBean
import com.oplus.aimemory.business.conversation.utils.ConversationTrackerUtil
import com.oplus.aimemory.business.conversation.widget.ReferMemoryAdapter
import com.oplus.aimemory.db.conversation.bean.Conversation
import com.oplus.aimemory.ext.getStringRes
import com.oplus.aimemory.track.BaseResourceItem
import com.oplus.aimemory.track.IdGenerator
import com.oplus.aimemory.track.TrackIdManager

/**
 * Blank constructor strings become null in the fields declared near the end of the class.
 * emptyMemory is read only when dialog info is filled, where null counts the same as false.
 */
class ChatTracker(
    sessionID: String? = null,
    sessionType: String? = null,
    collectionId: String? = null,
    collectionName: String? = null,
    private var emptyMemory: Boolean? = null
) {
    companion object {
        private val TAG = ChatTracker::class.java.simpleName
    }

    /**
     * Every event's extra info starts here with the current session and collection fields. The
     * deep thinking switch ("on"/"off") and the recordId are only set when a bean is passed, so
     * calls with no bean leave them to the class defaults or to later assignments.
     */
    private fun createAdditionalInfo(bean: ChatBean? = null): ConversationAdditionalInfo {
        return ConversationAdditionalInfo(
            sessionId = sessionId,
            sessionType = sessionType,
            collectionId = collectionId,
            collectionName = collectionName
        ).apply {
            bean?.let {
                deepThinkingSwitch = if (it.isDeep) "on" else "off"
                recordId = toRecordId(it.id)
            }
        }
    }

    // 将 ChatBean 的 id 转换为 recordId
    private fun toRecordId(id: String): String {
        // This removes every occurrence of both suffixes, not just a trailing one. "42_ask" and
        // "42_answer" both become "42", so a question and its answer report the same record id.
        return id.replace("_ask", "").replace("_answer", "")
    }

    /**
     * The input is milliseconds. It is converted to Int first and then divided by 1000 with
     * integer division, so the fraction is dropped: 2999 gives 2, and anything under 1000 gives 0.
     */
    private fun formatThinkingTime(costTime: Long): String {
        val seconds = costTime.toInt() / 1000
        // The seconds value is used both to pick the plural form and as the format argument.
        return AppContextHolder.context.resources.getQuantityString(
            R.plurals.deep_thinking_took_times, seconds, seconds
        )
    }

    /**
     * The position comes from the RecommendItemInfo and is turned into a string, for example 3
     * becomes "3". The type is always "button".
     */
    private fun applyRecommendResource(info: RecommendItemInfo, item: BaseResourceItem) {
        item.resourcePosition = info.position.toString()
        item.resourceType = "button"
    }

    /**
     * Used for a clicked recommended query, with the index it had in the current list.
     */
    private fun applyButtonResourcePosition(position: Int, item: BaseResourceItem) {
        item.resourcePosition = position.toString()
        item.resourceType = "button"
    }

    /**
     * A null statusOn leaves resourceStatus untouched rather than writing "off".
     */
    private fun applyStatusOn(statusOn: Boolean?, item: BaseResourceItem) {
        if (statusOn != null) {
            item.resourceStatus = if (statusOn) "on" else "off"
        }
    }

    /**
     * true gives "on" and false gives "off" for the step-on (dislike) button.
     */
    private fun applyStepStatus(isDown: Boolean, item: BaseResourceItem) {
        item.resourceStatus = if (isDown) "on" else "off"
    }

    /**
     * Same on/off mapping for the like button.
     */
    private fun applyLikeStatus(isUp: Boolean, item: BaseResourceItem) {
        item.resourceStatus = if (isUp) "on" else "off"
    }

    private fun applyButtonType(item: BaseResourceItem) {
        item.resourceType = "button"
    }

    private fun applyReferenceButtonType(item: BaseResourceItem) {
        item.resourceType = "button"
    }

    /**
     * Marks an item as a memory id at the given list position.
     */
    private fun applyMemoryIdResource(position: Int, item: BaseResourceItem) {
        item.resourceType = "memory_id"
        item.resourcePosition = position.toString()
    }

    private fun applyReferenceMemoryIdResource(position: Int, item: BaseResourceItem) {
        item.resourceType = "memory_id"
        item.resourcePosition = position.toString()
    }

    private fun applyRelatedMemoryIdResource(position: Int, item: BaseResourceItem) {
        item.resourceType = "memory_id"
        item.resourcePosition = position.toString()
    }

    /**
     * Called each time the conversation is sent, so uniqueId is new on every send, including
     * refreshes. logTime is wall-clock epoch milliseconds, unlike the TimeInfo stamps, which use
     * uptimeMillis.
     */
    private fun fillConversationInfo(logMap: LogMap) {
        logMap.apply {
            applicationUUID = TrackIdManager.appUuid
            uniqueId = IdGenerator.newId()
            storeSaleMode = TrackIdManager.getStoresaleMode()
            logTime = System.currentTimeMillis().toString()
            updateDialogInfo { fillDialogInfo() }
        }
    }

    /**
     * Collection fields are copied from the tracker as they are at send time. isEmptyMemory is "1"
     * only when emptyMemory is exactly true.
     */
    private fun DialogInfo.fillDialogInfo() {
        pageStartId = TrackIdManager.getPageStartId("dialogPage")
        this.collectionId = this@ChatTracker.collectionId
        this.collectionName = this@ChatTracker.collectionName
        this.isEmptyMemory = if (this@ChatTracker.emptyMemory == true) "1" else "0"
    }

    /**
     * Read as finishTimeStamp by reportAnswerCard when the card leaves the screen.
     */
    private fun markAnswerFinished(logMap: LogMap) {
        logMap.updateTimeInfo { setAnswerFinishedTime() }
    }

    /**
     * uptimeMillis counts milliseconds since boot and excludes deep sleep. Comparisons only make
     * sense against the other TimeInfo stamps, not against logTime.
     */
    private fun TimeInfo.setAnswerFinishedTime() {
        answerFinished = SystemClock.uptimeMillis().toString()
    }

    /**
     * Read back by reportAnswerCard as onScreenTime.
     */
    private fun markAnswerOnScreen(logMap: LogMap) {
        logMap.updateTimeInfo { setAnswerOnScreenTime() }
    }

    private fun TimeInfo.setAnswerOnScreenTime() {
        answerOnScreen = SystemClock.uptimeMillis().toString()
    }

    /**
     * Only the model name is taken from the chat result. It reaches analytics when the
     * conversation is next sent.
     */
    private fun fillChatResult(chatResult: MemoryChatResult, logMap: LogMap) {
        logMap.updateDialogInfo { fillLlmModelName(chatResult) }
    }

    private fun DialogInfo.fillLlmModelName(chatResult: MemoryChatResult) {
        llmModelName = chatResult.llmModelName
    }

    /**
     * Stores the reason and error code in the dialog info. The card reporters combine them later.
     */
    private fun fillInterruptInfo(
        answerBean: ChatBean,
        interruptReason: String,
        errorCode: String?,
        logMap: LogMap
    ) {
        logMap.updateDialogInfo { fillInterruptDetail(answerBean, interruptReason, errorCode) }
    }

    private fun DialogInfo.fillInterruptDetail(
        answerBean: ChatBean,
        interruptReason: String,
        errorCode: String?
    ) {
        // The stage depends only on whether answer text exists yet. With empty answerContent the
        // stage is "deep_thinking"; once any answer text has arrived it is "answer".
        this.interruptStage = if (answerBean.answerContent.isEmpty()) {
            "deep_thinking"
        } else {
            "answer"
        }
        this.interruptReason = interruptReason
        // A null errorCode is stored as null. The card reporters then send the reason alone.
        this.errorCode = errorCode
    }

    /**
     * The record id is set on the LogMap itself. The query, reference, deep thinking and answer
     * cards copy it from there, so this must run before those cards are reported.
     */
    private fun fillQueryInfo(answerBean: ChatBean, logMap: LogMap) {
        logMap.recordId = toRecordId(answerBean.id)
        logMap.updateDialogInfo { fillDeepThinkingStatus(answerBean) }
        logMap.updateTimeInfo { setQueryOnScreenTime() }
    }
    private fun TimeInfo.setQueryOnScreenTime() {
        queryOnScreen = SystemClock.uptimeMillis().toString()
    }
    /**
     * This status is what reportReferenceCard later sends as deepThinkingSwitch.
     */
    private fun DialogInfo.fillDeepThinkingStatus(answerBean: ChatBean) {
        this.deepThinkingStatus = if (answerBean.isDeep) "on" else "off"
    }
    /**
     * The reference list built here is what reportReferenceCard counts for its title.
     */
    private fun fillReferenceInfo(answerBean: ChatBean?, logMap: LogMap) {
        logMap.updateDialogInfo { fillReferenceList(answerBean) }
    }
    private fun DialogInfo.fillReferenceList(bean: ChatBean?) {
        // Each referenced memory gets its index as a string position: [a, b] becomes (a,"0"),
        // (b,"1"). A null bean makes referenceList null, and the reference card then counts 0.
        referenceList = bean?.referMemory?.mapIndexed { index, referMemory ->
            ReferenceItem(referMemory, index.toString())
        }?.toMutableList()
    }

    private fun fillQueryInput(query: String,isRefresh: Boolean, logMap: LogMap) {
        logMap.query = query
        logMap.updateDialogInfo { fillInputType(isRefresh) }
    }
    private fun DialogInfo.fillInputType(isRefresh: Boolean) {
        // "regenerate" marks a refreshed answer and "text" marks a typed query.
        inputType = if (isRefresh) "regenerate" else "text"
    }

    /**
     * 标记深度思考开始时间
     */
    private fun markDeepThinkingStartTime(logMap: LogMap) {
        // 保存深度思考开始时间
        logMap.updateTimeInfo { setDeepThinkingStartTime() }
    }
    /**
     * The start time is only stored in the LogMap. No card event reads it.
     */
    private fun TimeInfo.setDeepThinkingStartTime() {
        deepThinkingStartTime = SystemClock.uptimeMillis().toString()
    }
    /**
     * 标记深度思考结束时间
     */
    private fun markDeepThinkingEnd(logMap: LogMap) {
        // 保存深度思考结束时间
        logMap.updateTimeInfo { setDeepThinkingEndTime() }
    }
    /**
     * Read as finishTimeStamp by reportDeepThinkingCard when the card leaves the screen.
     */
    private fun TimeInfo.setDeepThinkingEndTime() {
        deepThinkingEndTime = SystemClock.uptimeMillis().toString()
    }
    /**
     * 标记深度思考卡片上屏时间
     */
    private fun markDeepThinkingOnScreen(logMap: LogMap) {
        // 保存深度思考卡片上屏时间
        logMap.updateTimeInfo { setDeepThinkingOnScreenTime() }
    }
    /**
     * Read as onScreenTime by reportDeepThinkingCard.
     */
    private fun TimeInfo.setDeepThinkingOnScreenTime() {
        deepThinkingOnScreen = SystemClock.uptimeMillis().toString()

    }
    /**
     * When the card comes on screen, only the "fold" item is sent. When it leaves, a text item
     * with the thinking duration is added; if thinkCostTime is -1 the pause string is used
     * instead. If no LogMap exists yet, every logMap-derived field is skipped.
     */
    private fun reportDeepThinkingCard(isCardIn : Boolean = true ,bean: ChatBean,interrupted: Boolean = false) {
        val resourceItems = ConversationTrackerUtil.getItemResList("fold").toMutableList()
        if (!isCardIn) resourceItems.add(
            BaseResourceItem(
                resourceName = if (bean.thinkCostTime != -1L) {
                    formatThinkingTime(bean.thinkCostTime)
                } else {
                    resourceItems.getStringRes(R.string.think_pause)
                },
                resourceType = "text"
            )
        )
        val additionalInfo = createAdditionalInfo()
        logMap?.timeInfo?.deepThinkingOnScreen?.let { onScreenTime -> additionalInfo.onScreenTime = onScreenTime }
        logMap?.recordId?.let { recordId -> additionalInfo.recordId = recordId }
        if (!isCardIn) {
            logMap?.timeInfo?.deepThinkingEndTime?.let { finishTimeStamp -> additionalInfo.finishTimeStamp = finishTimeStamp }
            // interrupted is sent as "1" or "0", and it is only present on the card-out event.
            additionalInfo.interrupted = if (interrupted) "1" else "0"
            if (interrupted) { additionalInfo.answer = bean.answerContent }
            // interruptReason 格式为 reason:errorCode，没有错误码时只有 reason
            if (interrupted) { logMap?.dialogInfo?.interruptReason?.let { reason ->  additionalInfo.interruptReason = logMap?.dialogInfo?.errorCode?.let { errorCode ->
                "$reason:$errorCode"
            } ?: reason} }
        }
        ConversationTrackerUtil.trackCardExposure("deepThinkingCard", isCardIn, resourceItems, additionalInfo)
    }
    /**
     * The title is the answer_title plural built from the number of stored references (0 if none)
     * and the collection name ("" when null). The same string is the only resource item, typed as
     * a button.
     */
    private fun reportReferenceCard(isCardIn : Boolean ) {
        val context = AppContextHolder.context
        val size = logMap?.dialogInfo?.referenceList?.size ?: 0
        val answerTitle = context.resources.getQuantityString(
            R.plurals.answer_title, size, size, collectionName ?: ""
        )
        val resourceItems = ConversationTrackerUtil.getItemResList(answerTitle) {
            applyReferenceButtonType(this)
        }
        val additionalInfo = createAdditionalInfo()
        // The switch comes from the LogMap, filled by reportQuery, rather than from a bean; it is
        // left unset if the query was never recorded.
        logMap?.dialogInfo?.deepThinkingStatus?.let { deepThinkingStatus -> additionalInfo.deepThinkingSwitch = deepThinkingStatus }
        logMap?.recordId?.let { recordId -> additionalInfo.recordId = recordId }
        ConversationTrackerUtil.trackCardExposure("referenceCard", isCardIn, resourceItems, additionalInfo)
    }
    private fun reportQueryCard(isCardIn : Boolean,query: String ) {
        // The query text is the only resource item.
        val resourceItems = arrayListOf(BaseResourceItem(query, resourceType = "text", resourceDesc = "query"))
        val additionalInfo = createAdditionalInfo()
        logMap?.recordId?.let { recordId -> additionalInfo.recordId = recordId }
        logMap?.timeInfo?.queryOnScreen?.let { onScreenTime -> additionalInfo.onScreenTime = onScreenTime }
        ConversationTrackerUtil.trackCardExposure("queryCard", isCardIn, resourceItems, additionalInfo)
    }
    /**
     * onScreenTime is first taken from the bean's own timestamp, then replaced by the LogMap
     * answerOnScreen stamp when one exists, so the LogMap value wins.
     */
    private fun reportAnswerCard(isCardIn : Boolean = true,bean: ChatBean,interrupted: Boolean = false) {
        val resourceItems = ConversationTrackerUtil.getItemResList("answer")
        val additionalInfo = createAdditionalInfo()
        bean.onAnswerScreenTimestamp?.let { onScreenTime -> additionalInfo.onScreenTime = onScreenTime.toString() }
        logMap?.timeInfo?.answerOnScreen?.let { onScreenTime -> additionalInfo.onScreenTime = onScreenTime }
        logMap?.recordId?.let { recordId -> additionalInfo.recordId = recordId }
        // The card-out branch adds the finish time and the interrupted flag, plus the answer text
        // when interrupted.
        if (!isCardIn) {
            logMap?.timeInfo?.answerFinished?.let { finishTimeStamp -> additionalInfo.finishTimeStamp = finishTimeStamp }
            additionalInfo.interrupted = if (interrupted) "1" else "0"
            if (interrupted) { additionalInfo.answer = bean.answerContent }
            // Unlike reportDeepThinkingCard, this is not guarded by interrupted. Any reason
            // already stored in the LogMap for this turn is attached, using the same "reason:code"
            // format.
            logMap?.dialogInfo?.interruptReason?.let { reason -> additionalInfo.interruptReason = logMap?.dialogInfo?.errorCode?.let { errorCode -> "$reason:$errorCode"
            } ?: reason }

        }
        ConversationTrackerUtil.trackCardExposure("answerCard", isCardIn, resourceItems, additionalInfo)
    }

    /**
     * Feedback clicks come from a stored Conversation, not a ChatBean. recordId is its id used as
     * is, without suffix stripping. The full card resource list is sent alongside the clicked
     * items.
     */
    private fun reportFeedbackCard(clickResourceItems: List<BaseResourceItem>, currChatBean: Conversation) {
        val resourceItems = ConversationTrackerUtil.getCardResources("feedbackCard")
        val additionalInfo = createAdditionalInfo()
        additionalInfo.deepThinkingSwitch = if (currChatBean.isDeep) "on" else "off"
        additionalInfo.recordId = currChatBean.id
        additionalInfo.answer = currChatBean.answerContent
        ConversationTrackerUtil.trackCardClick("feedbackCard", resourceItems, clickResourceItems, additionalInfo)
    }

    /**
     * 上报答案长按菜单卡片状态
     * @param isCardIn true: 卡片上屏, false: 卡片下屏
     * @param answerBean 当前选中的 ChatBean
     */

    fun reportAnswerLongClickMenuCard(isCardIn: Boolean, answerBean: ChatBean) {
        // Extra info comes from the bean, so it carries the deep thinking switch and the record
        // id.
        ConversationTrackerUtil.trackCardExposure(
            "answerLongClickMenuCard",
            isCardIn,
            ConversationTrackerUtil.getCardResources("answerLongClickMenuCard"),
            createAdditionalInfo(answerBean)
        )
    }

    /**
     * 中断输出
     */
    fun reportStopGenerate(chatBean: ChatBean) {
        // The single "stopGenerate" item is passed both as the card's resources and as the clicked
        // item.
        val resourceItems = ConversationTrackerUtil.getItemResList("stopGenerate")
        ConversationTrackerUtil.trackCardClick("inputCard", resourceItems, resourceItems, createAdditionalInfo(chatBean))
    }

    /**
     * 上报推荐问题点击
     *
     * @param chatBean 当前选中的 ChatBean
     * @param recommendInfo  回答推荐问题信息
     */
    fun reportAnswerRecommendClick(chatBean: ChatBean,recommendInfo: RecommendItemInfo) {
        // All current recommended queries are sent as button resources. The clicked one is named
        // by its query text and given its position.
        ConversationTrackerUtil.trackCardClick(
            "answerRecommendCard",
            ConversationTrackerUtil.createButtonResourceItems(chatBean.recommendQuery),
            ConversationTrackerUtil.getItemResList(recommendInfo.query) { applyRecommendResource(recommendInfo, this) },
            createAdditionalInfo(chatBean)
        )
    }


    /**
     * 上报输入框状态
     * @param isCardIn true: 卡片上屏, false: 卡片下屏
     * @param chatBean 当前选中的 ChatBean
     */
    fun reportInputCard(isCardIn: Boolean, chatBean: ChatBean) {
        // The input card's resource is the stop button item, matching the click event in
        // reportStopGenerate.
        ConversationTrackerUtil.trackCardExposure(
            "inputCard",
            isCardIn,
            ConversationTrackerUtil.getItemResList("stopGenerate"),
            createAdditionalInfo(chatBean)
        )
    }

    /**
     * 上报深度思考折叠/展开
     * @param answerBean 当前选中的 ChatBean
     */
    fun reportThinkFold(answerBean: ChatBean, thinkFoldInfo: ThinkFoldInfo?) {
        // 创建资源项
        val resourceItem = thinkFoldInfo?.headStr?.let { resourceName ->
            BaseResourceItem(
                resourceName = resourceName,
                resourceType = "text"
            )
        }
        // "unfold" is used only for a non-null, expanded info. A null info reports "fold".
        val resType = if (thinkFoldInfo != null && thinkFoldInfo.isExpanded) "unfold" else "fold"
        // This list gets the fold/unfold item plus, when headStr is non-null, a text item with the
        // header. The other list holds only the fold/unfold item.
        val clickResourceItems= ConversationTrackerUtil.getItemResList(resType).toMutableList()
        resourceItem?.let { clickResourceItems.add(it) }

        val resourceItems= ConversationTrackerUtil.getItemResList(resType)

        ConversationTrackerUtil.trackCardClick("deepThinkingCard", clickResourceItems, resourceItems, createAdditionalInfo().apply {
            // No bean is passed to createAdditionalInfo, so only the record id is set here, with
            // its suffix stripped.
            recordId = toRecordId(answerBean.id)
        })
    }

    /**
     * 上报回答推荐卡片状态
     * @param isCardIn true: 卡片上屏, false: 卡片下屏
     * @param chatBean 当前选中的 ChatBean
     */
    fun reportAnswerRecommend(isCardIn: Boolean,chatBean: ChatBean?) {
        // A null bean or null recommendQuery yields an empty resource list, but the exposure is
        // still sent.
        val resourceItems = ArrayList<RecommendBean>()
        chatBean?.recommendQuery?.let {
            resourceItems.addAll(it)
        }
        ConversationTrackerUtil.trackCardExposure(
            "answerRecommendCard",
            isCardIn,
            ConversationTrackerUtil.createButtonResourceItems(resourceItems),
            createAdditionalInfo(chatBean)
        )
    }

    // ==================== 公共方法 ====================

    /**
     * 上报当前会话
     * 该方法会在需要时创建 LogMap 并更新会话信息，然后调用 ConversationTrackerUtil 进行数据上报
     */
    fun reportCurrentConversation() {
        // The block guarantees a LogMap exists and stamps ids, time and dialog info before
        // sending. The let on the next line only unwraps the nullable var.
        setCurrConversationInfo { fillConversationInfo(this) }
        logMap?.let { ConversationTrackerUtil.trackMemoryDialog(it) }
    }

    /**
     * 更换问题
     * @param beans 当前推荐问题列表
     * @param index 点击的推荐问题位置，null 表示点击"换一换"
     * @param res 推荐问题请求结果
     */
    fun reportChangeQuery(beans: List<RecommendBean>, index: Int?, res: RecommendQueryResult?) {
        // 根据是否点击了推荐问题来确定点击项
        val clickResourceItems = if (index == null) {
            // 未点击推荐问题时，使用默认的"换一换"按钮
            ConversationTrackerUtil.getItemResList("changeQuery")
        } else {
            // 点击了推荐问题时，创建对应的资源项
            ConversationTrackerUtil.getItemResList(beans[index].query) {
                // index must be a valid position in beans, because beans[index] throws otherwise.
                // A null index means the change button was pressed.
                applyButtonResourcePosition(index, this)
            }
        }
        
        // 构建曝光项：使用当前推荐问题列表
        val exposureResourceItems = ConversationTrackerUtil.createButtonResourceItems(beans)
        
        // The exposure list is always the whole current list, whatever was clicked.
        ConversationTrackerUtil.trackCardClick(
            "startRecommendCard",
            exposureResourceItems,
            clickResourceItems,
            createAdditionalInfo().apply {
                // reqId is set only when a request result is given.
                res?.let {
                    reqId = it.requestID
                }
            }
        )
    }

    /**
     * 上报删除会话确认点击
     * @param clickItemResName 点击的资源名称
     */
    fun reportSessionDeleteConfirm(clickItemResName: String) {
        // Logs which button of the session delete dialog was pressed, against the dialog's full
        // resource list.
        ConversationTrackerUtil.trackCardClick(
            "sessionDeleteConfirmCard",
            ConversationTrackerUtil.getCardResources("sessionDeleteConfirmCard"),
            ConversationTrackerUtil.getItemResList(clickItemResName),
            createAdditionalInfo()
        )
    }

    /**
     * 上报开始问题卡片状态
     * @param isCardIn true: 卡片上屏, false: 卡片下屏
     * @param beans 推荐问题列表
     */
    fun reportStartRecommend(isCardIn: Boolean, beans: List<RecommendBean>, res: RecommendQueryResult?) {
        // reqId, when present, ties this exposure to the recommendation request that produced the
        // list.
        val resourceItems = ConversationTrackerUtil.createButtonResourceItems(beans)
        ConversationTrackerUtil.trackCardExposure(
            "startRecommendCard",
            isCardIn,
            resourceItems,
            createAdditionalInfo().apply {
                res?.let {
                    reqId = it.requestID
                }
            }
        )
    }

    /**
     * 上报会话删除确认弹窗状态
     * @param isCardIn true: 卡片上屏, false: 卡片下屏
     */
    fun reportSessionDeleteConfirmCard(isCardIn: Boolean) {
        // The pair to reportSessionDeleteConfirm. Both use the "sessionDeleteConfirmCard"
        // resources.
        ConversationTrackerUtil.trackCardExposure(
            "sessionDeleteConfirmCard",
            isCardIn,
            ConversationTrackerUtil.getCardResources("sessionDeleteConfirmCard"),
            createAdditionalInfo()
        )
    }

    /**
     * 上报菜单卡片状态
     * @param isCardIn true: 卡片上屏, false: 卡片下屏
     */
    fun reportMenuCard(isCardIn: Boolean = true) {
        // The menu items are the card's fixed resource list. reportQuitMenu,
        // reportCreateSessionMenu and reportHistoryMenu report clicks on the same card.
        ConversationTrackerUtil.trackCardExposure(
            "menuCard",
            isCardIn,
            ConversationTrackerUtil.getCardResources("menuCard"),
            createAdditionalInfo()
        )
    }

    /**
     * 上报删除对话框按钮点击
     * @param resName 按钮名称
     * @param sourceBean 当前选中的 ChatBean
     */
    fun reportDeleteDialog(resName: String, sourceBean: ChatBean?) {
        // A null sourceBean reports the click without deep thinking or record id fields.
        ConversationTrackerUtil.trackCardClick(
            "deleteDialogCard",
            ConversationTrackerUtil.getCardResources("deleteDialogCard"),
            ConversationTrackerUtil.getItemResList(resName),
            createAdditionalInfo(sourceBean)
        )
    }

    /**
     * 上报删除对话框确认
     * @param resName 按钮名称
     * @param sourceBean 可选的 ChatBean
     * @param memoryIds 选中的记录列表
     */
    fun reportDeleteDialogConfirm(
        resName: String,
        sourceBean: ChatBean? = null,
        memoryIds: List<String>? = null
    ) {
        ConversationTrackerUtil.trackCardClick(
            "deleteDialogConfirmCard",
            ConversationTrackerUtil.getCardResources("deleteDialogConfirmCard"),
            ConversationTrackerUtil.getItemResList(resName),
            createAdditionalInfo(sourceBean).apply {
                // The list is only attached when a bean exists. joinToString uses ", ", so ["a",
                // "b"] becomes "a, b", and null memoryIds leaves it null.
                if (sourceBean != null) {
                    this.selectRecordList = memoryIds?.joinToString()
                }
            }
        )
    }

    /**
     * 上报退出菜单
     */
    fun reportQuitMenu() {
        // Logs the quit item of the menu card.
        ConversationTrackerUtil.trackCardClick(
            "menuCard",
            ConversationTrackerUtil.getCardResources("menuCard"),
            ConversationTrackerUtil.getItemResList("quit"),
            createAdditionalInfo()
        )
    }

    /**
     * 上报回答生成完成
     * @param answerBean 当前选中的 ChatBean
     */
    fun reportAnswerFinished(answerBean: ChatBean) {
        // The finish time must be stored before the answer card reports leaving the screen, so its
        // finishTimeStamp is filled. Then the input card leaves and the reference corner-mark card
        // comes on.
        setCurrConversationInfo { markAnswerFinished(this) }
        // 更新卡片状态为false
        reportAnswerCard(false, answerBean)
        reportInputCard(false, answerBean)
        reportReferenceCornerMarkCard(true , answerBean)
    }

    /**
     * 上报创建会话菜单点击
     */
    fun reportCreateSessionMenu() {
        // Logs the create-session item of the menu card.
        ConversationTrackerUtil.trackCardClick(
            "menuCard",
            ConversationTrackerUtil.getCardResources("menuCard"),
            ConversationTrackerUtil.getItemResList("createSession"),
            createAdditionalInfo()
        )
    }

    /**
     * 上报删除对话框确认卡片状态
     * @param isCardIn true: 卡片上屏, false: 卡片下屏
     * @param bean 当前选中的 ChatBean
     */
    fun reportDeleteDialogConfirmCard(isCardIn: Boolean, bean: ChatBean?) {
        // Exposure counterpart of reportDeleteDialogConfirm on the same card name.
        ConversationTrackerUtil.trackCardExposure("deleteDialogConfirmCard", isCardIn, ConversationTrackerUtil.getCardResources("deleteDialogConfirmCard"), createAdditionalInfo(bean))
    }

    /**
     * 上报历史菜单点击
     */
    fun reportHistoryMenu() {
        // Logs the history item of the menu card.
        ConversationTrackerUtil.trackCardClick(
            "menuCard",
            ConversationTrackerUtil.getCardResources("menuCard"),
            ConversationTrackerUtil.getItemResList("history"),
            createAdditionalInfo()
        )
    }

    /**
     * 上报删除对话框卡片状态
     * @param isCardIn true: 卡片上屏, false: 卡片下屏
     * @param bean 当前选中的 ChatBean
     */
    fun reportDeleteDialogCard(isCardIn: Boolean, bean: ChatBean?) {
        // Exposure counterpart of reportDeleteDialog.
        ConversationTrackerUtil.trackCardExposure(
            "deleteDialogCard",
            isCardIn,
            ConversationTrackerUtil.getCardResources("deleteDialogCard"),
            createAdditionalInfo(bean)
        )
    }

    /**
     * 上报答案生成完成并上屏
     * @param answerBean 当前选中的 ChatBean
     */
    fun reportAnswerOnScreen(answerBean: ChatBean) {
        // The on-screen stamp is stored first so the answer card event carries it as onScreenTime.
        setCurrConversationInfo { markAnswerOnScreen(this) }
        // 上报上屏状态为true
        reportAnswerCard(true, answerBean)
    }

    /**
     * 上报复制按钮点击
     * @param conversation 当前选中的会话记录
     */
    fun reportCopy(conversation: Conversation) {
        // 创建资源项
        val resourceItems = ConversationTrackerUtil.getItemResList("copy")
        // The copy item is the only clicked resource.
        reportFeedbackCard(resourceItems, conversation)
    }

    /**
     * 上报踩按钮点击
     * @param isDown 是否点踩
     * @param conversation 当前选中的会话记录
     */
    fun reportStepOn(isDown: Boolean, conversation: Conversation) {
        // 创建资源项
        val resourceItems = ConversationTrackerUtil.getItemResList("stepOn") {
            // The dislike state is carried as resourceStatus on the clicked item.
            applyStepStatus(isDown, this)
        }
        reportFeedbackCard(resourceItems, conversation)
    }

    /**
     * 更新聊天结果信息
     * @param chatResult 聊天结果数据
     */
    fun updateChatResult(chatResult: MemoryChatResult) {
        // This only updates the LogMap. Nothing is sent until the conversation is reported.
        setCurrConversationInfo { fillChatResult(chatResult, this) }
    }

    /**
     * Extra info from the bean, plus the full answer text.
     */
    fun reportFeedbackCardState(isCardIn: Boolean, currChatBean: ChatBean) {
        // 创建资源项
        val resourceItems = ConversationTrackerUtil.getCardResources("feedbackCard")
        val additionalInfo = createAdditionalInfo(currChatBean)
        additionalInfo.answer = currChatBean.answerContent
        ConversationTrackerUtil.trackCardExposure("feedbackCard", isCardIn, resourceItems, additionalInfo)
    }

    /**
     * 上报重新生成按钮点击
     * @param conversation 当前选中的会话记录
     */
    fun reportRegenerate(conversation: Conversation) {
        // 创建资源项
        val resourceItems = ConversationTrackerUtil.getItemResList("regenerate")
        // Logs the regenerate click. Regeneration itself is marked on the next turn through
        // reportQueryInput with isRefresh.
        reportFeedbackCard(resourceItems, conversation)
    }


    /**
     * 刷新会话信息
     */
    fun refreshConversation(){
        // A refresh sends the current LogMap again, with a new uniqueId and logTime.
        reportCurrentConversation()
    }

    /**
     * 上报点赞按钮点击
     * @param isUp 是否点赞
     * @param conversation 当前选中的会话记录
     */
    fun reportLike(isUp: Boolean, conversation: Conversation) {
        // 创建资源项
        val resourceItems = ConversationTrackerUtil.getItemResList("like") {
            // The like state is carried as resourceStatus on the clicked item.
            applyLikeStatus(isUp, this)
        }
        reportFeedbackCard(resourceItems, conversation)
    }

    /**
     * 上报会话中断
     * @param answerBean 当前回答的数据
     * @param interruptReason 中断原因
     * @param errorCode 错误码
     */
    fun reportInterrupted(
        answerBean: ChatBean,
        interruptReason: String,
        errorCode: String? = null
    ) {
        // The interrupt details must be stored first so both card-out events below can attach the
        // reason. The LogMap is sent last so the send includes them.
        setCurrConversationInfo { fillInterruptInfo(answerBean, interruptReason, errorCode, this) }
        reportDeepThinkingCard(false, answerBean, true)
        reportAnswerCard(false, answerBean, true)
        reportInputCard(false, answerBean)
        reportCurrentConversation()
    }

    /**
     * 上报会话点击事件
     * @param items 抽屉菜单项列表
     * @param clickItem 被点击的项
     * @param clickPos 点击位置
     */
    fun reportSessionCardWithClick(items: List<DrawerMenuAdapter.DrawerMenuItem >?, clickItem: DrawerMenuAdapter.DrawerMenuItem? , clickPos : Int) {
        // Every drawer item becomes a button resource at its list index. A null list gives an
        // empty list.
        val resourceItems = arrayListOf<BaseResourceItem>().apply {
            items?.forEachIndexed { index, item ->
                val chatResourceItem = ChatResourceItem(item.collectionId,item.collectionName,item.sessionId).apply {
                    resourceName = item.title
                    resourceType = "button"
                    resourcePosition = index.toString()
                }
                add(chatResourceItem)
            }
        }
        // The clicked item is rebuilt separately, and its position is the clickPos argument, not
        // looked up in items. A null clickItem sends an empty click list.
        val clickResourceItems = arrayListOf<BaseResourceItem>().apply {
            clickItem?.let { item ->
                ChatResourceItem(item.collectionId,item.collectionName,item.sessionId).apply {
                    resourceName = item.title
                    resourceType = "button"
                    resourcePosition = clickPos.toString()
                } .let{  add(it) }
            }
        }
        // No bean, so only the tracker's session fields are attached.
        ConversationTrackerUtil.trackCardClick("sessionCard", resourceItems, clickResourceItems, createAdditionalInfo())
    }

    /**
     * 上报会话卡片状态
     * @param isCardIn true: 卡片上屏, false: 卡片下屏
     * @param items 抽屉菜单项列表
     */
    fun reportSessionCard(isCardIn: Boolean,   items: List<DrawerMenuAdapter.DrawerMenuItem >?) {
        // Same item-to-resource mapping as the click variant, positions by index.
        val resourceItems = arrayListOf<BaseResourceItem>().apply {
            items?.forEachIndexed { index, item -> ChatResourceItem(item.collectionId,item.collectionName,item.sessionId).apply {
                resourceName = item.title
                resourceType = "button"
                resourcePosition = index.toString()
            }.let{  add(it) } }
        }
        ConversationTrackerUtil.trackCardExposure("sessionCard", isCardIn, resourceItems, createAdditionalInfo())
    }

    /**
     * 上报新会话弹窗状态
     * @param isCardIn true: 卡片上屏, false: 卡片下屏
     */
    fun reportNewDialogToast(isCardIn: Boolean = true) {
        // The "newDialog" item is the toast's only resource.
        ConversationTrackerUtil.trackCardExposure(
            "newDialogToastCard",
            isCardIn,
            ConversationTrackerUtil.getItemResList("newDialog"),
            createAdditionalInfo()
        )
    }

    /**
     * 上报发送问题
     * @param query 查询内容
     * @param answerBean 当前回答的数据
     */
    fun reportQuery(query: String,answerBean: ChatBean,) {
        // The record id and query-on-screen time must be stored before the query card reads them.
        setCurrConversationInfo { fillQueryInfo(answerBean, this) }
        reportQueryCard(true, query)
    }
    /**
     * 填充查询输入
     * @param query 查询内容
     * @param isRefresh 是否刷新
     */
    fun reportQueryInput(query: String,isRefresh: Boolean) {
        // Each new turn starts from an empty LogMap, so stamps and interrupt data from the
        // previous turn cannot leak in. The setter below then creates a new one.
        initLogMap()
        setCurrConversationInfo { fillQueryInput(query, isRefresh, this) }
    }

    /**
     * 填充引用内容 以及上报引用卡片状态
     * @param answerBean 当前回答的数据
     */
    fun reportReferenceCards(answerBean: ChatBean?) {
        // The reference list is stored before the card is reported, because the card title counts
        // it.
        setCurrConversationInfo { fillReferenceInfo(answerBean, this) }
        reportReferenceCard(true)
    }

    /**
     * 上报引用记忆点击
     * @param referMemory 引用的数据
     * @param position 点击的位置
     * @param answerBean 当前选中的 ChatBean
     */
    fun reportReferenceMemory(referMemory: ReferMemoryAdapter.ReferMemory, position: Int,
                              answerBean: ChatBean?) {
        // 创建资源项
        val resourceItems = ConversationTrackerUtil.getItemResList(referMemory.memoryId) {
            // The clicked memory id is the only item, with its position and type "memory_id".
            applyMemoryIdResource(position, this)
        }
        // The same list is passed as both the card resources and the clicked items.
        ConversationTrackerUtil.trackCardClick(
            "referenceMemoryCard",
            resourceItems,
            resourceItems,
            createAdditionalInfo(answerBean)
        )
    }

    /**
     * 上报引用记忆卡片状态
     * @param isCardIn true: 卡片上屏, false: 卡片下屏
     * @param referMemory 引用的记忆数据
     * @param position 卡片位置
     * @param answerBean 当前选中的 ChatBean
     */
    fun reportReferenceMemoryCard(isCardIn: Boolean, referMemory: ReferMemoryAdapter.ReferMemory, position: Int, answerBean: ChatBean?) {
        // 创建资源项
        val resourceItems = ConversationTrackerUtil.getItemResList(referMemory.memoryId) {
            // Same item shape as the click event, so exposures and clicks on a memory match.
            applyReferenceMemoryIdResource(position, this)
        }
        ConversationTrackerUtil.trackCardExposure(
            "referenceMemoryCard",
            isCardIn,
            resourceItems,
            createAdditionalInfo(answerBean)
        )
    }

    /**
     * 上报相关记忆卡片关闭点击
     * @param referMemories 记忆列表
     * @param chatBean 当前选中的 ChatBean
     */
    fun reportRelatedMemory(referMemories: List<ReferMemoryAdapter.ReferMemory> ,chatBean: ChatBean?) {
        // 创建资源项
        val resourceItems = ConversationTrackerUtil.createMemoryResourceItemsWithClose(referMemories)
        // The card resources include the memories plus a close item; the click is "close".
        ConversationTrackerUtil.trackCardClick(
            "relatedMemoryCard",
            resourceItems,
            ConversationTrackerUtil.getItemResList("close"),
            createAdditionalInfo(chatBean)
        )
    }

    /**
     * 上报相关记忆卡片状态
     * @param isCardIn true: 卡片上屏, false: 卡片下屏
     * @param referMemories 记忆列表
     * @param chatBean 当前选中的 ChatBean
     */
    fun reportRelatedMemoryCard(isCardIn: Boolean, referMemories: List<ReferMemoryAdapter.ReferMemory>, chatBean: ChatBean?) {
        // 创建资源项
        val resourceItems = ConversationTrackerUtil.createMemoryResourceItemsWithClose(referMemories)
        // The same resources as reportRelatedMemory, as an exposure.
        ConversationTrackerUtil.trackCardExposure(
            "relatedMemoryCard",
            isCardIn,
            resourceItems,
            createAdditionalInfo(chatBean)
        )
    }



    /**
     * 标记深度思考开始
     */
    fun markDeepThinkingStart() {
        // Stores the deep thinking start time on the current turn's LogMap and sends nothing.
        setCurrConversationInfo { markDeepThinkingStartTime(this) }
    }
    /**
     * 上报相关记忆卡片点击
     * @param memoryId 记忆ID
     * @param position 卡片位置
     * @param referMemories 记忆列表
     * @param chatBean 当前选中的 ChatBean
     */
    fun reportRelatedMemoryClick(memoryId: String, position: Int, referMemories: List<ReferMemoryAdapter.ReferMemory> ,chatBean: ChatBean?) {
        // 创建资源项
        val resourceItems = ConversationTrackerUtil.createMemoryResourceItemsWithClose(referMemories)
        // The clicked memory is identified by memoryId, with its position typed as "memory_id".
        val clickResourceItems = ConversationTrackerUtil.getItemResList(memoryId) {
            applyRelatedMemoryIdResource(position, this)
        }
        ConversationTrackerUtil.trackCardClick(
            "relatedMemoryCard",
            resourceItems,
            clickResourceItems,
            createAdditionalInfo(chatBean),
        )
    }

    /**
     * 更新当前会话的 LogMap，不存在时先创建
     * @param block 更新操作
     */
    private fun setCurrConversationInfo(block: LogMap.() -> Unit) {
        // Every LogMap write goes through here. A missing LogMap is created, the block runs on it,
        // and then it is stored.
        val currLogMap = logMap ?: LogMap()
        currLogMap.block()
        logMap = currLogMap
    }


    /**
     * Blank strings become null. setSessionId later assigns without this check.
     */
    private var sessionId: String? = sessionID?.takeIf { it.isNotBlank() }
    private var sessionType: String? = sessionType?.takeIf { it.isNotBlank() }
    private var collectionId: String? = collectionId?.takeIf { it.isNotBlank() }
    private var collectionName: String? = collectionName?.takeIf { it.isNotBlank() }
    /**
     * Holds one dialog turn. It is null before the first write and after initLogMap.
     */
    private var logMap: LogMap? = null

    private fun initLogMap() {
        // Dropping the reference makes the next setCurrConversationInfo start a fresh LogMap.
        logMap = null
    }

    /**
     * 上报回答引用角标卡片状态
     * @param isCardIn true: 卡片上屏, false: 卡片下屏
     * @param bean 当前选中的 ChatBean
     */
    fun reportReferenceCornerMarkCard( isCardIn: Boolean, bean: ChatBean) {
        // One resource per referenced memory, built from the bean's referMemory list.
        ConversationTrackerUtil.trackCardExposure(
            "referenceCornerMarkCard",
            isCardIn,
            ConversationTrackerUtil.createReferenceMarkResourceItems(bean.referMemory),
            createAdditionalInfo(bean)
        )
    }

    /**
     * 上报回答引用角标点击事件
     * @param bean 当前选中的 ChatBean
     * @param clickIndex 点击的位置
     */

    fun reportReferenceCornersMarkCardClick(bean: ChatBean, clickIndex: Int) {
        val resourceItems = ConversationTrackerUtil.createReferenceMarkResourceItems(bean.referMemory)
        val clickResourceItem = BaseResourceItem(
            resourceName = if (clickIndex < bean.referMemory.size) {
                bean.referMemory[clickIndex]
            } else {
                clickIndex.toString()
            },
            resourceType = "memory_id",
            resourcePosition = clickIndex.toString()
        )
        ConversationTrackerUtil.trackCardClick(
            "referenceCornerMarkCard",
            resourceItems,
            arrayListOf(clickResourceItem),
            createAdditionalInfo(bean)
        )
    }

    /**
     * 上报回答长按菜单点击事件
     * @param clickItemResName 点击的资源名称
     * @param answerBean 当前选中的 ChatBean
     * @param selectText 选中的文本
     * @param statusOn 是否开启
     */

    fun reportAnswerLongClickMenuItem(clickItemResName: String, answerBean: ChatBean, selectText: String? = null, statusOn : Boolean?=null ) {
        // resourceStatus is added only when statusOn is given.
        ConversationTrackerUtil.trackCardClick(
            "answerLongClickMenuCard",
            ConversationTrackerUtil.getCardResources("answerLongClickMenuCard"),
            ConversationTrackerUtil.getItemResList(clickItemResName) { applyStatusOn(statusOn, this) },
            createAdditionalInfo(answerBean).apply {
                // Assigned as given, null included.
                this.selectText = selectText
            }
        )
    }

    /**
     * 上报创建新对话卡片状态
     * @param isCardIn true: 卡片上屏, false: 卡片下屏
     */
    fun reportCreateNewDialogCard(isCardIn: Boolean ) {
        // null is passed explicitly, so only the session fields are sent.
        ConversationTrackerUtil.trackCardExposure(
            "createNewDialogCard",
            isCardIn,
            ConversationTrackerUtil.getItemResList("createSession"),
            createAdditionalInfo(null)
        )
    }

    /**
     * 上报会话长按卡片状态
     * @param isCardIn true: 卡片上屏, false: 卡片下屏
     */
    fun reportSessionLongClickMenuCard(isCardIn: Boolean ) {
        // Exposure of the session long-press menu with its fixed resources.
        ConversationTrackerUtil.trackCardExposure(
            "sessionLongClickMenuCard",
            isCardIn,
            ConversationTrackerUtil.getCardResources("sessionLongClickMenuCard"),
            createAdditionalInfo(null)
        )
    }

    /**
     * 上报会话长按菜单点击
     * @param clickItemResName 点击的名称
     */
    fun reportSessionLongClickMenu(clickItemResName: String ) {
        // Logs which long-press menu item was chosen.
        ConversationTrackerUtil.trackCardClick(
            "sessionLongClickMenuCard",
            ConversationTrackerUtil.getCardResources("sessionLongClickMenuCard"),
            ConversationTrackerUtil.getItemResList(clickItemResName),
            createAdditionalInfo(null)
        )
    }

    /**
     * 上报回答标题点击事件
     * @param bean 当前选中的 ChatBean
     */

    fun reportAnswerTitle(bean: ChatBean) {
        // 获取引用记忆数量
        var size = bean.referMemory.size
        // 根据是否有collectionName库名称来确定数资源名称
        val context = AppContextHolder.context
        // Inside a collection the title uses answer_title with the count and the collection name;
        // otherwise it uses answer_title_in_main with the count only. The count here comes from
        // the bean, not the LogMap.
        val answerTitle = if(!collectionName.isNullOrEmpty()) {
            // 库内显示引用资源条数
             context.resources.getQuantityString(
                R.plurals.answer_title, size, size, collectionName
            )
        } else  {
            // 库外显示引用页面
             context.resources.getQuantityString(
                R.plurals.answer_title_in_main, size, size
            )
        }
        // 创建资源项
        val resourceItems = ConversationTrackerUtil.getItemResList(answerTitle) {
            applyButtonType(this)
        }
        // The title item is sent both as the resources and as the clicked item.
        ConversationTrackerUtil.trackCardClick(
            "referenceCard",
            resourceItems,
            resourceItems,
            createAdditionalInfo(bean)
        )
    }

    /**
     * 上报深度思考结束
     * @param answerBean 当前选中的 ChatBean
     */

    fun reportDeepThinkingEnd(answerBean: ChatBean) {
        // The end time must be stored before the card-out event so it carries finishTimeStamp. The
        // card is reported as not interrupted.
        setCurrConversationInfo { markDeepThinkingEnd(this) }
        // 更新卡片状态为false
        reportDeepThinkingCard(false,answerBean)
    }

    /**
     * The on-screen time is stored first, then the card-in event copies it as onScreenTime.
     */
    fun reportDeepThinkingOnScreen(answerBean: ChatBean) {
        setCurrConversationInfo { markDeepThinkingOnScreen(this) }
        // 深度思考卡片上屏
        reportDeepThinkingCard(true, answerBean)
    }

    /**
     * 上报会话重命名点击
     * @param clickItemResName 点击的资源名称
     */
    fun reportSessionRename(clickItemResName: String) {
        // Logs the rename dialog button pressed.
        ConversationTrackerUtil.trackCardClick(
            "sessionRenameCard",
            ConversationTrackerUtil.getCardResources("sessionRenameCard"),
            ConversationTrackerUtil.getItemResList(clickItemResName),
            createAdditionalInfo()
        )
    }

    /**
     * 上报会话重命名卡片状态
     * @param isCardIn true: 卡片上屏, false: 卡片下屏
     */
    fun reportSessionRenameCard(isCardIn: Boolean) {
        // Exposure counterpart of reportSessionRename.
        ConversationTrackerUtil.trackCardExposure(
            "sessionRenameCard",
            isCardIn,
            ConversationTrackerUtil.getCardResources("sessionRenameCard"),
            createAdditionalInfo()
        )
    }

    /**
     * 上报另存为记忆
     * @param resName 点击的资源名称
     * @param sourceBean 当前选中的 ChatBean
     * @param memoryIds 选中的记录列表
     */
    fun reportSaveAsMemory(resName: String, sourceBean: ChatBean? = null, memoryIds: List<String>? = null) {
        // The selected records are attached only when a bean is present, joined with ", " as in
        // reportDeleteDialogConfirm.
        ConversationTrackerUtil.trackCardClick(
            "saveAsMemoryCard",
            ConversationTrackerUtil.getCardResources("saveAsMemoryCard"),
            ConversationTrackerUtil.getItemResList(resName),
            createAdditionalInfo(sourceBean).apply {
                if (sourceBean != null) {
                    this.selectRecordList = memoryIds?.joinToString()
                }
            }
        )
    }

    /**
     * 上报另存为记忆卡片状态
     * @param isCardIn true: 卡片上屏, false: 卡片下屏
     * @param bean 当前选中的 ChatBean
     */
    fun reportSaveAsMemoryCard(isCardIn: Boolean, bean: ChatBean?) {
        // Exposure counterpart of reportSaveAsMemory.
        ConversationTrackerUtil.trackCardExposure( "saveAsMemoryCard" , isCardIn,    ConversationTrackerUtil.getCardResources("saveAsMemoryCard") , createAdditionalInfo(bean)
        )
    }

    /**
     * 设置会话ID
     */
    fun setSessionId(id: String?) {
        // This changes sessionId for every later event. A blank id is kept as is, not turned into
        // null.
        sessionId = id
    }

    /**
     * 上报回答文本选择操作菜单点击事件
     * @param itemInfo 选择文本菜单项
     * @param bean 当前选中的 ChatBean
     */
    fun reportAnswerTextMenu(itemInfo: SelectTextMenuItemInfo, bean: ChatBean) {
        // The clicked item is named by the menu item's resourceNameEn.
        ConversationTrackerUtil.trackCardClick(
            "answerTextMenuCard",
            ConversationTrackerUtil.getCardResources("answerTextMenuCard"),
            ConversationTrackerUtil.getItemResList(itemInfo.resourceNameEn),
            createAdditionalInfo(bean).apply {
                // The selected text is set only when non-null.
                itemInfo.selectText?.let { this.selectText = it  }
            }
        )
    }

    /**
     * 上报回答文本选择操作菜单卡片状态
     * @param isCardIn true: 卡片上屏, false: 卡片下屏
     * @param bean 当前选中的 ChatBean
     * @param selectActionInfo 选中文本信息
     */
    fun reportAnswerTextMenuCard(
        isCardIn: Boolean,  
        bean: ChatBean, 
        selectActionInfo: SelectActionInfo?,) {
        // Exposure of the text selection menu. The selected text is attached only when the action
        // info and its text are non-null.
        ConversationTrackerUtil.trackCardExposure(
            "answerTextMenuCard",
            isCardIn,
            ConversationTrackerUtil.getCardResources("answerTextMenuCard"),
            createAdditionalInfo(bean).apply {
                selectActionInfo?.selectText?.let { this.selectText = it }
            }
        )
    }

    /**
     * 上报创建新对话点击
     */
    fun reportCreateNewDialog() {
        // The "createSession" item is sent as both the card resources and the clicked item.
        ConversationTrackerUtil.trackCardClick(
            "createNewDialogCard",
            ConversationTrackerUtil.getItemResList("createSession"),
            ConversationTrackerUtil.getItemResList("createSession"),
            createAdditionalInfo()
        )
    }



}
