/*
 * Sets the not-initialized message in the rich text view and gives the operate button the
 * initialization label. Both strings come from the container's resources.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.strategy.AiAskViewHolder

internal class InitTextSetter(
    private val container: AIAskContainer
) : (AiAskViewHolder) -> Unit {

    override fun invoke(it: AiAskViewHolder) {
        setInitText(it)
    }

    // 设置初始化文本
    private fun setInitText(holder: AiAskViewHolder) {
        holder.mRichTv.text = container.context.resources
            .getString(R.string.ai_ask_has_not_been_initialized)
        holder.mBtOperate.text = container.context.resources
            .getString(R.string.ai_ask_to_initialization)
    }
}
