/*
 * Puts the not-installed message into the holder's rich text view from the container's resources.
 * The operate button text is left unchanged.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.strategy.AiAskViewHolder

internal class NotInstalledTextSetter(
    private val container: AIAskContainer
) : (AiAskViewHolder) -> Unit {

    override fun invoke(it: AiAskViewHolder) {
        setNotInstalledText(it)
    }

    // 设置未安装文本
    private fun setNotInstalledText(holder: AiAskViewHolder) {
        holder.mRichTv.text = container.context.resources.getString(R.string.ai_ask_exception_not_install)
    }
}
