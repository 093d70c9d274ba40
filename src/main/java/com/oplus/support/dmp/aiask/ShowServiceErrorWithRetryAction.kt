/*
 * Shows the same service error message as the plain variant and also relabels the operate button
 * with the retry string.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.strategy.AiAskViewHolder

internal class ShowServiceErrorWithRetryAction(val container: AIAskContainer) :
    Function1<AiAskViewHolder, Unit> {

    override fun invoke(holder: AiAskViewHolder) {
        holder.mRichTv.text = container.context.resources.getString(R.string.ai_ask_service_error)
        holder.mBtOperate.text = container.context.resources.getString(R.string.ai_ask_retry)
    }

}
