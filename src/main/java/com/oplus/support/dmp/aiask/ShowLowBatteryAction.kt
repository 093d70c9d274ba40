/*
 * Writes the low battery message into the rich text view, leaving the title and button untouched.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.strategy.AiAskViewHolder

internal class ShowLowBatteryAction(val container: AIAskContainer) : Function1<AiAskViewHolder, Unit> {

    override fun invoke(holder: AiAskViewHolder) {
        holder.mRichTv.text = container.context.resources.getString(R.string.ai_ask_low_battery)
    }

}
