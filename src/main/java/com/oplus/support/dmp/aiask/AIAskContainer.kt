/*
 * A FrameLayout that inflates the card, builds a StrategyApplier over its views and acts as its
 * own ViewModelStoreOwner, so the lazily created view model is tied to this view's store. Each
 * attach starts a main-thread coroutine scope that collects the view model's flows into collector
 * objects, which call back into the internal ...Action methods. Detaching cancels that scope,
 * every tracked animator and the player's scenes. Asks go out through startAIAskInnerAction. The
 * expand and collapse animations record their animators in animValues and animators, so a later
 * call can cancel them.
 */
package com.oplus.support.dmp.aiask

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.material.chip.ChipGroup
import com.oplus.dmp.sdk.aiask.AIAskState
import com.oplus.dmp.sdk.aiask.NotSupportState
import com.oplus.dmp.sdk.aiask.RuntimeState
import com.oplus.dmp.sdk.common.log.Logger
import com.oplus.support.dmp.aiask.adapter.MainResultAdapter
import com.oplus.support.dmp.aiask.anima.AIAnimaPlayer
import com.oplus.support.dmp.aiask.anima.AnimType
import com.oplus.support.dmp.aiask.anima.AnimationState
import com.oplus.support.dmp.aiask.anima.ResultToTvAnimaScene
import com.oplus.support.dmp.aiask.interfaces.AIAskCallback
import com.oplus.support.dmp.aiask.panel.AIAskResultPanel
import com.oplus.support.dmp.aiask.strategy.StrategyApplier
import com.oplus.support.dmp.aiask.utils.playAnimationIfIdle
import com.oplus.support.dmp.aiask.utils.setDebouncedClickListener
import com.oplus.support.dmp.aiask.utils.setSafeAlphaAnimatorVisibility
import com.oplus.support.dmp.aiask.viewmodel.AIAskViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The AI-ask answer card: it holds the card views (ai_ask_layout_main), owns the AIAskViewModel
 * and renders each AIAskState of it through RefreshFullScreenState and the strategies.
 */
class AIAskContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ViewModelStoreOwner {

    /**
     * Each container gets a store of its own, which AIAskViewModelProvider receives through this
     * owner.
     */
    override val viewModelStore: ViewModelStore = ViewModelStore()

    /**
     * Built on first access, with this container as owner. The click listeners set in init only
     * reach it when tapped, so inflation does not create it.
     */
    val viewModel: AIAskViewModel by lazy(AIAskViewModelProvider(this))

    /**
     * Assigned in init only after the layout has been inflated into this container.
     */
    internal val viewControl: StrategyApplier

    /**
     * Plays the ResultToTvAnimaScene for hideTvToQueryAction; onDetachedFromWindow clears all its
     * scenes.
     */
    internal val animaPlayer = AIAnimaPlayer()

    /** Container animations in flight, by the value they move. */
    internal val animValues: MutableMap<AnimType, Animator> = mutableMapOf()

    /** The animators of the last expand, cancelled together. */
    internal val animators: MutableList<Animator> = mutableListOf()

    /**
     * Set to EXPANDING or COLLAPSING when those animations start, and back to COLLAPSED by
     * resetAnimationAction.
     */
    var animationState: AnimationState = AnimationState.COLLAPSED

    var isRequestPending = false

    var resultPanel: AIAskResultPanel? = null

    var mainResultAdapter: MainResultAdapter? = null

    var isDisclaimerVisible = true

    var isSuggestVisible = true

    var queryId = 0L

    /**
     * Resting corner radius, read once from resources. Resets and the end of the corner animators
     * return cornerRadius to this value.
     */
    val borderCorner: Float = resources.getDimension(R.dimen.ai_ask_border_corner_default)

    var cornerRadius: Float = borderCorner
        set(value) {
            field = value
            // Invalidating makes the outline provider from init redraw the rounded clip with the
            // new radius. This is what lets ObjectAnimator animate "cornerRadius" by name.
            invalidateOutline()
        }

    var marginH: Float = 0f
        set(value) {
            // Applies the value to both start and end margins, truncated to Int (12.7f gives 12).
            // layoutParams is reassigned so a new layout is requested. Without MarginLayoutParams
            // only the field changes.
            field = value
            (layoutParams as? MarginLayoutParams)?.let {
                it.marginStart = value.toInt()
                it.marginEnd = value.toInt()
                layoutParams = it
            }
        }

    var iconMarginStart: Int
        get() = (viewControl.viewHolder.mLogoIv.layoutParams as MarginLayoutParams).marginStart
        set(value) {
            // Writes through the logo's MarginLayoutParams and reassigns them so the change is
            // laid out. ObjectAnimator drives this property by the name "iconMarginStart", so
            // renaming it breaks that animator.
            val lp = viewControl.viewHolder.mLogoIv.layoutParams as MarginLayoutParams
            lp.marginStart = value
            viewControl.viewHolder.mLogoIv.layoutParams = lp
        }

    /**
     * Non-null only while attached; each attach replaces it with a new scope.
     */
    private var scope: CoroutineScope? = null

    init {
        // attachToRoot is true, so the card's views sit directly under this FrameLayout before
        // viewControl is built.
        LayoutInflater.from(context).inflate(R.layout.ai_ask_layout_main, this, true)
        viewControl = ViewControlFactory(this).invoke()
        // The outline follows the current size and cornerRadius on every invalidation.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
        // Without this the outline shapes only the shadow. Clipping makes the children follow the
        // rounded corners as well.
        clipToOutline = true
        val holder = viewControl.viewHolder
        holder.mBtOperate.setDebouncedClickListener { viewModel.statusHandle() }
        holder.mStopIv.setDebouncedClickListener { viewModel.stopAIAsk() }
        holder.mRichExpand.setOnClickListener { holder.mRichTv.updateArrowState() }
        // Stays hidden until startAIAskInnerAction, showAndExpandAction or refreshFullScreenAction
        // (for a supported state) makes it visible.
        visibility = View.GONE
    }

    /** The host's hooks: query interception, state changes, scopes and reference handling. */
    fun setAIAskCallback(callback: AIAskCallback) {
        // The callback lives on the view model, so setting it builds the view model if this is its
        // first use.
        viewModel.aiAskInterface = callback
    }

    /** Asks [query]; [queryTime] identifies the ask (the host's timestamp of the query). */
    fun startAIAsk(query: String, queryTime: Long) {
        // queryTime becomes the id: a non-zero value is used as it is, and 0 falls back to the
        // current time.
        startAIAskInnerAction(query, queryTime)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The adapter outlives detach and is built only once per container.
        if (mainResultAdapter == null) {
            mainResultAdapter = MainResultAdapter(viewModel)
        }
        // A fresh scope is made for every attach. SupervisorJob keeps one failing collector from
        // cancelling the other three.
        val newScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        scope = newScope
        // Each collector gets this container, and three of them also get the scope. All four
        // collections end when onDetachedFromWindow cancels the scope.
        newScope.launch { viewModel.displayDataFlow.collect(ViewModelStateCollector(this@AIAskContainer)) }
        newScope.launch { viewModel.suggestTextFlow.collect(SuggestTextCollector(newScope, this@AIAskContainer)) }
        newScope.launch { viewModel.clickResultFlow.collect(ClickResultCollector(newScope, this@AIAskContainer)) }
        newScope.launch { viewModel.shareReferenceFlow.collect(ShareResultCollector(newScope, this@AIAskContainer)) }
        viewModel.attachOrDetachManager(true)
        viewModel.checkAIAskState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Teardown runs in this order: leave the manager, cancel the scope and its collectors,
        // then cancel every tracked animator and clear the player's scenes.
        viewModel.attachOrDetachManager(false)
        scope?.cancel()
        scope = null
        cancelAnimatorsAction()
        animaPlayer.clearAll()
    }

    internal fun startAIAskInnerAction(
        query: String,
        queryId: Long = 0L,
        isFollowed: Boolean = false,
        fromSuggest: Boolean = false,
        fromPrepare: Boolean = false
    ) {
        // Logs the query's length only, never its text.
        Logger.d(TAG, "startAIAskInner: [${query.length}][$isFollowed][$fromSuggest][$fromPrepare]")
        // The host's callback can veto the ask, and then nothing in the session data changes.
        if (viewModel.aiAskInterface.interceptQuery(query)) {
            return
        }
        val data = viewModel.sessionData
        // A non-zero queryId wins. A prepare call otherwise reuses sessionData.currentQueryId when
        // it parses as a Long ("42" gives 42; "abc" or null falls back to now). Any other call
        // uses the current time.
        val id = when {
            queryId != 0L -> queryId
            fromPrepare -> data.currentQueryId?.toLongOrNull() ?: System.currentTimeMillis()
            else -> System.currentTimeMillis()
        }
        // The view model's scope, not the attach scope: a detach before the main thread runs this
        // (a list removing and re-adding the card) would cancel it and drop the ask.
        viewModel.scope.launch {
            startAIAskInnerCoroutine()
            // The previous in-request flag is saved before it is raised, so lastInRequestState
            // tells whether an ask was already running when this one started.
            data.lastInRequestState = data.inRequestStage
            data.inRequestStage = true
            // The last answer's content, references and queries are emptied before the new ask
            // starts, so the collectors render it from empty lists.
            data.content.clear()
            data.references.clear()
            data.queries.clear()
            visibility = View.VISIBLE
            // isFollowed reaches the view model; here fromSuggest only shows in the log.
            viewModel.startAIAsk(query, id, isFollowed)
        }
    }

    /** Clears the answer views; with [animate] the result views fold away. */
    internal fun resetState(animate: Boolean) {
        val holder = viewControl.viewHolder
        // The rich text stops animating before it is reset. Then the chips, result list and
        // disclaimer are hidden: faded by a player scene with animate, or set GONE at once without
        // it.
        holder.mRichTv.stopAnimation()
        holder.mRichTv.reset()
        if (animate) {
            hideTvToQueryAction(holder.mRichTv, holder.mSuggestChipGroup, holder.mResultRv, holder.mDisclaimerTv)
        } else {
            updateViewVisibility(holder.mSuggestChipGroup, holder.mResultRv, holder.mDisclaimerTv)
        }
    }

    internal fun refreshFullScreenAction() {
        val data = viewModel.sessionData
        // With no state yet there is nothing to render.
        val state = data.aiAskState ?: return
        // A NotSupportState leaves visibility as it is. Any other state shows the card before
        // RefreshFullScreenState applies the state.
        if (state !is NotSupportState) {
            visibility = View.VISIBLE
        }
        RefreshFullScreenState(data.inRequestStage, state is NotSupportState, this, state).invoke()
    }

    /** The logo moves while an ask runs and rests otherwise. */
    internal fun setEffectAction(state: AIAskState<*, *>) {
        val logo = viewControl.viewHolder.mLogoIv
        // Running means a RuntimeState that has not reached STATE_FINISH. A finished RuntimeState
        // or a NotSupportState stops the logo if it is animating.
        val running = state is RuntimeState && state.state != RuntimeState.RuntimeStateEnum.STATE_FINISH
        if (running) {
            logo.playAnimationIfIdle()
        } else if (logo.isAnimating) {
            logo.cancelAnimation()
        }
    }

    internal fun restartLoopAnimation() {
        viewControl.viewHolder.mLogoIv.playAnimationIfIdle()
    }

    /** Lets the logo finish its round, then starts the loop again. */
    internal fun playFinishAnimationAction() {
        val logo = viewControl.viewHolder.mLogoIv
        if (logo.isAnimating) {
            logo.addAnimatorListener(AnimationEndListener(logo, this))
        } else {
            restartLoopAnimation()
        }
    }

    internal fun cancelAnimatorsAction() {
        // Loops over copies because cancel fires onAnimationEnd synchronously. End listeners such
        // as ShowAndExpandAnimationListener remove entries from animValues and clear animators
        // while this loop runs.
        animators.toList().forEach { it.cancel() }
        animators.clear()
        animValues.values.toList().forEach { it.cancel() }
        animValues.clear()
    }

    internal fun resetAnimationAction() {
        cancelAnimatorsAction()
        // Written after the cancel: the cancelled animators' end listeners set their own values
        // first, and these resting values then win.
        alpha = 1f
        scaleX = 1f
        scaleY = 1f
        cornerRadius = borderCorner
        animationState = AnimationState.COLLAPSED
    }

    /** Fades and grows the card to its full width, then runs [onAnimationEnd]. */
    internal fun showAndExpandAction(onAnimationEnd: () -> Unit) {
        // Any earlier expand or collapse animators are cancelled first, so they stop driving the
        // same properties.
        cancelAnimatorsAction()
        animationState = AnimationState.EXPANDING
        visibility = View.VISIBLE
        val holder = viewControl.viewHolder
        // With no params yet it falls back to MATCH_PARENT by WRAP_CONTENT. The listener later
        // sets the width to MATCH_PARENT on these same params and assigns them.
        val layoutParams: ViewGroup.LayoutParams = layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The content root's top and bottom margins are saved so the listener can restore them
        // when the margin animator ends.
        val contentLayoutParams = holder.mRootView.layoutParams as MarginLayoutParams
        val oldTopMargin = contentLayoutParams.topMargin
        val oldBottomMargin = contentLayoutParams.bottomMargin
        val fromMargin = marginH
        val toMargin = 0f
        val fromIconMargin = iconMarginStart
        // Alpha starts from its current value, so a half-faded card does not jump.
        val containerAlpha = ObjectAnimator.ofFloat(this, "alpha", alpha, 1f)
        // The container grows from 0.96 to 1.02 over the first half. It goes back to 1f only when
        // the icon zoom-out animators end.
        val containerScaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.96f, 1.02f)
        val containerScaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.96f, 1.02f)
        val iconZoomInX = ObjectAnimator.ofFloat(holder.mLogoIv, "scaleX", 1f, 1.2f)
        val iconZoomInY = ObjectAnimator.ofFloat(holder.mLogoIv, "scaleY", 1f, 1.2f)
        // With DURATION at 400, every animator lasts 200 ms. The zoom-in and container scale run
        // from 0 to 200 ms, and the zoom-outs wait 200 ms and run from 200 to 400 ms, so the logo
        // peaks at 1.2 halfway.
        val iconZoomOutX = ObjectAnimator.ofFloat(holder.mLogoIv, "scaleX", 1.2f, 1f).apply { startDelay = DURATION / 2 }
        val iconZoomOutY = ObjectAnimator.ofFloat(holder.mLogoIv, "scaleY", 1.2f, 1f).apply { startDelay = DURATION / 2 }
        // This local shadows the iconMarginStart property inside the method; the animator still
        // targets the property by its string name.
        val iconMarginStart = ObjectAnimator.ofInt(this, "iconMarginStart", fromIconMargin, fromIconMargin)
        // The horizontal margin moves from the current marginH to 0, widening the card out to the
        // parent's edges.
        val globalMarginH = ObjectAnimator.ofFloat(this, "marginH", fromMargin, toMargin)
        val lightRadius = ObjectAnimator.ofFloat(this, "cornerRadius", cornerRadius, borderCorner)
        val titleTvAlpha = ObjectAnimator.ofFloat(holder.mTitleTv, "alpha", 0f, 1f)
        // One listener receives the end of every animator and picks its branch by matching the
        // instance. The animators started below must therefore be the very objects passed here.
        val listener = ShowAndExpandAnimationListener(
            containerAlpha, this, containerScaleX, containerScaleY, iconZoomInX, iconZoomInY, iconZoomOutX,
            iconZoomOutY, iconMarginStart, fromIconMargin, globalMarginH, layoutParams, toMargin,
            contentLayoutParams, oldTopMargin, oldBottomMargin, onAnimationEnd, lightRadius, titleTvAlpha
        )
        // Only the container's alpha, margin and corner animators are keyed here, under the same
        // keys hideAndShrinkAction uses.
        animValues[AnimType.ALPHA] = containerAlpha
        animValues[AnimType.MARGIN_H] = globalMarginH
        animValues[AnimType.CORNER_RADIUS] = lightRadius
        val all = listOf(
            containerAlpha, containerScaleX, containerScaleY, iconZoomInX, iconZoomInY, iconZoomOutX,
            iconZoomOutY, iconMarginStart, globalMarginH, lightRadius, titleTvAlpha
        )
        all.forEach { animator ->
            animator.duration = DURATION / 2
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    listener.invoke(animation)
                }
            })
            // Each animator is recorded before it starts, so cancelAnimatorsAction can reach all
            // eleven.
            animators.add(animator)
            animator.start()
        }
    }

    /** Folds the given views away and the card back to its resting shape, then runs [onEnd]. */
    internal fun hideAndShrinkAction(onEnd: () -> Unit) = hideAndShrinkAction(null, null, null, null, onEnd)

    /**
     * Up to four views are faded to GONE first, and listOfNotNull skips the nulls.
     */
    internal fun hideAndShrinkAction(view: View?, view2: View?, view3: View?, view4: View?, onEnd: () -> Unit) {
        animationState = AnimationState.COLLAPSING
        listOfNotNull(view, view2, view3, view4).forEach { it.setSafeAlphaAnimatorVisibility(View.GONE) }
        val toMargin = marginH
        val containerAlpha = ObjectAnimator.ofFloat(this, "alpha", alpha, 1f)
        val globalMarginH = ObjectAnimator.ofFloat(this, "marginH", marginH, toMargin)
        val lightRadius = ObjectAnimator.ofFloat(this, "cornerRadius", cornerRadius, borderCorner)
        val listener = HideAnimationListener(containerAlpha, this, globalMarginH, toMargin, lightRadius)
        animValues[AnimType.ALPHA] = containerAlpha
        animValues[AnimType.MARGIN_H] = globalMarginH
        animValues[AnimType.CORNER_RADIUS] = lightRadius
        // Counts down the three end callbacks, so onEnd runs once, after the last of them, in
        // whatever order they finish. These animators are not added to animators.
        // cancelAnimatorsAction reaches them through animValues, and because cancel also fires
        // onAnimationEnd, a cancel still counts down to onEnd.
        var remaining = 3
        listOf(containerAlpha, globalMarginH, lightRadius).forEach { animator ->
            animator.duration = DURATION
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    listener.invoke(animation)
                    remaining--
                    if (remaining == 0) {
                        onEnd()
                    }
                }
            })
            animator.start()
        }
    }

    /** Hides the results, chips and disclaimer (a scene of the player), then runs [onEnd]. */
    internal fun hideTvToQueryAction(
        richTv: View,
        suggestChipGroup: View,
        resultRv: View,
        disclaimerTv: View,
        animate: Boolean = true,
        onEnd: () -> Unit = HideTvToQueryNoOp
    ) {
        Logger.d(TAG, "hideTvToQuery: [$animate][${richTv.visibility}]")
        // richTv is only logged here; the scene is given the other three views.
        if (animate) {
            // AnimaEndCallback carries onEnd to the end of the scene. HideTvToQueryNoOp is the
            // default for callers with nothing to run.
            animaPlayer.play(ResultToTvAnimaScene(suggestChipGroup, resultRv, disclaimerTv, AnimaEndCallback(onEnd)))
        } else {
            // Without animation the views go GONE at once, and onEnd runs synchronously before
            // this method returns.
            updateViewVisibility(suggestChipGroup, resultRv, disclaimerTv)
            onEnd()
        }
    }

    /**
     * Sets GONE immediately, while animateResultViews fades the views out instead.
     */
    internal fun updateViewVisibility(vararg views: View) {
        views.forEach { it.visibility = View.GONE }
    }

    internal fun animateResultViews(vararg views: View) {
        views.forEach { it.setSafeAlphaAnimatorVisibility(View.GONE) }
    }

    /**
     * Nulls are skipped, so optional views can be passed as they are.
     */
    internal fun showViewsAction(vararg views: View?) {
        views.filterNotNull().forEach { it.setSafeAlphaAnimatorVisibility(View.VISIBLE) }
    }

    /** One chip a suggested query; a click asks it as a follow-up. */
    internal fun updateSuggestChipAction(chipGroup: ChipGroup, queries: List<String>) {
        // An empty list fades out the whole group rather than leaving it empty on screen.
        if (queries.isEmpty()) {
            HideSuggestChipGroupAction(chipGroup).invoke()
            return
        }
        // The old chips are removed first, so the group holds exactly the latest list.
        chipGroup.removeAllViews()
        val inflater = LayoutInflater.from(context)
        queries.forEach { query ->
            val chip = inflater.inflate(R.layout.ai_ask_item_chip, chipGroup, false) as TextView
            chip.text = query
            // Each listener captures its own query string and hands it to
            // viewModel.updateSuggestText.
            chip.setDebouncedClickListener { viewModel.updateSuggestText(query) }
            chipGroup.addView(chip)
        }
    }

    private companion object {
        const val TAG = "AIAskContainer"
        /**
         * The length of each collapse animator; every expand animator runs half of it, 200 ms.
         */
        const val DURATION = 400L
    }
}
