/*
 * Renders one AIAskState into the full-screen AI-ask panel owned by an AIAskContainer. invoke
 * first decides whether the panel must be expanded, left alone, or hidden and shrunk, using the
 * two constructor flags, the container's animation state and its isRequestPending flag. It then
 * branches on the concrete state type and, for each sub-state or error code, gives the container's
 * viewControl a visibility strategy paired with an action that fills title, rich text and button.
 * The isRequestPending flag and the sessionData fields are shared with the container and read
 * again on later calls, so the order of writes here matters.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.utils.applyBoldMarkdown
import com.oplus.support.dmp.aiask.utils.setVisibilityIfChanged
import android.view.View
import com.oplus.dmp.sdk.aiask.AIAskState
import com.oplus.dmp.sdk.aiask.ExceptionState
import com.oplus.dmp.sdk.aiask.NotSupportState
import com.oplus.dmp.sdk.aiask.PrepareState
import com.oplus.dmp.sdk.aiask.PrepareState.PrepareStateEnum
import com.oplus.dmp.sdk.aiask.ReadyState
import com.oplus.dmp.sdk.aiask.RuntimeState
import com.oplus.dmp.sdk.aiask.RuntimeState.RuntimeStateEnum
import com.oplus.dmp.sdk.aiask.util.TraceEventProcessor
import com.oplus.dmp.sdk.common.log.Logger
import com.oplus.support.dmp.aiask.strategy.FullWidthStrategy
import com.oplus.support.dmp.aiask.strategy.OperateVisibleStrategy
import com.oplus.support.dmp.aiask.strategy.StopVisibleStrategy

/**
 * Holds only the inputs for one refresh; every change it makes is written to the container, its
 * view holder or its sessionData.
 */
internal class RefreshFullScreenState(
    private val isShowStage: Boolean,
    private val isNotSupport: Boolean,
    private val container: AIAskContainer,
    private val currentState: AIAskState<*, *>
) {

    /**
     * Runs in two independent phases: the two if-blocks settle panel visibility, then the when
     * block fills content. Both can act in one call; for example, a collapsed panel receiving a
     * supported PrepareState with isShowStage true is expanded and then given the prepare text.
     */
    fun invoke() {
        // Logged fields in order: stage flag, supported (negated isNotSupport), collapsed, pending
        // hide, raw animation state.
        Logger.d(
            "AIAskContainer",
            ">>> showOrHide: [$isShowStage][${!isNotSupport}][${container.animationState.isCollapsed()}][${container.isRequestPending}][${container.animationState}])",
        )
        // Expansion needs a supported show stage and either a collapsed panel or a pending hide.
        // Example: isShowStage=true, isNotSupport=false, not collapsed, isRequestPending=true, so
        // the pending hide is cancelled and the panel expands.
        if (isShowStage && !isNotSupport && (container.animationState.isCollapsed() || container.isRequestPending)) {
            // A pending flag is only set by the hide branch below on an earlier call; clearing it
            // and cancelling animators keeps that hide from running against the expand started
            // next.
            if (container.isRequestPending) {
                container.isRequestPending = false
                container.cancelAnimatorsAction()
            }
            // The finish animation is played before showAndExpandAction, and ExpandStateSetter
            // receives the container to act on.
            container.playFinishAnimationAction()
            container.showAndExpandAction(ExpandStateSetter(container))
        }
        // In Kotlin && binds tighter than ||, so this reads (isShowStage && !isNotSupport) ||
        // !isExpanded. The hide branch is taken only when the panel is expanded and the stage is
        // either not shown or not supported.
        if (isShowStage && !isNotSupport || !container.animationState.isExpanded()) {
            container.setEffectAction(currentState)
        } else {
            // Marks the hide as pending so a later supported show stage takes the cancel path at
            // the top instead of waiting for the shrink.
            container.isRequestPending = true
            // Hides mRichExpand by alpha at once, leaving it in the layout, before the shrink
            // action starts.
            container.viewControl.viewHolder.mRichExpand.alpha = 0F
            container.hideAndShrinkAction(ResetFullScreenAction(container))
            container.viewControl.viewHolder.mRichTv.stopAnimation()
            // Only an unsupported show stage clears the request flags; with inRequestStage false,
            // a later STATE_FINISH skips filling the panel.
            if (isNotSupport && isShowStage) {
                container.viewModel.sessionData.inRequestStage = false
                container.viewModel.sessionData.lastInRequestState = null
            }
        }
        when (currentState) {
            is NotSupportState -> {
                // The unsupported state passes false to StopVisibleStrategy and lets
                // RefreshDefaultStateAction restore the default content.
                container.viewControl.applyStrategy(
                    StopVisibleStrategy(
                        false,
                        RefreshDefaultStateAction(container)
                    ))
            }
            is PrepareState -> {
                // The named scene is interrupted before the text is reset so the prepare message
                // set below starts from a stopped, reset rich text view.
                container.animaPlayer.interrupt("ResultToQueryAnimaScene")
                container.viewControl.viewHolder.mTitleTv.text = container.context.resources.getString(R.string.ai_ask_title_default)
                val richTv = container.viewControl.viewHolder.mRichTv
                richTv.stopAnimation()
                richTv.reset()
                val prepareState = currentState.state
                // Each prepare sub-state picks a strategy flag and a text setter. The flag is true
                // for NOT_AGREE_AI_ASK, NOT_AGREE_AI_UNIT, NO_MODEL, NO_PERMISSION, NO_INDEX and
                // REQUIRE_LOGIN, and false for DOWNLOADING, NOT_INSTALL, INSTALLING and INDEXING;
                // any other value leaves the view as just reset.
                when (prepareState) {
                    PrepareStateEnum.STATE_NOT_AGREE_AI_ASK -> {
                        container.viewControl.applyStrategy(OperateVisibleStrategy(true) {
                            // The guide-words string is inserted as the format argument of the
                            // try-search template.
                            it.mRichTv.text = container.context.resources.getString(
                                R.string.ai_ask_try_search,
                                container.context.resources.getString(R.string.ai_ask_guide_words)
                            )
                            it.mBtOperate.text = container.context.resources.getString(R.string.ai_ask_to_ues)
                        })
                    }
                    PrepareStateEnum.STATE_NOT_AGREE_AI_UNIT -> {
                        container.viewControl.applyStrategy(OperateVisibleStrategy(true) {
                            it.mRichTv.text = container.context.resources.getString(R.string.ai_ask_please_agree)
                            it.mBtOperate.text = container.context.resources.getString(R.string.ai_ask_go_to_agree)
                        })
                    }
                    PrepareStateEnum.STATE_NO_MODEL -> {
                        container.viewControl.applyStrategy(OperateVisibleStrategy(true) {
                            it.mRichTv.text = container.context.resources.getString(R.string.ai_ask_exception_no_model)
                            it.mBtOperate.text = container.context.resources.getString(R.string.ai_ask_bt_download)
                        })
                    }
                    PrepareStateEnum.STATE_MODEL_DOWNLOADING -> {
                        container.viewControl.applyStrategy(
                            OperateVisibleStrategy(
                                false, DownloadingTextSetter(container)
                            )
                        )
                    }
                    PrepareStateEnum.STATE_NOT_INSTALL -> {
                        container.viewControl.applyStrategy(
                            OperateVisibleStrategy(false, NotInstalledTextSetter(container))
                        )
                    }
                    PrepareStateEnum.STATE_INSTALLING -> {
                        container.viewControl.applyStrategy(
                            OperateVisibleStrategy(false, InstallingTextSetter(container))
                        )
                    }
                    PrepareStateEnum.STATE_NO_PERMISSION -> {
                        container.viewControl.applyStrategy(OperateVisibleStrategy(true, PermissionTextSetter(container)))
                    }
                    PrepareStateEnum.STATE_NO_INDEX -> {
                        container.viewControl.applyStrategy(OperateVisibleStrategy(true, InitTextSetter(container)))
                    }
                    // Unlike the other setters, the indexing one also receives the whole
                    // PrepareState rather than only the container.
                    PrepareStateEnum.STATE_INDEXING -> {
                        container.viewControl.applyStrategy(
                            OperateVisibleStrategy(
                                false,
                                InitProgressTextSetter(
                                    currentState,
                                    container
                                )
                            )
                        )
                    }
                    PrepareStateEnum.STATE_REQUIRE_LOGIN -> {
                        container.viewControl.applyStrategy(OperateVisibleStrategy(true, LoginTextSetter(container)))
                    }
                    else -> {}
                }
                // After the strategy runs, the chip group, result list and disclaimer are passed
                // to updateViewVisibility; the same call ends the ExceptionState branch.
                container.updateViewVisibility(
                    container.viewControl.viewHolder.mSuggestChipGroup,
                    container.viewControl.viewHolder.mResultRv,
                    container.viewControl.viewHolder.mDisclaimerTv
                )
            }
            is ReadyState -> {
                // The title is reset and hideTvToQueryAction runs inside the strategy action; its
                // trailing callback resets mRichTv after the hide.
                container.viewControl.applyStrategy(StopVisibleStrategy(false) {
                    it.mTitleTv.text = container.context.resources.getString(R.string.ai_ask_title_default)
                    container.hideTvToQueryAction(
                        container.viewControl.viewHolder.mRichTv,
                        container.viewControl.viewHolder.mSuggestChipGroup,
                        container.viewControl.viewHolder.mResultRv,
                        container.viewControl.viewHolder.mDisclaimerTv
                    ) {
                        container.viewControl.viewHolder.mRichTv.reset()
                    }
                })
                Logger.d("AIAskContainer", "refreshFullScreen prepare-ready: [${container.viewModel.sessionData.aiAskState}][${container.hashCode()}]")
                // When the previous state was a PrepareState, the stored query is resumed with
                // fromPrepare=true. Example: the last state was STATE_INDEXING and currentQuery is
                // set, so the query starts now; with a null currentQuery nothing is started.
                if (container.viewModel.sessionData.lastAIAskState is PrepareState) {
                    val currentQuery = container.viewModel.sessionData.currentQuery
                    if (currentQuery != null) {
                        container.startAIAskInnerAction(currentQuery, fromPrepare = true)
                    }
                }
            }
            is RuntimeState -> {
                // FINISH and LOADING only interrupt the scene; every other runtime sub-state runs
                // hideTvToQueryAction with false as its fifth argument and resets mRichTv in the
                // callback.
                if (currentState.state == RuntimeStateEnum.STATE_FINISH || (currentState as RuntimeState).state == RuntimeStateEnum.STATE_LOADING) {
                    container.animaPlayer.interrupt("ResultToQueryAnimaScene")
                } else {
                    container.hideTvToQueryAction(
                        container.viewControl.viewHolder.mRichTv,
                        container.viewControl.viewHolder.mSuggestChipGroup,
                        container.viewControl.viewHolder.mResultRv,
                        container.viewControl.viewHolder.mDisclaimerTv,
                        false
                    ) {
                        container.viewControl.viewHolder.mRichTv.reset()
                    }
                }
                when ((currentState as RuntimeState).state) {
                    // The four fake stages change only the title action; stage 2 passes false to
                    // StopVisibleStrategy, stages 1, 3 and 4 pass true.
                    RuntimeStateEnum.STATE_FAKE_STAGE_1 -> {
                        container.viewControl.applyStrategy(StopVisibleStrategy(true, ShowDefaultTitleAction(container)))
                    }
                    RuntimeStateEnum.STATE_FAKE_STAGE_2 -> {
                        container.viewControl.applyStrategy(StopVisibleStrategy(false, ShowStageTwoTitleAction(container)))
                    }
                    RuntimeStateEnum.STATE_FAKE_STAGE_3 -> {
                        container.viewControl.applyStrategy(StopVisibleStrategy(true, ShowStageThreeTitleAction(container)))
                    }
                    RuntimeStateEnum.STATE_FAKE_STAGE_4 -> {
                        container.viewControl.applyStrategy(StopVisibleStrategy(true, ShowStageFourTitleAction(container)))
                    }
                    RuntimeStateEnum.STATE_LOADING -> {
                        // queryId is set to wall-clock milliseconds at the start of each LOADING,
                        // replacing the value from any earlier request.
                        container.queryId = System.currentTimeMillis()
                        val aiAskData = container.viewModel.sessionData
                        // This OperateVisibleStrategy uses its default flag; sessionData is read
                        // once and handed to ShowAnimatedAnswerAction, which is invoked on the
                        // view holder.
                        container.viewControl.applyStrategy(OperateVisibleStrategy { ShowAnimatedAnswerAction(container, aiAskData).invoke(it) })
                    }
                    RuntimeStateEnum.STATE_FINISH -> {
                        // now is taken before any UI work, so resultFullDisplayTime records entry
                        // into FINISH rather than the end of rendering.
                        val now = System.currentTimeMillis()
                        val aiAskData = container.viewModel.sessionData
                        // The panel is filled only while the session is still in its request
                        // stage; the trace fields below are written either way.
                        if (aiAskData.inRequestStage) {
                            container.viewControl.applyStrategy(FullWidthStrategy {
                                it.mTitleTv.text = container.context.resources.getString(R.string.ai_ask_title_default)
                                // While the rich text animator is running, the final text goes
                                // through setAnimateText so the animation keeps going; otherwise
                                // it is set directly. Both paths trim the content and apply bold
                                // markdown.
                                if (it.mRichTv.getAnimatorStatus()) {
                                    it.mRichTv.setAnimateText(aiAskData.content.trim().applyBoldMarkdown())
                                } else {
                                    it.mRichTv.text = aiAskData.content.trim().applyBoldMarkdown()
                                }
                                // The three flags start true and each is cleared when its section
                                // is hidden. Example: non-empty content with the disclaimer
                                // enabled, no references, and queries present but isSuggestVisible
                                // false gives showViewsAction(disclaimer, null, null).
                                var haveDisclaimer = true
                                var haveResult = true
                                var haveQueries = true
                                // The disclaimer stays only when there is content and the
                                // container allows it; empty content always hides it.
                                if (aiAskData.content.length > 0 && container.isDisclaimerVisible) {
                                    // Keep the disclaimer
                                } else {
                                    haveDisclaimer = false
                                    it.mDisclaimerTv.setVisibilityIfChanged(View.GONE)
                                }
                                if (aiAskData.references.isNotEmpty()) {
                                    Logger.d(
                                        "AIAskContainer",
                                        ">>> references size=${aiAskData.references.size}[${container.hashCode()}]"
                                    )
                                    // mainResultAdapter is nullable; when it is null nothing is
                                    // bound, yet haveResult stays true and mResultRv is still
                                    // passed to showViewsAction.
                                    container.mainResultAdapter?.setContainer(it.mResultRv)
                                    container.mainResultAdapter?.updateItems(aiAskData.references)
                                } else {
                                    haveResult = false
                                    it.mResultRv.setVisibilityIfChanged(View.GONE)
                                }
                                // Suggestion chips need both non-empty queries and the container's
                                // isSuggestVisible flag.
                                if (aiAskData.queries.isNotEmpty() && container.isSuggestVisible) {
                                    Logger.d(
                                        "AIAskContainer",
                                        ">>> queries size=${aiAskData.queries.size}[${container.hashCode()}]"
                                    )
                                    container.updateSuggestChipAction(it.mSuggestChipGroup, aiAskData.queries)
                                } else {
                                    haveQueries = false
                                    it.mSuggestChipGroup.setVisibilityIfChanged(View.GONE)
                                }
                                container.showViewsAction(
                                    if (haveDisclaimer) it.mDisclaimerTv else null,
                                    if (haveResult) it.mResultRv else null,
                                    if (haveQueries) it.mSuggestChipGroup else null
                                )
                            })
                        }
                        // Trace timing and the copied queryId are recorded on every FINISH, even
                        // when the panel was not filled.
                        TraceEventProcessor.instance.resultFullDisplayTime = now
                        // resultResponseEvent takes its queryId from displayResultEvent, so both
                        // trace events share one id.
                        TraceEventProcessor.instance.resultResponseEvent.queryId = TraceEventProcessor.instance.displayResultEvent.queryId
                    }
                    else -> {}
                }
            }
            is ExceptionState -> {
                // Animation, rich text and title are cleared before an error action is chosen, so
                // each error starts from the default title and empty text.
                container.animaPlayer.interrupt("ResultToQueryAnimaScene")
                container.viewControl.viewHolder.mRichTv.stopAnimation()
                container.viewControl.viewHolder.mRichTv.reset()
                container.viewControl.viewHolder.mTitleTv.text = container.context.resources.getString(R.string.ai_ask_title_default)
                // Numeric codes pick the error action; 107 and 100102 share one branch, and any
                // unlisted code falls to ShowServiceErrorAction. The strategy flag is true only
                // for 107, 100102, 3000502 and 100101.
                when (currentState.state) {
                    107, 100102 -> {
                        container.viewControl.applyStrategy(OperateVisibleStrategy(true, ShowNoNetworkAction(container)))
                    }
                    900 -> {
                        container.viewControl.applyStrategy(OperateVisibleStrategy(false, ShowNoReferenceAction(container)))
                    }
                    901 -> {
                        container.viewControl.applyStrategy(OperateVisibleStrategy(false, ShowLlmTimeoutAction(container)))
                    }
                    903 -> {
                        container.viewControl.applyStrategy(OperateVisibleStrategy(false, ShowQueryRiskyAction(container)))
                    }
                    904 -> {
                        container.viewControl.applyStrategy(OperateVisibleStrategy(false, ShowQueryMeaninglessAction(container)))
                    }
                    3000452 -> {
                        container.viewControl.applyStrategy(OperateVisibleStrategy(false, ShowLlmAnswerRiskyAction(container)))
                    }
                    3000603 -> {
                        container.viewControl.applyStrategy(OperateVisibleStrategy(false, ShowContentRiskyAction(container)))
                    }
                    3000451 -> {
                        container.viewControl.applyStrategy(OperateVisibleStrategy(false, ShowServiceErrorWithRetryAction(container)))
                    }
                    3000604 -> {
                        container.viewControl.applyStrategy(OperateVisibleStrategy(false, ShowInsufficientStorageAction(container)))
                    }
                    3000502 -> {
                        container.viewControl.applyStrategy(OperateVisibleStrategy(true, ShowLowBatteryAction(container)))
                    }
                    -10 -> {
                        container.viewControl.applyStrategy(OperateVisibleStrategy(false, ShowTemperatureTooHighAction(container)))
                    }
                    -12 -> {
                        container.viewControl.applyStrategy(OperateVisibleStrategy(false, ShowSystemLoadTooHighAction(container)))
                    }
                    100101 -> {
                        container.viewControl.applyStrategy(OperateVisibleStrategy(true, ShowStorageFullAction(container)))
                    }
                    else -> {
                        container.viewControl.applyStrategy(OperateVisibleStrategy(false, ShowServiceErrorAction(container)))
                    }
                }
                container.updateViewVisibility(
                    container.viewControl.viewHolder.mSuggestChipGroup,
                    container.viewControl.viewHolder.mResultRv,
                    container.viewControl.viewHolder.mDisclaimerTv
                )
            }
            else -> {
                // Any other state type only resets the title; visibility and text are left as they
                // were.
                container.viewControl.viewHolder.mTitleTv.text = container.context.resources.getString(R.string.ai_ask_title_default)
            }
        }
    }
}
