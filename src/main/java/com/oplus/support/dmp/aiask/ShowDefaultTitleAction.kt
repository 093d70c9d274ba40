/*
 * Sets only the title view to the default title string; the body text and button stay as they
 * were.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.strategy.AiAskViewHolder

internal class ShowDefaultTitleAction(val container: AIAskContainer) : Function1<AiAskViewHolder, Unit> {

    override fun invoke(holder: AiAskViewHolder) {
        holder.mTitleTv.text = container.context.resources.getString(R.string.ai_ask_title_default)
    }

}
