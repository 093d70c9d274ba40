/*
 * Shows a finished answer on the passed holder: it sets the default title, animates the answer
 * text into the rich text view, and then has the container animate in the chip group, result list
 * and disclaimer.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.utils.applyBoldMarkdown
import com.oplus.support.dmp.aiask.strategy.AiAskViewHolder
import com.oplus.support.dmp.aiask.viewmodel.AiAskResultData

internal class ShowAnimatedAnswerAction(
    private val container: AIAskContainer,
    private val aiAskData: AiAskResultData
) : Function1<AiAskViewHolder, Unit> {

    override fun invoke(holder: AiAskViewHolder) {
        holder.mTitleTv.text = container.context.resources.getString(R.string.ai_ask_title_default)
        // The content is trimmed before bold markdown is applied.
        holder.mRichTv.setAnimateText(aiAskData.content.trim().applyBoldMarkdown())
        container.animateResultViews(holder.mSuggestChipGroup, holder.mResultRv, holder.mDisclaimerTv)
    }

}
