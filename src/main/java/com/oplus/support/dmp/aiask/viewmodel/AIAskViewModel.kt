/*
 * Connects the AIAskManager singleton to the UI: once registered through
 * attachOrDetachManager(true), the manager's callbacks write into one shared mutable sessionData,
 * and every change re-emits that same object on displayDataFlow. onAIAskStateChanged filters the
 * manager's states before refreshAIAskState saves them. refreshAIAskState also runs a chain of
 * delayed fake stages that updateRuntimeState stops once the manager reports loading or finish.
 * startAIAsk must set the current query id before results arrive, because onResultResponse drops
 * chunks for any other id. Timing and click counts are written to TraceEventProcessor along the
 * way.
 */
package com.oplus.support.dmp.aiask.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import com.oplus.dmp.sdk.aiask.AIAskManager
import com.oplus.dmp.sdk.aiask.AIAskState
import com.oplus.dmp.sdk.aiask.ExceptionState
import com.oplus.dmp.sdk.aiask.NotSupportState
import com.oplus.dmp.sdk.aiask.PrepareState
import com.oplus.dmp.sdk.aiask.ReadyState
import com.oplus.dmp.sdk.aiask.RuntimeState
import com.oplus.dmp.sdk.aiask.data.Reference
import com.oplus.dmp.sdk.aiask.interfaces.DmpAIAskCallback
import com.oplus.dmp.sdk.aiask.util.TraceEventProcessor
import com.oplus.dmp.sdk.common.log.Logger
import com.oplus.support.dmp.aiask.interfaces.AIAskCallback
import com.oplus.support.dmp.aiask.utils.RateLimitUtils
import com.oplus.support.dmp.aiask.work.ThumbnailManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AIAskViewModel : ViewModel(), DmpAIAskCallback {
    /**
     * The host may replace this; startAIAsk reads its scopes, and every saved state is forwarded
     * to it on the main thread.
     */
    var aiAskInterface: AIAskCallback = DefaultAIAskInterface()
    /**
     * Counts consecutive followed asks: a fresh ask sets 0, then three followed asks give 1, 2, 3,
     * and the count is passed to the manager.
     */
    private var followCount = 0
    /**
     * Replay of 1 gives a late collector the last emission, which is always the same sessionData
     * instance, not a snapshot.
     */
    val displayDataFlow: MutableSharedFlow<AiAskResultData> = MutableSharedFlow(1)
    val sessionData = AiAskResultData()
    /**
     * With no replay and no extra buffer, a value emitted while nobody collects is dropped.
     */
    val suggestTextFlow: MutableSharedFlow<String> = MutableSharedFlow(0)
    val clickResultFlow: MutableSharedFlow<AiAskClickResultData> = MutableSharedFlow(0)
    val showMoreFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val shareReferenceFlow: MutableSharedFlow<Reference> = MutableSharedFlow()
    /**
     * SupervisorJob keeps one failing child from cancelling the others, and cancelChildren clears
     * pending work while the scope stays usable.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Set by startAIAsk and cleared by stopAIAsk; a retrieve state clears content and jumps to
     * fake stage 2 only while it is true.
     */
    private var isAskActive = true
    /**
     * Makes firstWordDuration be recorded once per answer; completion sets it back for the next
     * answer.
     */
    private var isFirstWordPending = true

    /**
     * Written by onAIAskStateChanged and startAIAsk and read by delayed fake-stage jobs on other
     * threads, hence volatile.
     */
    @Volatile
    private var isLoadingOrFinished = false


    private class DefaultAIAskInterface : AIAskCallback

    /**
     * A new id wipes content, references and queries together; the same id leaves them, so
     * responses for one query build up a single session.
     */
    private fun resetQueryIfChanged(newQueryId: String) {
        if (sessionData.queryId != newQueryId) {
            sessionData.queryId = newQueryId
            sessionData.content.clear()
            sessionData.references.clear()
            sessionData.queries.clear()
        }
    }

    /**
     * Called only from the delayed fake-stage jobs; once the manager has reported loading or
     * finish, the chain stops advancing.
     */
    @Synchronized
    private fun updateRuntimeState(targetState: RuntimeState.RuntimeStateEnum) {
        if (!this.isLoadingOrFinished) {
            this.refreshAIAskState(RuntimeState(targetState))
        }
    }

    /**
     * The query id is read before it is cleared so it can still be passed to the manager; the
     * manager is told only if a query text was set.
     */
    fun stopAIAsk() {
        val length = sessionData.currentQuery?.length
        val queryId = sessionData.currentQueryId
        Logger.d("AIAskViewModel", "stopAIAsk: [$length][queryId=$queryId]")
        this.isAskActive = false
        scope.coroutineContext.cancelChildren()
        sessionData.content.clear()
        sessionData.currentQueryId = null
        if (sessionData.currentQuery == null) {
            return
        }
        sessionData.currentQuery = null
        AIAskManager.getInstance().stopAIAsk(queryId.toString())
    }

    fun updateSuggestText(suggestText: String) {
        scope.launch {
            this@AIAskViewModel.suggestTextFlow.emit(suggestText)
        }
    }

    /**
     * Pending emissions are cancelled before the callback is unregistered and thumbnails are
     * released.
     */
    override fun onCleared() {
        super.onCleared()
        Logger.d("AIAskViewModel", "onCleared")
        scope.coroutineContext.cancelChildren()
        this.attachOrDetachManager(false)
        ThumbnailManager.release()
    }

    fun attachOrDetachManager(attach: Boolean) {
        Logger.d("AIAskViewModel", "attachOrDetachManager: [$attach]")
        if (attach) {
            AIAskManager.getInstance().registerDmpAIAskCallback(this)
        } else {
            AIAskManager.getInstance().unregisterDmpAIAskCallback(this)
        }
    }

    fun checkAIAskState() {
        AIAskManager.getInstance().checkAIAskState()
    }

    /**
     * The loading-or-finished flag is updated before any filter, so dropped states still stop the
     * fake stages. A ReadyState is ignored once anything other than NotSupport or Prepare is
     * shown, a RuntimeState while NotSupport is shown, and a state value of -4 after finish.
     */
    @Synchronized
    override fun onAIAskStateChanged(state: AIAskState<*, *>) {
        Logger.d("AIAskViewModel", "onAIAskStateChanged, state: [${state.stateCode()}]")
        this.isLoadingOrFinished =
            state.state == RuntimeState.RuntimeStateEnum.STATE_LOADING || state.state == RuntimeState.RuntimeStateEnum.STATE_FINISH
        val shownState = sessionData.aiAskState
        if (state is ReadyState && shownState !is NotSupportState && shownState !is PrepareState && shownState != null) {
            return
        }
        // An exception that arrives while loading is shown is recorded as a trace event and is
        // then saved like any other state.
        if ((state is ExceptionState) && shownState?.state == RuntimeState.RuntimeStateEnum.STATE_LOADING) {
            TraceEventProcessor.instance.stateChangedExceptionEvent.currentTime =
                System.currentTimeMillis().toString()
            TraceEventProcessor.instance.stateChangedExceptionEvent.errorCode =
                state.stateCode()
            TraceEventProcessor.instance.pushStateChangedExceptionEvent()
        }
        if ((shownState is NotSupportState && state is RuntimeState) || (shownState?.state == RuntimeState.RuntimeStateEnum.STATE_FINISH && state.state == -4)) {
            return
        }
        this.refreshAIAskState(state)
    }

    /**
     * References from the same query replace the earlier list instead of adding to it.
     */
    override fun onReferenceResponse(queryId: String, references: List<Reference>) {
        this.resetQueryIfChanged(queryId)
        sessionData.references.clear()
        sessionData.references.addAll(references)
    }

    /**
     * Chunks are dropped outside the request stage or for an id other than the current one.
     */
    override fun onResultResponse(queryId: String, content: String, isCompleted: Boolean) {
        if (!sessionData.inRequestStage) {
            return
        }
        if (sessionData.currentQueryId != queryId) {
            return
        }
        if (isFirstWordPending) {
            TraceEventProcessor.instance.displayResultEvent.firstWordDuration =
                System.currentTimeMillis() - TraceEventProcessor.Companion.startAiAskTime
            isFirstWordPending = false
        }
        // Compares the incoming chunk with the whole text before appending, and only a difference
        // causes an emission.
        val isChanged = content != sessionData.content.toString()
        // The previous query's result event is pushed before resetQueryIfChanged wipes its data.
        if (sessionData.queryId != null && sessionData.queryId != queryId) {
            TraceEventProcessor.instance.resultResponseEvent.queryId =
                sessionData.queryId ?: ""
            TraceEventProcessor.instance.pageEndTime = System.currentTimeMillis()
            TraceEventProcessor.instance.pushResultResponse()
        }
        this.resetQueryIfChanged(queryId)
        // Streamed chunks append, so "Hel" then "lo" gives "Hello"; a completed, non-empty chunk
        // replaces the text, while an empty completed chunk keeps the text already built.
        sessionData.content.also { builder ->
            if (isCompleted && content.isNotEmpty()) {
                builder.clear()
            }
            builder.append(content)
        }
        sessionData.hasCompleted = isCompleted
        // Completion pushes the display event and zeroes the start time, so the next answer's
        // durations are measured from the next start.
        if (sessionData.hasCompleted) {
            sessionData.innerViewResultAnimation = true
            TraceEventProcessor.instance.displayResultEvent.durationTime =
                (System.currentTimeMillis() - TraceEventProcessor.Companion.startAiAskTime).toString()
            TraceEventProcessor.instance.displayResultEvent.resultCode = 0
            TraceEventProcessor.instance.displayResultEvent.queryId = queryId
            TraceEventProcessor.instance.displayResultEvent.errorMessage = ""
            TraceEventProcessor.instance.pushDisplayResult()
            TraceEventProcessor.Companion.startAiAskTime = 0L
            isFirstWordPending = true
        }
        if (isChanged) {
            scope.launch {
                this@AIAskViewModel.displayDataFlow.emit(sessionData)
            }
        }
    }

    /**
     * Only logged; the sniffer result does not change the session.
     */
    override fun onSnifferAiAskResult(queryId: String, result: Bundle, needAiAsk: Boolean) {
        Logger.d("AIAskViewModel", "dummy->onSnifferAiAskResult:$result $needAiAsk")
    }

    /**
     * Suggested queries replace the earlier list, as references do.
     */
    override fun onSuggestQueryResponse(queryId: String, queries: List<String>) {
        this.resetQueryIfChanged(queryId)
        sessionData.queries.clear()
        sessionData.queries.addAll(queries)
    }

    /**
     * Only a non-more click opens the reference and counts it: two clicks on the same data type
     * raise its entry in referenceOperate to 2. The click is emitted in both cases.
     */
    fun onClickResult(clickResultData: AiAskClickResultData) {
        Logger.d("AIAskViewModel", ">>> onClickResult: isMore=${clickResultData.isMore}")
        if (!clickResultData.isMore) {
            AIAskManager.getInstance().jumpToDestination(clickResultData.reference)
            Logger.d(
                "AIAskViewModel",
                ">>> onClickResult: docId=${clickResultData.reference.docID} dataType=${clickResultData.reference.dataType}"
            )
            val dataType = clickResultData.reference.dataType.toString()
            TraceEventProcessor.instance.resultResponseEvent.referenceOperate.also {
                it[dataType] = (it[dataType] ?: 0) + 1
            }
        }
        scope.launch {
            clickResultFlow.emit(clickResultData)
        }
    }

    /**
     * The value lives in a StateFlow, so emitting the value it already holds does not notify
     * collectors.
     */
    fun onShowMore(isShowMore: Boolean) {
        scope.launch {
            this@AIAskViewModel.showMoreFlow.emit(isShowMore)
        }
    }

    /**
     * RuntimeStates whose value lies between STATE_RETRIEVE and STATE_LLM_ANSWER are never saved
     * or shown. A retrieve state while active clears the text and re-enters with fake stage 2;
     * re-entering works because the lock is reentrant.
     */
    @Synchronized
    fun refreshAIAskState(state: AIAskState<*, *>) {
        Logger.d(
            "AIAskViewModel",
            "refreshAIAskState, state: [${state.stateCode()}], inRequestStage: ${sessionData.inRequestStage}"
        )
        if (state is RuntimeState) {
            val code = state.state
            if (code >= RuntimeState.RuntimeStateEnum.STATE_RETRIEVE && code <= RuntimeState.RuntimeStateEnum.STATE_LLM_ANSWER) {
                if (state.state == RuntimeState.RuntimeStateEnum.STATE_RETRIEVE && isAskActive) {
                    sessionData.content.clear()
                    this.refreshAIAskState(RuntimeState(RuntimeState.RuntimeStateEnum.STATE_FAKE_STAGE_2))
                }
                return
            }
        }
        val firstFakeStageCode = RuntimeState.RuntimeStateEnum.STATE_FAKE_STAGE_1.code
        val lastFakeStageCode = RuntimeState.RuntimeStateEnum.STATE_FAKE_STAGE_3.code
        // Each fake stage leads to the next after 1000 ms, so stage 1 reaches stage 4 after about
        // 3 seconds unless loading or finish arrives first.
        val delayTime = 1000L
        val stateId = state.stateCode()
        // Fake stages advance to the next one after a delay; any other state cancels the pending step.
        if (firstFakeStageCode <= stateId && stateId <= lastFakeStageCode) {
            val state = state.state
            if (state == RuntimeState.RuntimeStateEnum.STATE_FAKE_STAGE_1) {
                RateLimitUtils.execute(scope, delayTime, true) {
                    updateRuntimeState(RuntimeState.RuntimeStateEnum.STATE_FAKE_STAGE_2)
                }
            } else if (state == RuntimeState.RuntimeStateEnum.STATE_FAKE_STAGE_2) {
                RateLimitUtils.execute(scope, delayTime, true) {
                    updateRuntimeState(RuntimeState.RuntimeStateEnum.STATE_FAKE_STAGE_3)
                }
            } else if (state == RuntimeState.RuntimeStateEnum.STATE_FAKE_STAGE_3) {
                RateLimitUtils.execute(scope, delayTime, true) {
                    updateRuntimeState(RuntimeState.RuntimeStateEnum.STATE_FAKE_STAGE_4)
                }
            } else {
                RateLimitUtils.cancelOldJob(true)
            }
        } else {
            RateLimitUtils.cancelOldJob(true)
        }
        // Saved at once, under the lock that onAIAskStateChanged also holds, so the state it checks
        // is always the last one saved: a ReadyState arriving on another thread cannot be saved
        // after the finished state and hide the answer.
        sessionData.lastAIAskState = sessionData.aiAskState
        sessionData.aiAskState = state
        Logger.d(
            "AIAskViewModel",
            "refreshAIAskState, [${sessionData.lastAIAskState?.stateCode()}] to [${state.stateCode()}]"
        )
        // Observers get the shared sessionData with the new state already saved.
        scope.launch {
            this@AIAskViewModel.displayDataFlow.emit(sessionData)
        }
        scope.launch(Dispatchers.Main) {
            aiAskInterface.onAIAskStateChanged(state)
        }
    }

    /**
     * The manager is called at once, while the local emission runs later in a coroutine.
     */
    fun shareReference(reference: Reference) {
        scope.launch {
            this@AIAskViewModel.shareReferenceFlow.emit(reference)
        }
        AIAskManager.getInstance().shareReference(reference)
    }

    /**
     * Flags are reset so fake stages can advance again, and currentQueryId is set before the
     * manager call so the first chunks pass the id check in onResultResponse.
     */
    fun startAIAsk(query: String, queryId: Long, isFollowed: Boolean) {
        Logger.d("AIAskViewModel", "startAIAsk: [${query.length}][queryId=$queryId]")
        sessionData.currentQuery = query
        sessionData.currentQueryId = queryId.toString()
        followCount = if (isFollowed) followCount + 1 else 0
        TraceEventProcessor.instance.displayResultEvent.queryId = queryId.toString()
        isAskActive = true
        isLoadingOrFinished = false
        AIAskManager.getInstance().startAIAsk(
            queryId.toString(),
            query,
            followCount,
            queryScope = aiAskInterface.getAvailableScopes().toMutableList(),
            preferScope = aiAskInterface.getDefaultScopes().toMutableList()
        )
    }

    /**
     * Forwards the code of the state currently shown; nothing is sent while no state has been
     * saved.
     */
    fun statusHandle() {
        Logger.d(
            "AIAskViewModel",
            "statusHandle, state: [${sessionData.aiAskState?.stateCode()}], inRequestStage: ${sessionData.inRequestStage}"
        )
        sessionData.aiAskState?.let { state ->
            AIAskManager.getInstance().statusHandle(state.stateCode())
        }
    }

    companion object

}
