/*
 * Restores the default title on the passed holder, then asks the container to hide and shrink four
 * result views.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.strategy.AiAskViewHolder

internal class RefreshDefaultStateAction(private val container: AIAskContainer) : Function1<AiAskViewHolder, Unit> {

    override fun invoke(holder: AiAskViewHolder) {
        holder.mTitleTv.text = container.context.resources.getString(R.string.ai_ask_title_default)
        // The four views are read from the container's own view holder, not from the argument; the
        // trailing lambda stops the rich text animation.
        container.hideAndShrinkAction(
            view = container.viewControl.viewHolder.mRichTv,
            view2 = container.viewControl.viewHolder.mSuggestChipGroup,
            view3 = container.viewControl.viewHolder.mResultRv,
            view4 = container.viewControl.viewHolder.mDisclaimerTv,
        ) { container.viewControl.viewHolder.mRichTv.stopAnimation() }
    }

}
