package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.strategy.AiAskViewHolder

/**
 * Restores the default title and hides the four answer views.
 */
internal class RefreshDefaultStateAction(private val container: AIAskContainer) : Function1<AiAskViewHolder, Unit> {

    override fun invoke(holder: AiAskViewHolder) {
        holder.titleTv.text = container.context.resources.getString(R.string.ai_ask_title_default)
        // Stopping the text animation is passed as the trailing lambda, not run directly.
        container.hideAndShrinkAction(
            view = container.viewControl.viewHolder.richTv,
            view2 = container.viewControl.viewHolder.suggestChipGroup,
            view3 = container.viewControl.viewHolder.resultRv,
            view4 = container.viewControl.viewHolder.disclaimerTv,
        ) { container.viewControl.viewHolder.richTv.stopAnimateText() }
    }

}
