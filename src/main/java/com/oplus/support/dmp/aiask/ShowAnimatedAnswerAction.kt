package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.strategy.AiAskViewHolder
import com.oplus.support.dmp.aiask.utils.AiAskCommonUtils
import com.oplus.support.dmp.aiask.viewmodel.AiAskResultData
import kotlin.text.g

internal class ShowAnimatedAnswerAction(
    private val container: AIAskContainer,
    private val aiAskData: AiAskResultData
) : Function1<AiAskViewHolder, Unit> {

    override fun invoke(holder: AiAskViewHolder) {
        holder.titleTv.text = container.context.resources.getString(R.string.ai_ask_title_default)
        // g.h1 runs on the content before bold markdown is applied.
        holder.richTv.setAnimateText(AiAskCommonUtils.applyBoldMarkdown(g.h1(aiAskData.content)))
        // Chips, results and disclaimer are animated only after the answer text is set.
        container.animateResultViews(holder.suggestChipGroup, holder.resultRv, holder.disclaimerTv)
    }

}
