/*
 * Writes the LLM-answer-is-risky message into the rich text view and leaves the title and button
 * untouched.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.strategy.AiAskViewHolder

internal class ShowLlmAnswerRiskyAction(val container: AIAskContainer) : Function1<AiAskViewHolder, Unit> {

    override fun invoke(holder: AiAskViewHolder) {
        holder.mRichTv.text =
            container.context.resources.getString(R.string.ai_ask_llm_answer_is_risky)
    }

}
