/*
 * Sets the title view to the stage 4 title string; the rich text view and button are not touched.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.strategy.AiAskViewHolder

internal class ShowStageFourTitleAction(val container: AIAskContainer) : Function1<AiAskViewHolder, Unit> {

    override fun invoke(holder: AiAskViewHolder) {
        holder.mTitleTv.text = container.context.resources.getString(R.string.ai_ask_title_stage_4)
    }

}
