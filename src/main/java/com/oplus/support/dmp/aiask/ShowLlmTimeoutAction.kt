/*
 * Shows the LLM timeout message in the rich text view and relabels the operate button with the
 * retry string.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.strategy.AiAskViewHolder

internal class ShowLlmTimeoutAction(val container: AIAskContainer) : Function1<AiAskViewHolder, Unit> {

    override fun invoke(holder: AiAskViewHolder) {
        holder.mRichTv.text = container.context.resources.getString(R.string.ai_ask_llm_timeout)
        holder.mBtOperate.text = container.context.resources.getString(R.string.ai_ask_retry)
    }

}
