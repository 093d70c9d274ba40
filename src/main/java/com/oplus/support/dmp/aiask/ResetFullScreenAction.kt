/*
 * Puts the container back into a collapsed, ready layout, resetting its animation bookkeeping, its
 * effect and, for some states, the session's last recorded state.
 */
package com.oplus.support.dmp.aiask

import com.oplus.dmp.sdk.aiask.ExceptionState
import com.oplus.dmp.sdk.aiask.ReadyState
import com.oplus.dmp.sdk.aiask.RuntimeState
import com.oplus.support.dmp.aiask.anima.AnimationState

internal class ResetFullScreenAction(private val container: AIAskContainer) : Function0<Unit> {

    override fun invoke() {
        container.animationState = AnimationState.COLLAPSED
        container.setEffectAction(ReadyState)
        // The state is read after setEffectAction runs, so it reflects any change that call makes.
        val currentState = container.viewModel.sessionData.aiAskState
        // Only ready, running or failed states fall back to ready
        if (currentState is ReadyState || currentState is RuntimeState || currentState is ExceptionState) {
            // Any other current state keeps its previous lastAIAskState value.
            container.viewModel.sessionData.lastAIAskState = ReadyState
        }
        container.resetAnimationAction()
        container.isRequestPending = false
        container.viewControl.viewHolder.mRichExpand.alpha = 1f
        container.viewControl.viewHolder.mRichTv.stopAnimation()
    }

}
