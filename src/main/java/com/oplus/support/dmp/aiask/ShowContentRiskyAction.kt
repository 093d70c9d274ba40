/*
 * Replaces the rich text view's content with the content-is-risky message; the title and other
 * views are left unchanged.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.strategy.AiAskViewHolder

internal class ShowContentRiskyAction(val container: AIAskContainer) : Function1<AiAskViewHolder, Unit> {

    override fun invoke(holder: AiAskViewHolder) {
        holder.mRichTv.text = container.context.resources.getString(R.string.ai_ask_content_is_risky)
    }

}
