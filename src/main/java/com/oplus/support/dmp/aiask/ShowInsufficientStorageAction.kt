/*
 * Shows the insufficient storage space message in the rich text view, the same string the storage
 * full action uses.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.strategy.AiAskViewHolder

internal class ShowInsufficientStorageAction(val container: AIAskContainer) :
    Function1<AiAskViewHolder, Unit> {

    override fun invoke(holder: AiAskViewHolder) {
        holder.mRichTv.text =
            container.context.resources.getString(R.string.ai_ask_insufficient_storage_space)
    }

}
