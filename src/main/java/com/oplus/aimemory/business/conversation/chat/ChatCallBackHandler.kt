/*
 * Receives streaming chat callbacks and writes each stage into the last item of the view model's
 * chat list. Thinking, answer and completion events all go through postAnswerUpdate, which turns
 * the generating flag back on if it is off and sets the shared fields on the last ChatBean before
 * the event's own changes run. Errors take a separate path: they clear the generating flag and
 * restore the text held by the current conversation. Completion can finalize the item with state
 * 5, save it, and attach recommended queries.
 */
package com.oplus.aimemory.business.conversation.chat

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import com.oplus.aimemory.agent.memorychat.MemoryChatResult
import com.oplus.aimemory.business.conversation.recommend.RecommendBean
import com.oplus.aimemory.business.conversation.utils.setLastItemDataAsync
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.launch

class ChatCallBackHandler (
    val viewModel: ConversationChatViewModel
) : MemoryChatAgentHelper.ChatCallBack {

    /**
     * Sets answer state 4, the result, any related memories (an old list is kept when the result
     * has none), the animation flag and upCount, then runs the caller's lambda last so it can
     * override any of these fields.
     */
    private fun postAnswerUpdate(
        memoryChatResult: MemoryChatResult,
        upCount: Int,
        function: (ChatBean) -> Unit
    ) {
        // The flag is switched on inside a main-dispatcher launch that is not awaited, so the item
        // update below is queued without waiting for it.
        if (viewModel.generatingState.value != true) {
            AiMemoryLog.error("ConversationChatViewModel", "handlerContenting _isContenting false")
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.generatingState.value = true
            }
        }
        viewModel.chatList.setLastItemDataAsync { answerBean ->
            answerBean.answerState = 4
            answerBean.memoryChatResult = memoryChatResult
            val memoryList = memoryChatResult.getRelatedResult()
            if (memoryList != null) {
                answerBean.referMemory = memoryList
            }
            answerBean.needAnim = true
            answerBean.upCount = upCount
            function(answerBean)
        }
    }

    override fun onThinking(
        content: String,
        memoryChatResult: MemoryChatResult,
        firstCome: Boolean,
        upCount: Int
    ) {
        // Only the first thinking chunk of a reply notifies the session through onFirstThinking.
        postAnswerUpdate(memoryChatResult, upCount) {
            it.thinkingContent = content
            if (firstCome) {
                viewModel.memoryChatHelper.chatSession.onFirstThinking(it)
            }
        }
    }

    /**
     * Does not use postAnswerUpdate: the error is reported to the session with the code as a
     * string, the shown text is reloaded from currentConversation, the state comes from the caller
     * and animation is switched off.
     */
    override fun onError(errorCode: Int, answerState: Int) {
        AppCoroutineScope.launch(Dispatchers.Main) {
            viewModel.generatingState.value = false
        }
        AppCoroutineScope.launch(Dispatchers.Main)  {
            viewModel.chatList.setLastItemDataAsync { answerBean ->
                viewModel.memoryChatHelper.chatSession.reportError(
                    answerBean,
                    "serverError",
                    errorCode.toString()
                )
                answerBean.thinkingContent = viewModel.memoryChatHelper.currentConversation.getThinkingContent()
                answerBean.answerContentText = viewModel.memoryChatHelper.currentConversation.getAnswerContent()
                answerBean.answerState = answerState
                answerBean.needAnim = false
            }
        }
    }

    override fun onAnswer(
        content: String,
        memoryChatResult: MemoryChatResult,
        firstCome: Boolean,
        upCount: Int
    ) {
        viewModel.isLastThinkAnimEnd = true
        postAnswerUpdate(memoryChatResult, upCount) { answerBean ->
            answerBean.thinkingContent = viewModel.memoryChatHelper.currentConversation.getThinkingContent()
            answerBean.answerContentText = content
            answerBean.isThinkAnimateEnd = viewModel.isThinkAnimEnd
            // On the first answer chunk, the screen timestamp is recorded only without deep
            // thinking. The cost time is taken right away unless isAutoScrollOf is set and the
            // item has a non-zero resumeCount.
            if (firstCome) {
                if (!viewModel.isDeepThinkingEnabled) {
                    answerBean.onAnswerScreenTimestamp = SystemClock.uptimeMillis()
                    viewModel.memoryChatHelper.chatSession.updateAnswer(answerBean)
                }
                if(!viewModel.isAutoScrollOf||answerBean.resumeCount==0){
                    AiMemoryLog.warn("ConversationChatViewModel","onAnswer ${viewModel.isAutoScrollOf} ${answerBean.resumeCount}")
                    // Example: thinkStartTime 1000 and uptime 3500 give thinkCostTime 2500 ms,
                    // which is also passed to onCostTime as "2500".
                    val costTime = SystemClock.uptimeMillis() - viewModel.memoryChatHelper.thinkStartTime
                    viewModel.memoryChatHelper.onCostTime(costTime.toString())
                    answerBean.thinkCostTime = costTime
                    answerBean.isThinkAnimateEnd = true
                }
            }
            // -1 means no cost time is recorded yet, so this fills it once after the think
            // animation has ended and reports it to the session.
            if (viewModel.isThinkAnimEnd && answerBean.thinkCostTime == -1L) {
                val costTime = SystemClock.uptimeMillis() - viewModel.memoryChatHelper.thinkStartTime
                viewModel.memoryChatHelper.onCostTime(costTime.toString())
                answerBean.thinkCostTime = costTime
                viewModel.memoryChatHelper.chatSession.onThinkCostTime(answerBean)
                viewModel.memoryChatHelper.chatSession.updateAnswer(answerBean)
            }
        }
    }

    override fun onComplete(result: MemoryChatResult, upCount: Int) {
        AiMemoryLog.warn("ConversationChatViewModel", "onAnswerComplete")
        viewModel.isAnswerAnimComplete = true
        postAnswerUpdate(result, upCount) { answerBean ->
            //更新思考动画结束标志
            answerBean.isThinkAnimateEnd = viewModel.isThinkAnimEnd
            // Runs when isAutoScrollOf is off or the item was never resumed; otherwise the item
            // keeps state 4 from postAnswerUpdate and is not saved here.
            if(!viewModel.isAutoScrollOf||answerBean.resumeCount==0){
                AiMemoryLog.warn("ConversationChatViewModel","onAnswerComplete ${viewModel.isAutoScrollOf} ${answerBean.resumeCount}")
                answerBean.needAnim = false
                answerBean.thinkingContent =viewModel.memoryChatHelper.currentConversation.getThinkingContent()
                answerBean.answerContentText =viewModel.memoryChatHelper.currentConversation.getAnswerContent()
                answerBean.answerState =5
                // On the main dispatcher, the generating flag is cleared first, then saveAnswer
                // runs and afterAnswerSaved follows it.
                AppCoroutineScope.launch(Dispatchers.Main)  {
                    viewModel.generatingState.value = false
                    viewModel.memoryChatHelper.chatSession.saveAnswer(answerBean)
                    viewModel.memoryChatHelper.chatSession.afterAnswerSaved()
                }
            }
            //推荐问
            val recommendList = ArrayList<RecommendBean>()
            // Each recommended text becomes a RecommendBean of type 1. With no texts, the list is
            // empty, so any earlier recommendations are replaced.
            if (!result.getRecommendText().isNullOrEmpty() ) {
                result.getRecommendText()?.forEach { item ->
                    recommendList.add(RecommendBean(1, item))
                }
            }
            answerBean.recommendQuery = recommendList
            // Called on every completion, including the branch that skipped saving.
            viewModel.memoryChatHelper.chatSession.onAnswerComplete(true, answerBean)
        }
    }
}
